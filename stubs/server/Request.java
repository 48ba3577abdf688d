// Stand-in for the shipnet app's server (not available here): one request's path, parameters and uploaded file.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parameters come from the query string and the body: a form (application/x-www-form-urlencoded, UTF-8) or a
 * multipart form, whose part "file" (or any part with a file name) is the uploaded file and whose other parts are
 * parameters. A parameter in the body wins over one of the same name in the query.
 */
public final class Request {

    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final byte[] file;
    private final String fileName;

    public Request(String method, String path, Map<String, String> params, byte[] file, String fileName) {
        this.method = method;
        this.path = path;
        this.params = new LinkedHashMap<>(params);
        this.file = file;
        this.fileName = fileName == null ? "" : fileName;
    }

    /** Reads the request the way the server receives it: path (already cut from any absolute URI), raw query, body. */
    static Request parse(String method, String path, String rawQuery, String contentType, InputStream body)
            throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        form(rawQuery, params);
        byte[] bytes = readAll(body);
        byte[] file = null;
        String fileName = null;
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            String boundary = boundary(contentType);
            if (boundary != null) {
                for (Part part : parts(bytes, boundary)) {
                    if (part.fileName != null || "file".equals(part.name)) {
                        if (file == null || "file".equals(part.name)) {
                            file = part.data;
                            fileName = part.fileName;
                        }
                    } else if (part.name != null) {
                        params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
            }
        } else if (bytes.length > 0) {
            form(new String(bytes, StandardCharsets.UTF_8), params);
        }
        return new Request(method, path, params, file, fileName);
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The parameter, or "" when it was not sent. */
    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter trimmed; refuses with the message when it is missing or blank. */
    public String need(String name, String refusal) throws Refusal {
        String value = get(name).trim();
        if (value.isEmpty()) {
            throw new Refusal(refusal);
        }
        return value;
    }

    /** The parameter as a number, or the default when it is missing or not a number. */
    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public boolean hasFile() {
        return file != null;
    }

    /** The uploaded file's bytes, or null. */
    public byte[] file() {
        return file;
    }

    /** The uploaded file's name as sent, or "". */
    public String fileName() {
        return fileName;
    }

    /** The page of the list asked for by the posted "curr" (from 1) and "rows" (default 10). */
    public List<JsonObject> page(List<JsonObject> list) {
        return Store.page(list, getInt("curr", 1), getInt("rows", 10));
    }

    // ---- parsing ----

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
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

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    private static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    private static List<Part> parts(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            Part part = part(body, start, end);
            if (part != null) {
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    private static Part part(byte[] body, int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int dataStart;
        if (headerEnd >= 0 && headerEnd <= end) {
            dataStart = headerEnd + 4;
        } else {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                return null;
            }
            dataStart = headerEnd + 2;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        Part part = new Part();
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                part.name = attribute(line, "name");
                part.fileName = attribute(line, "filename");
            }
        }
        part.data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, part.data, 0, part.data.length);
        return part;
    }

    /** The value of name="..." in a Content-Disposition line (not matching filename= when asked for name). */
    private static String attribute(String line, String name) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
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
}
