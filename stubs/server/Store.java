// Stand-in for the shipnet app's server (not available here): all its records, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named tables of records (JsonObjects with the app's bean field names), the uploaded files and the SMS codes.
 * A module keeps its own kind of record with {@code store.table("news", "n_id")}. Tests reach records through the
 * accessors (members(), messages(), shops(), table(...)); nothing here marks a shop or a service paid.
 */
public final class Store {

    /** Host of the absolute URLs the server gives for stored files: exactly 20 characters, as the app cuts them. */
    public static final String MEDIA_HOST = "http://media.example";

    /** The avatar a new member starts with (a stored picture). */
    public static final String DEFAULT_HEAD = "/Uploads/head/default.png";

    private final Data data;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Integer> smsCodes = new LinkedHashMap<>();
    private final AtomicInteger fileCount = new AtomicInteger();
    private final Random random = new Random();

    Store(Data data) {
        this.data = data;
        putFile(DEFAULT_HEAD, "default.png", Png.solid(96, 96, 0xB0, 0xBE, 0xC5), "image/png");
        for (JsonElement e : data.roll()) {
            JsonObject r = e.getAsJsonObject();
            messages().insert(newMessage("0", str(r, "r_title"), str(r, "r_detail")));
        }
    }

    public Data data() {
        return data;
    }

