// Stand-in for the ksoap2 SOAP client (not served): the envelope's namespace; only SOAP 1.1 is written.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * The version is dropped here; ksoap2 stores it and picks namespaces by it.
     */
    public SoapEnvelope(int version) {
    }
}
