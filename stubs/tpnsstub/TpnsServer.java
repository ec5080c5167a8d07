// Stand-in for the TPNS push service that the app's push code (com.renrevo.tpns) posts to: a small
// HTTP server on the loopback address answering POST services/json/register, open and segmentation,
// each a flat JSON object, with one line {"errorCode":…,"errorMsg":…,"data":…}.
package tpnsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers each call from the state kept in its maps: register gives a device a fresh UUID devKey,
 * unless it sends a devKey already in the token map, and records its token. Open and segmentation
 * reply UNKNOWN_DEVICE for any devKey that register has not stored, so register must come first.
 * Request bodies are parsed by the nested reader, which keeps string members as text and other
 * values as their raw JSON, so segdata must be an object that is stored verbatim. Every reply to
 * one of the three service names is counted, error codes included, while unknown paths get 404 and
 * are not counted.
 */
public final class TpnsServer {

    static final int OK = 0;
    static final int MISSING_FIELD = 1;
    static final int KNOWN_DEVICE = 2;
    static final int UNKNOWN_DEVICE = 3;
    static final int BAD_REQUEST = 4;

    private static final String PATH = "/services/json/";

    private final HttpServer server;
    /** devKey to the push token the device last registered with. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> segdata = new ConcurrentHashMap<String, String>();
    private final Map<String, Set<String>> opened = new ConcurrentHashMap<String, Set<String>>();
    /** service name to the number of requests answered for it. */
    private final Map<String, Integer> requests = new ConcurrentHashMap<String, Integer>();

    private TpnsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the service on 127.0.0.1; port 0 takes a free one. */
    public static TpnsServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final TpnsServer tpns = new TpnsServer(http);
        http.createContext(PATH, exchange -> tpns.handle(exchange));
        http.start();
        return tpns;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The URL the service names are appended to, ending in "services/json/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public Set<String> devKeys() {
        return Collections.unmodifiableSet(tokens.keySet());
    }

    /** The segmentation object last sent for devKey, as JSON text, or null. */
    public String segdataOf(String devKey) {
        return segdata.get(devKey);
    }

    public boolean wasOpened(String devKey, String msgKey) {
        Set<String> msgKeys = opened.get(devKey);
        return msgKeys != null && msgKeys.contains(msgKey);
    }

    /** How many requests the service (register, open or segmentation) has answered. */
    public int requestCount(String service) {
        return requests.getOrDefault(service, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String service = exchange.getRequestURI().getPath().substring(PATH.length());
            Map<String, Object> request = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                InputStream in = exchange.getRequestBody();
                request = new JsonReader(new String(in.readAllBytes(), StandardCharsets.UTF_8)).object();
            }
            int status = 200;
            String reply;
            if (!"register".equals(service) && !"open".equals(service) && !"segmentation".equals(service)) {
                status = 404;
                reply = answer(BAD_REQUEST, "unknown service", null);
            } else if (request == null) {
                reply = answer(BAD_REQUEST, "a POST of one JSON object is expected", null);
            } else if ("register".equals(service)) {
                reply = register(request);
            } else if ("open".equals(service)) {
                reply = open(request);
            } else {
                reply = segmentation(request);
            }
            if (status == 200) {
                requests.merge(service, 1, Integer::sum);
            }
            byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private String register(Map<String, Object> request) {
        String tokenId = text(request, "tokenId");
        String appToken = text(request, "appToken");
        if (tokenId == null || appToken == null) {
            return answer(MISSING_FIELD, "tokenId and appToken are required", null);
        }
        String devKey = text(request, "devKey");
        int code = KNOWN_DEVICE;
        if (devKey == null || !tokens.containsKey(devKey)) {
            // A new device, or one whose devKey this server never issued, gets a fresh devKey.
            devKey = UUID.randomUUID().toString();
            code = OK;
        }
        tokens.put(devKey, tokenId);
        return answer(code, code == OK ? "registered" : "already registered",
                "{\"devKey\":" + quote(devKey) + "}");
    }

    private String segmentation(Map<String, Object> request) {
        String devKey = text(request, "devKey");
        Object data = request.get("segdata");
        if (devKey == null || text(request, "appToken") == null
                || !(data instanceof Raw) || !((Raw) data).json.startsWith("{")) {
            return answer(MISSING_FIELD, "devKey, appToken and a segdata object are required", null);
        }
        if (!tokens.containsKey(devKey)) {
            return answer(UNKNOWN_DEVICE, "unknown devKey", null);
        }
        segdata.put(devKey, ((Raw) data).json);
        return answer(OK, "segmentation saved", "{\"devKey\":" + quote(devKey) + "}");
    }

    private String open(Map<String, Object> request) {
        String devKey = text(request, "devKey");
        String msgKey = text(request, "msgKey");
        if (devKey == null || msgKey == null || text(request, "appToken") == null) {
            return answer(MISSING_FIELD, "devKey, appToken and msgKey are required", null);
        }
        if (!tokens.containsKey(devKey)) {
            return answer(UNKNOWN_DEVICE, "unknown devKey", null);
        }
        opened.computeIfAbsent(devKey, k -> ConcurrentHashMap.<String>newKeySet()).add(msgKey);
        return answer(OK, "opened", "{\"msgKey\":" + quote(msgKey) + "}");
    }

    /** A non-empty string field, or null. */
    private static String text(Map<String, Object> request, String name) {
        Object value = request.get(name);
        return value instanceof String && ((String) value).length() > 0 ? (String) value : null;
    }

    private static String answer(int code, String message, String dataJson) {
        return "{\"errorCode\":" + code + ",\"errorMsg\":" + quote(message)
                + ",\"data\":" + (dataJson == null ? "null" : dataJson) + "}";
    }

    /** A JSON string literal; everything outside printable ASCII is escaped. */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** A value other than a string, kept as the JSON text it was sent as. */
    private static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    /** Reads one JSON object: string members as Strings, null as null, anything else as Raw. */
    private static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        /** The members of the object, or null when the text is not one JSON object. */
        Map<String, Object> object() {
            try {
                Map<String, Object> members = new HashMap<String, Object>();
                expect('{');
                if (peek() != '}') {
                    do {
                        String name = string();
                        expect(':');
                        members.put(name, value());
                    } while (next() == ',');
                    i--;
                }
                expect('}');
                return peek() == 0 ? members : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        private Object value() {
            char c = peek();
            if (c == '"') {
                return string();
            }
            int start = i;
            skip();
            String json = s.substring(start, i).trim();
            if (json.length() == 0) {
                throw new IllegalArgumentException("missing value");
            }
            return "null".equals(json) ? null : new Raw(json);
        }

        /** Steps over one value that is not a string, up to the ',' or closing bracket after it. */
        private void skip() {
            int depth = 0;
            for (char c = peek(); c != 0; c = peek()) {
                if (depth == 0 && (c == ',' || c == '}' || c == ']')) {
                    return;
                }
                if (c == '"') {
                    string();
                    continue;
                }
                if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                }
                i++;
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'n': b.append('\n'); break;
                        case 'r': b.append('\r'); break;
                        case 't': b.append('\t'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        /** The next character after white space, not consumed; 0 at the end. */
        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i < s.length() ? s.charAt(i) : 0;
        }

        private char next() {
            char c = peek();
            i++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("expected " + c);
            }
        }
    }

    public static void main(String[] args) {
        TpnsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }
}
