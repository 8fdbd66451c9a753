/*
 * Carries the server settings, given through setters, and performs the SOAP 1.1 TestConnection
 * call with them. A caller sets the address, port, optional custom path and scheme, builds a
 * request with createRequest and passes it to call. call blocks on the network, so it belongs on a
 * background thread.
 */
package abs.la.webservices;

import android.content.Context;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The web service's SOAP test-connection operation; the service answers "OK".
 */
public class TestConnectionWebService {
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "TestConnection";
    private static final String DEFAULT_PATH = "LinenAssistantWS/Service.asmx";
    /**
     * Transport timeout in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    private final Context context;
    private String ipAddress;
    private int portNo;
    private String customPath;
    private boolean secure;

    public TestConnectionWebService(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public SoapObject createRequest() {
        return new SoapObject(NAMESPACE, METHOD_NAME);
    }

    /** Posts the request and returns the operation's result; HTTP and network errors are thrown. */
    public String call(SoapObject request) throws Exception {
        // A null or blank custom path uses the default path.
        String path = customPath == null || customPath.trim().isEmpty() ? DEFAULT_PATH : customPath.trim();
        String url = (secure ? "https://" : "http://") + ipAddress + ":" + portNo + "/" + path.replaceFirst("^/+", "");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The SOAP action is the namespace followed by the method name.
        new HttpTransportSE(url, TIMEOUT).call(NAMESPACE + METHOD_NAME, envelope);
        return String.valueOf(envelope.getResponse());
    }
}