    /** The table of that name, made empty the first time it is asked for. */
    public synchronized Table table(String name, String idField) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(name, idField);
            tables.put(name, t);
        }
        return t;
    }

    // ---- members ----

    /**
     * Members: m_id, m_phone, m_pwd (never answered), m_truename, m_company, m_head, m_code (invitation code),
     * m_pid (the inviter's m_id, "0" when none), m_admin ("1"/"0"), m_voice ("1" = an unannounced new message),
     * m_addtime. m_shop and m_shop_id are worked out from the member's shop (see memberView).
     */
    public Table members() {
        return table("member", "m_id");
    }

    public JsonObject member(String mid) {
        return members().get(mid);
    }

    public JsonObject memberByPhone(String phone) {
        return members().first("m_phone", phone);
    }

    public JsonObject memberByCode(String code) {
        return members().first("m_code", code);
    }

    /** A new member's record, kept; the inviter's m_id (or "0") in m_pid. */
    public synchronized JsonObject addMember(String phone, String pwd, String inviterId) {
        JsonObject m = new JsonObject();
        m.addProperty("m_phone", phone);
        m.addProperty("m_pwd", pwd);
        m.addProperty("m_truename", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        m.addProperty("m_company", "");
        m.addProperty("m_head", DEFAULT_HEAD);
        m.addProperty("m_code", newInvitationCode());
        m.addProperty("m_pid", inviterId == null || inviterId.isEmpty() ? "0" : inviterId);
        m.addProperty("m_admin", data.isAdminPhone(phone) ? "1" : "0");
        m.addProperty("m_voice", "0");
        m.addProperty("m_addtime", now());
        return members().insert(m);
    }

    /** Sets m_admin from the admin phones of the data file (for the member's current phone); returns it. */
    public String refreshAdmin(JsonObject member) {
        String admin = data.isAdminPhone(str(member, "m_phone")) ? "1" : "0";
        member.addProperty("m_admin", admin);
        return admin;
    }

    /**
     * A copy of the member to answer: without m_pwd, with m_shop (-1 no shop, 0 applied and unpaid, 1 open) and
     * m_shop_id (the shop's ms_id, "" when none) taken from the member's shop.
     */
    public JsonObject memberView(JsonObject member) {
        JsonObject v = member.deepCopy();
        v.remove("m_pwd");
        JsonObject shop = shopOf(str(member, "m_id"));
        v.addProperty("m_shop", shop == null ? -1 : ("1".equals(str(shop, "ms_state")) ? 1 : 0));
        v.addProperty("m_shop_id", shop == null ? "" : str(shop, "ms_id"));
        return v;
    }

    private String newInvitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (memberByCode(code.toString()) == null) {
                return code.toString();
            }
        }
    }

    // ---- SMS codes ----

    /** Makes a random six-digit code for the phone and keeps it (the last one per phone). No SMS is sent. */
    public synchronized int newSmsCode(String phone) {
        int code = 100000 + random.nextInt(900000);
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code made for the phone, or null. */
    public synchronized Integer smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- messages ----

    /**
     * Messages (/App/MemberMessage): mm_id, mm_member_id ("0" = a system message for everyone), mm_title,
     * mm_detail, mm_addtime, mm_state ("0" unread, "1" read).
     */
    public Table messages() {
        return table("member_message", "mm_id");
    }

    /**
     * Writes the member a message, as the server does when something happens to them in another member's hands,
     * and sets their new-message flag (reported by /App/Member/switchVoice, cleared by /App/Member/setVoice).
     */
    public synchronized JsonObject message(String toMid, String title, String text) {
        JsonObject m = messages().insert(newMessage(toMid, title, text));
        JsonObject member = member(toMid);
        if (member != null) {
            member.addProperty("m_voice", "1");
        }
        return m;
    }

    private static JsonObject newMessage(String toMid, String title, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("mm_member_id", toMid);
        m.addProperty("mm_title", title);
        m.addProperty("mm_detail", text);
        m.addProperty("mm_addtime", now());
        m.addProperty("mm_state", "0");
        return m;
    }

    // ---- shops ----

    /**
     * Shops: ms_id, ms_member_id, ms_stype_id, ms_stype_name, ms_logo, ms_company, ms_about, ms_tel, ms_name,
     * ms_email, ms_address1, ms_address2, ms_state ("0" applied and unpaid, "1" open), ms_stime, ms_etime,
     * ms_addtime. Only a paid order opens a shop, and nothing here marks one paid.
     */
    public Table shops() {
        return table("shop", "ms_id");
    }

    /** The member's shop, or null. */
    public JsonObject shopOf(String mid) {
        return shops().first("ms_member_id", mid);
    }

    // ---- files ----

    /** An uploaded (or built-in) file, served back at its path. */
    public static final class StoredFile {
        public final String path;
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String path, String name, String contentType, byte[] bytes) {
            this.path = path;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public synchronized void putFile(String path, String name, byte[] bytes, String contentType) {
        files.put(path, new StoredFile(path, name, contentType, bytes));
    }

    /** The file stored at the path (a path like "/Uploads/pic/20240101/3.jpg", or a URL of it), or null. */
    public synchronized StoredFile file(String pathOrUrl) {
        return files.get(path(pathOrUrl));
    }

    public synchronized List<StoredFile> files() {
        return new ArrayList<>(files.values());
    }

    /** A new path under /Uploads/kind/yyyyMMdd/ with the extension. */
    public String newFilePath(String kind, String ext) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        return "/Uploads/" + kind + "/" + day + "/" + fileCount.incrementAndGet() + (ext.isEmpty() ? "" : "." + ext);
    }

    // ---- helpers for modules ----

    /** Now as the server writes times: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The text of a field ("" when absent or null). */
    public static String str(JsonObject o, String field) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    /** The absolute URL the app reads for a stored path: http://media.example + path (URLs are kept). */
    public static String media(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return MEDIA_HOST + (path.startsWith("/") ? "" : "/") + path;
    }

    /** The path of a URL (any host), or the text itself when it is already a path. */
    public static String path(String url) {
        if (url == null) {
            return "";
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int slash = url.indexOf('/', scheme + 3);
        return slash < 0 ? "/" : url.substring(slash);
    }

    /** The non-empty items of a comma-separated list, trimmed, once each. */
    public static List<String> csv(String text) {
        LinkedHashSet<String> items = new LinkedHashSet<>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                items.add(s.trim());
            }
        }
        return new ArrayList<>(items);
    }

    /** The absolute URLs of the stored paths "p1|p2" (empty ones left out). */
    public static JsonArray mediaList(String paths) {
        JsonArray urls = new JsonArray();
        for (String path : paths.split("\\|")) {
            if (!path.trim().isEmpty()) {
                urls.add(media(path.trim()));
            }
        }
        return urls;
    }

    /** One page of the list: page curr (from 1) of rows rows; an empty list past the end. */
    public static List<JsonObject> page(List<JsonObject> list, int curr, int rows) {
        if (curr < 1) {
            curr = 1;
        }
        if (rows < 1) {
            rows = 10;
        }
        long from = (long) (curr - 1) * rows;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + rows)));
    }

    /** Copies of the records as a JSON array. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row.deepCopy());
        }
        return a;
    }

    /** The records newest first (highest id first). */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, String idField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(number(str(b, idField)), number(str(a, idField))));
        return sorted;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
