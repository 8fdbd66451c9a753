// Stand-in for the ksoap2 SOAP client (not served): writes the request and reads the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The text of the reply's result element. */
    public Object getResponse() {
        // Here the result is the reply's text as a String, and a fault is thrown as an IOException
        // by parse; ksoap2 gives a SoapPrimitive or SoapObject and throws the SoapFault from
        // getResponse.
        return response;
    }

    public byte[] toXml() {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><n:"
                + request.getName() + " xmlns:n=\"" + request.getNamespace() + "\"/></soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply; a SOAP fault or a document without a body is thrown as an IOException. */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e.getMessage(), e);
        }
        Element reply = firstElement(body);
        if (reply == null) {
            throw new IOException("No SOAP body in the reply");
        } else if ("Fault".equals(reply.getLocalName())) {
            throw new IOException("SOAP fault: " + reply.getTextContent().trim());
        }
        Element result = firstElement(reply);
        response = (result != null ? result : reply).getTextContent();
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }
}
