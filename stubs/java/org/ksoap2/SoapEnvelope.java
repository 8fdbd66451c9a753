// Stand-in for the ksoap2 SOAP client (not served): the SOAP 1.1 envelope's version and namespace.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
