// Stand-in for the company's web service (not to be had here): answers the app's SOAP and REST
// connection tests on this machine's loopback. Start: java stubs/service/WebServiceStandIn.java 8085
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WebServiceStandIn {
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
            + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WebServiceStandIn::handle);
        server.start();
        System.out.println("Web service stand-in on " + server.getAddress());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction"));
        if ("POST".equals(exchange.getRequestMethod())) {
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            if (action.equals("\"http://tempuri.org/TestConnection\"")) {
                reply(exchange, 200, String.format(ENVELOPE, "<TestConnectionResponse xmlns=\"http://tempuri.org/\">"
                        + "<TestConnectionResult>OK</TestConnectionResult></TestConnectionResponse>"));
            } else {
                reply(exchange, 500, String.format(ENVELOPE, "<soap:Fault><faultcode>soap:Client</faultcode>"
                        + "<faultstring>Unknown operation</faultstring></soap:Fault>"));
            }
        } else {
            reply(exchange, exchange.getRequestURI().getPath().endsWith("/TestConnection") ? 200 : 404, "");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
