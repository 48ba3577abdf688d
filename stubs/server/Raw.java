// Stand-in for the shipnet app's server (not available here): an answer sent as raw bytes (a page, a stored file).
package server;

import java.nio.charset.StandardCharsets;

public final class Raw {

    private final byte[] bytes;
    private final String contentType;

    public Raw(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** A UTF-8 HTML page. */
    public static Raw html(String html) {
        return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    public byte[] bytes() {
        return bytes;
    }

    public String contentType() {
        return contentType;
    }
}
