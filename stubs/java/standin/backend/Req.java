/*
 * Stand-in (test/dev only): one parsed request to the backend stand-in (BackendServer), which stands
 * for the app's remote HTTP API. Parameters are read alike from the query string, a form body, a
 * JSON body or a multipart body; uploaded files are kept as parts.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {

    /** A multipart part carrying a file. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final HttpExchange exchange;
    public final String method;
    /** Path without leading slash and with repeated slashes collapsed, e.g. "api/xy/toc/v1/createComment". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    /** The body as text ("" for none or multipart). */
    public final String body;
    /** The body parsed as JSON (object or array), or null. */
    public final Object json;
    boolean replied;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        java.net.URI uri = exchange.getRequestURI();
        String raw0 = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//api/..." (host constant ending in "/" plus a path starting with "/") parses as an authority
            raw0 = "/" + uri.getRawAuthority() + raw0;
        }
        this.path = raw0.replaceAll("/+", "/").replaceFirst("^/", "");
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] raw = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        Object parsed = null;
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, exchange.getRequestHeaders().getFirst("Content-Type"));
            body = "";
        } else {
            body = new String(raw, StandardCharsets.UTF_8);
            String t = body.trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    parsed = JSON.parse(t);
                } catch (RuntimeException e) {
                    parsed = null;
                }
                if (parsed instanceof JSONObject) {
                    for (Map.Entry<String, Object> e : ((JSONObject) parsed).entrySet()) {
                        // Each top-level JSON value becomes a string through String.valueOf: the
                        // number 5 becomes "5", a nested object becomes its JSON text, and a JSON
                        // null stays a null entry. This lets param and firstParam read JSON bodies
                        // and form bodies the same way.
                        params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                    }
                }
            } else if (!t.isEmpty()) {
                parseForm(t);
            }
        }
        json = parsed;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The first non-empty parameter among names, or null. */
    public String firstParam(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    /** The JSON body as an object (empty when the body was not a JSON object). */
    public JSONObject jsonObject() {
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }

    /** Writes a raw reply; handlers that call this return null. */
    public void reply(int status, String contentType, byte[] bytes) throws IOException {
        replied = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // HttpExchange takes a length of -1 as "no body" and 0 as "chunked body of unknown
        // length", so an empty reply is sent with -1 and a non-empty one with its exact byte
        // count.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void replyJson(int status, Object value) throws IOException {
        reply(status, "application/json;charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
    }

    Map<String, String> headerMap() {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
            // Only the first value of a repeated header is kept, and a header with no values maps
            // to "".
            m.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        return Collections.unmodifiableMap(m);
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] raw, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // Two dashes right after a delimiter end the body. After any other delimiter, the next
            // two bytes are skipped as its line break without being checked.
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(raw, dataStart, dataEnd);
            String name = null, fileName = null, type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(name, fileName, type, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
