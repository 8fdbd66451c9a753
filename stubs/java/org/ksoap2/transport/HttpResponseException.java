// Stand-in for the ksoap2 SOAP client (not served): the service answered with an HTTP error status.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
    public HttpResponseException(int statusCode) {
        // The code is only the message here; ksoap2 also returns it from getStatusCode.
        super(String.valueOf(statusCode));
    }
}
