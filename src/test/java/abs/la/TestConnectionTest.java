/*
 * Robolectric tests of the settings screen's Test connection menu item against a MockWebServer
 * that is started fresh for each test and shut down after it. testConnection fills host, port and
 * the REST switch, clicks the item and returns the next toast. Its overload queues one reply and
 * points the screen at the server. The asserts compare that toast with the expected string
 * resource.
 */
package abs.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.la.activity.SettingsActivity;

import android.widget.EditText;
import android.widget.Switch;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Test connection from the settings screen, over SOAP and REST, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class TestConnectionTest {
    /**
     * A SOAP 1.1 response envelope. String.format puts the text of TestConnectionResult in place
     * of %s, and "OK" is the reply expected to count as success.
     */
    private static final String SOAP_REPLY = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
            + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><TestConnectionResponse"
            + " xmlns=\"http://tempuri.org/\"><TestConnectionResult>%s</TestConnectionResult>"
            + "</TestConnectionResponse></soap:Body></soap:Envelope>";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String testConnection(boolean rest, String host, String port) throws Exception {
        SettingsActivity activity = TestSupport.openSettings(SettingsActivity.ACCESS_MODE_EDIT);
        ((EditText) activity.findViewById(R.id.editHostIP)).setText(host);
        ((EditText) activity.findViewById(R.id.editPort)).setText(port);
        ((Switch) activity.findViewById(R.id.switchWsType)).setChecked(rest);
        // Counting toasts before the click lets waitForToast wait for the reply's toast, since the
        // call completes off the main thread.
        int shown = ShadowToast.shownToastCount();
        shadowOf(activity).clickMenuItem(R.id.action_testConnection);
        return TestSupport.waitForToast(shown);
    }

    private String testConnection(boolean rest, MockResponse response) throws Exception {
        server.enqueue(response);
        return testConnection(rest, server.getHostName(), String.valueOf(server.getPort()));
    }

    private static String text(int resId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void soapTestSaysOkOnlyForOk() throws Exception {
        assertEquals(text(R.string.CODE_TEST_CONNECTION_OK), testConnection(false, new MockResponse().setBody(String.format(SOAP_REPLY, "OK"))));
        RecordedRequest request = server.takeRequest();
        // The SOAP action header carries the namespace plus the method name in quotes, and the
        // body names the operation.
        assertEquals("\"http://tempuri.org/TestConnection\"", request.getHeader("SOAPAction"));
        assertTrue(request.getBody().readUtf8().contains("TestConnection"));
        // Any other result, here "KO", gives the not-OK message.
        assertEquals(text(R.string.CODE_TEST_CONNECTION_NOT_OK), testConnection(false, new MockResponse().setBody(String.format(SOAP_REPLY, "KO"))));
    }

    @Test
    public void soapTestReportsHttpErrorAndRefusedConnection() throws Exception {
        // HTTP 500 is expected to be shown as service unavailable, then the http error label, then
        // the status code, with a space before the label.
        assertEquals(text(R.string.CODE_SERVICE_UNAVAILABLE) + " " + text(R.string.httpError) + "500",
                testConnection(false, new MockResponse().setResponseCode(500)));
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(text(R.string.CODE_DEVICE_CONNECTIVITY), testConnection(false, "localhost", String.valueOf(closedPort)));
    }

    @Test
    public void restTestReportsOkUnauthorisedAndNotFound() throws Exception {
        assertEquals(text(R.string.CODE_TEST_CONNECTION_OK), testConnection(true, new MockResponse()));
        // With no custom path the REST call goes to the default api path.
        assertEquals("/api/TestConnection", server.takeRequest().getPath());
        // 401 means an invalid system user; 404 is reported as not OK.
        assertEquals(text(R.string.CODE_LOGIN_INVALID_SYS_USER), testConnection(true, new MockResponse().setResponseCode(401)));
        assertEquals(text(R.string.CODE_TEST_CONNECTION_NOT_OK), testConnection(true, new MockResponse().setResponseCode(404)));
    }

    @Test
    public void emptyHostOrPortSendsNothing() throws Exception {
        assertEquals(text(R.string.msgEmptyHostIP), testConnection(false, "", "8085"));
        assertEquals(text(R.string.msgEmptyPort), testConnection(true, "localhost", ""));
        // An empty host or port is caught before any request is sent, so the server records none.
        assertEquals(0, server.getRequestCount());
    }
}
