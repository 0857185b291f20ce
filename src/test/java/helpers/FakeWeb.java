/*
 * Stands in for the network in JVM tests by sending http and https URLs to an in-process
 * connection whose answers come from maps shared through System properties. Tests fill routes with
 * serve and response headers with serveHeader. The code under test then opens a URL, gets a
 * Connection, may write a body, and reads a response. The Connection logs the request and looks
 * its body up by the longest matching prefix. Request headers the code sets are copied into a
 * JVM-wide map that header reads back, and reset empties all four stores together.
 */
package helpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Answers the app's fixed web addresses from the test itself: a test serves a body for a URL
 * prefix, and every request made is recorded as "METHOD url\nbody". The URL handler factory is
 * installed once per JVM; the routes live in System properties so that every Robolectric sandbox
 * sees the same ones. A URL that no route serves fails with an IOException, as offline would.
 */
public final class FakeWeb {
    /**
     * Keys of the System properties entries; their values are maps and a list rather than strings,
     * so they are read with get and not getProperty.
     */
    private static final String ROUTES = "fakeweb.routes", REQUESTS = "fakeweb.requests", HEADERS = "fakeweb.headers",
            RESPONSE_HEADERS = "fakeweb.responseHeaders";

    private FakeWeb() {
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> routes() {
        Map<String, String> routes = (Map<String, String>) System.getProperties().get(ROUTES);
        // The first call in the JVM, found by the routes map being absent, creates both the routes
        // and the request list and installs the factory; URL.setURLStreamHandlerFactory throws an
        // Error on a second call, so it must run only once.
        if (routes == null) {
            routes = new ConcurrentHashMap<>();
            System.getProperties().put(ROUTES, routes);
            System.getProperties().put(REQUESTS, new CopyOnWriteArrayList<String>());
            // Protocols starting with "http" cover both http and https; returning null for the
            // rest leaves them to the JDK's own handlers.
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new Handler() : null);
        }
        return routes;
    }

    /** Serves body (status 200) to every URL that starts with urlPrefix; the longest prefix wins. */
    public static void serve(String urlPrefix, String body) {
        routes().put(urlPrefix, body);
    }

    /** Adds a response header (e.g. Dropbox's "Dropbox-API-Result") to the URLs that start with urlPrefix. */
    public static void serveHeader(String urlPrefix, String name, String value) {
        // Prefix and header name share one key, joined by a newline, which getHeaderFields splits
        // apart again.
        responseHeaders().put(urlPrefix + "\n" + name, value);
    }

    /** Forgets every route and recorded request. */
    public static void reset() {
        routes().clear();
        requests().clear();
        headers().clear();
        responseHeaders().clear();
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> responseHeaders() {
        Map<String, String> headers = (Map<String, String>) System.getProperties().get(RESPONSE_HEADERS);
        if (headers == null) {
            headers = new ConcurrentHashMap<>();
            System.getProperties().put(RESPONSE_HEADERS, headers);
        }
        return headers;
    }

    /** The value last set for a request header (e.g. "Authorization"), or null. */
    public static String header(String name) {
        // Request headers are kept in one map for all connections, so a later request overwrites a
        // value an earlier one set.
        return headers().get(name);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> headers() {
        Map<String, String> headers = (Map<String, String>) System.getProperties().get(HEADERS);
        if (headers == null) {
            headers = new ConcurrentHashMap<>();
            System.getProperties().put(HEADERS, headers);
        }
        return headers;
    }

    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        // Called only for its side effect: the request list is created inside routes(), so without
        // this a first call could return null.
        routes();
        return (List<String>) System.getProperties().get(REQUESTS);
    }

    private static String find(String url) {
        String best = null;
        for (String prefix : routes().keySet())
            if (url.startsWith(prefix) && (best == null || prefix.length() > best.length()))
                best = prefix;
        return best == null ? null : routes().get(best);
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) {
            return new Connection(u);
        }

        @Override
        protected URLConnection openConnection(URL u, java.net.Proxy p) {
            return new Connection(u);
        }
    }

    /**
     * No socket is ever opened: connect only sets the flag, and every answer comes from the maps.
     */
    private static final class Connection extends HttpsURLConnection {
        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        /**
         * Set once a request is logged, so getResponseCode followed by getInputStream on one
         * connection adds a single entry.
         */
        private boolean recorded;

        Connection(URL url) {
            super(url);
        }

        private String answer() throws IOException {
            if (!recorded) {
                recorded = true;
                // Logged before the lookup, so an unserved URL still shows in requests() even
                // though it then fails; bytes written after the first answer are left out.
                requests().add(getRequestMethod() + " " + url + "\n" + sent.toString(StandardCharsets.UTF_8));
            }
            String body = find(url.toString());
            if (body == null)
                throw new IOException("not served by the test: " + url);
            return body;
        }

        @Override
        public void setRequestProperty(String key, String value) {
            super.setRequestProperty(key, value);
            // Copied after the superclass call, which rejects the property once connected, so a
            // rejected header is not stored.
            headers().put(key, value);
        }

        @Override
        public void addRequestProperty(String key, String value) {
            super.addRequestProperty(key, value);
            headers().put(key, value);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            Map<String, List<String>> fields = new java.util.HashMap<>();
            for (Map.Entry<String, String> e : responseHeaders().entrySet()) {
                // Each key is "prefix\nname"; unlike routes, every matching prefix adds its
                // headers, not only the longest, and the map is rebuilt on each call.
                String[] key = e.getKey().split("\n", 2);
                if (url.toString().startsWith(key[0]))
                    fields.put(key[1], java.util.Collections.singletonList(e.getValue()));
            }
            return fields;
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public OutputStream getOutputStream() {
            // Writing a body turns the default GET into POST, as HttpURLConnection does; a method
            // set explicitly, such as PUT, is kept.
            if ("GET".equals(method))
                method = "POST";
            return sent;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(answer().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public int getResponseCode() throws IOException {
            // Throws IOException for an unserved URL; any served URL reports 200.
            answer();
            return HTTP_OK;
        }

        @Override
        public String getContentType() {
            return null;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return null;
        }
    }
}
