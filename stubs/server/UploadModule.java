// Stand-in for the shipnet app's server (not available here): /App/Upload/pic and /App/Upload/file (uploaded files).
package server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Takes the multipart part "file", keeps its bytes and answers data.file, the path it is served back at
 * ("/Uploads/pic/yyyyMMdd/N.jpg"), and for /App/Upload/file also data.name, the name it was sent with. The
 * absolute URL of a stored path is Store.media(path) = "http://media.example" + path.
 */
final class UploadModule {

    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private final Store store;

    UploadModule(StandInServer server) {
        store = server.store();
        server.on("/App/Upload/pic", this::pic);
        server.on("/App/Upload/file", this::file);
    }

    private Object pic(Request r) throws Refusal {
        byte[] bytes = bytes(r);
        String ext = extension(r.fileName());
        if (!PICTURES.contains(ext)) {
            ext = pictureKind(bytes);
            if (ext == null) {
                throw new Refusal("只能上传图片");
            }
        }
        String path = store.newFilePath("pic", ext);
        store.putFile(path, r.fileName().isEmpty() ? path.substring(path.lastIndexOf('/') + 1) : r.fileName(),
                bytes, contentType(ext));
        JsonObject answer = new JsonObject();
        answer.addProperty("file", path);
        return answer;
    }

    private Object file(Request r) throws Refusal {
        byte[] bytes = bytes(r);
        String ext = extension(r.fileName());
        String path = store.newFilePath("file", ext);
        String name = r.fileName().isEmpty() ? path.substring(path.lastIndexOf('/') + 1) : r.fileName();
        store.putFile(path, name, bytes, contentType(ext));
        JsonObject answer = new JsonObject();
        answer.addProperty("file", path);
        answer.addProperty("name", name);
        return answer;
    }

    private static byte[] bytes(Request r) throws Refusal {
        if (!r.hasFile() || r.file().length == 0) {
            throw new Refusal("请选择要上传的文件");
        }
        return r.file();
    }

    private static String extension(String name) {
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(slash + 1);
        int dot = base.lastIndexOf('.');
        if (dot < 0 || dot == base.length() - 1) {
            return "";
        }
        String ext = base.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,8}") ? ext : "";
    }

    /** jpg, png, gif, bmp or webp by the file's first bytes, or null. */
    private static String pictureKind(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return "jpg";
        }
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') {
            return "bmp";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        return null;
    }

    static String contentType(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "txt":
                return "text/plain; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }
}
