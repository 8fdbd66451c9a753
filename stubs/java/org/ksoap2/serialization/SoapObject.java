// Stand-in for the ksoap2 SOAP client (not served): the operation a request calls.
package org.ksoap2.serialization;

public class SoapObject {
    private final String namespace;
    private final String name;

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }
}
