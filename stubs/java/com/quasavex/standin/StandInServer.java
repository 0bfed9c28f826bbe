/*
 * Stand-in for the back ends the game calls by host name (the LB SDK server, RuYou's gameboxer-api and the card
 * payment gateway): sign-in and billing services, not rebuilt. One JDK HTTP server on 127.0.0.1 and an ephemeral
 * port; the code reaches it through the JVM's proxy setting, so each request keeps its own host and path.
 * State lives in memory; each part's endpoints are registered by its own class (see start()).
 */
package com.quasavex.standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** An endpoint's answer: a String (sent as UTF-8 text), a byte[] (sent as is) or null (404). */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String body;
        /** Query and form parameters. */
        public final Map<String, String> params;
        private final Headers headers;

        Request(String method, String host, String path, String body, Map<String, String> params, Headers headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }

        @Override
        public String toString() {
            return method + " http://" + host + path + " " + params;
        }
    }

    /** Endpoints by path; a request goes to the longest registered path its own path ends with. */
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    /** Settings of the parts (keys, what a payment answers, ...), changed by tests and the start. */
    public final Map<String, String> settings = new ConcurrentHashMap<String, String>();
    /** Every request that arrived, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private HttpServer server;

    /** The LB SDK server's part. */
    public final LbServer lb;
    /** RuYou's gameboxer-api and the LB server's third-party endpoints. */
    public final RuYouServer ruyou;
    /** The LB server's endpoints only the default plug-in calls (device logins, one-key register, launch ad, pay). */
    public final DefaultLbServer defaultLb;
    /** The card payment gateway's part. */
    public final GatewayServer gateway;

    /** Registers the endpoints of each back end. */
    public StandInServer() {
        lb = new LbServer(this);
        ruyou = new RuYouServer(this);
        defaultLb = new DefaultLbServer(this);
        gateway = new GatewayServer(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public String setting(String name, String defaultValue) {
        String value = settings.get(name);
        return value == null ? defaultValue : value;
    }

    /** Starts on 127.0.0.1 and an ephemeral port; returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    /** The base URL of this server itself, for addresses it hands out (download and image urls). */
    public String base() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new HashMap<String, String>();
        parseForm(uri.getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), body, params, exchange.getRequestHeaders());
        requests.add(request);
        Endpoint endpoint = null;
        int length = -1;
        for (Map.Entry<String, Endpoint> entry : endpoints.entrySet()) {
            if (request.path.endsWith(entry.getKey()) && entry.getKey().length() > length) {
                endpoint = entry.getValue();
                length = entry.getKey().length();
            }
        }
        Object answer;
        int status = 200;
        try {
            answer = endpoint == null ? null : endpoint.answer(request);
        } catch (Exception e) {
            answer = String.valueOf(e);
            status = 500;
        }
        if (answer == null) {
            answer = "not found";
            status = 404;
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                answer instanceof byte[] ? "application/octet-stream" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        for (int n; (n = in.read(bytes)) != -1; ) {
            buffer.write(bytes, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
