/*
 * Stand-in for pTest's activation and billing server, which can't be had here. It answers on
 * localhost at the address that pTest's settings.txt names. actv.php and aver.php stand for the
 * licence server and always refuse; asms.php takes no payment and answers "00", a short number of
 * its own and an SMS text made from the i, c and o it was given.
 * main starts it, then MicroEmulator's window with the arguments given.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ActivationServer implements HttpHandler {

    public static HttpServer start() throws IOException {
        BufferedReader settings = new BufferedReader(new InputStreamReader(
                ActivationServer.class.getResourceAsStream("/settings.txt"), "ISO-8859-1"));
        URL url = new URL(settings.readLine());
        settings.close();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath(), new ActivationServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String answer = "01\n";
        if (exchange.getRequestURI().getPath().endsWith("/asms.php")) {
            StringBuffer text = new StringBuffer("PT");
            String query = exchange.getRequestURI().getRawQuery();
            String[] pairs = query == null ? new String[0] : query.split("&");
            for (int i = 0; i < pairs.length; i++) {
                text.append(' ').append(pairs[i].substring(pairs[i].indexOf('=') + 1));
            }
            answer = "00\n7132\n" + text + "\n";
        }
        byte[] body = answer.getBytes("ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        start();
        org.microemu.app.Main.main(args);
    }
}
