// Stand-in for the shipnet app's server (not available here): the reference data read from stubs/server/data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provinces with their cities, news types, tender kinds, shop categories, scrolling notices, the latest app version,
 * default money-back node names, the admin phones and the /Wap pages. The file is stubs/server/data.json relative
 * to the working directory, or the path in the system property shipnet.server.data.
 */
public final class Data {

    public static final String PATH_PROPERTY = "shipnet.server.data";
    public static final String DEFAULT_PATH = "stubs/server/data.json";

    /** The c_id of the "whole province" entry that heads every city list. */
    public static final String WHOLE_PROVINCE_ID = "0";
    public static final String WHOLE_PROVINCE_NAME = "全省";

    private final JsonObject json;

    private Data(JsonObject json) {
        this.json = json;
    }

    public static Data load() {
        String where = System.getProperty(PATH_PROPERTY);
        Path path = Paths.get(where == null || where.isEmpty() ? DEFAULT_PATH : where);
        try {
            String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            return new Data(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("server data file not readable: " + path.toAbsolutePath(), e);
        }
    }

    /** The whole file, live: a test may change a value (e.g. "version") and the server answers by it. */
    public JsonObject json() {
        return json;
    }

    /** The latest app version, e.g. "1.1.0". */
    public String version() {
        return json.get("version").getAsString();
    }

    public boolean isAdminPhone(String phone) {
        for (JsonElement e : array("admins")) {
            if (e.getAsString().equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** [{p_id, p_name}] */
    public JsonArray provinces() {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("provinces")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("p_id", p.get("p_id"));
            row.add("p_name", p.get("p_name"));
            out.add(row);
        }
        return out;
    }

    /** The province's [{c_id, c_name}], or null when there is no such province. */
    public JsonArray cities(String pId) {
        JsonObject p = province(pId);
        return p == null ? null : p.getAsJsonArray("cities").deepCopy();
    }

    /** The province record {p_id, p_name, cities}, or null. */
    public JsonObject province(String pId) {
        for (JsonElement e : array("provinces")) {
            if (e.getAsJsonObject().get("p_id").getAsString().equals(pId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public String provinceName(String pId) {
        JsonObject p = province(pId);
        return p == null ? "" : p.get("p_name").getAsString();
    }

    /** The city's name; "全省" for c_id "0"; "" when unknown. */
    public String cityName(String cId) {
        if (WHOLE_PROVINCE_ID.equals(cId)) {
            return WHOLE_PROVINCE_NAME;
        }
        for (JsonElement e : array("provinces")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) {
                if (c.getAsJsonObject().get("c_id").getAsString().equals(cId)) {
                    return c.getAsJsonObject().get("c_name").getAsString();
                }
            }
        }
        return "";
    }

    /** [{nt_id, nt_name}] */
    public JsonArray newsTypes() {
        return array("news_types").deepCopy();
    }

    /** [{id, name}] */
    public JsonArray tenderKinds() {
        return array("tender_kinds").deepCopy();
    }

    /** [{s1_id, s1_name, s1_list:[{s2_id, s2_name}]}] */
    public JsonArray shopCategories() {
        return array("shop_categories").deepCopy();
    }

    /** [{r_id, r_title, r_detail}] */
    public JsonArray roll() {
        return array("roll").deepCopy();
    }

    /** Default money-back node names. */
    public List<String> moneyNodes() {
        List<String> names = new ArrayList<>();
        for (JsonElement e : array("money_nodes")) {
            names.add(e.getAsString());
        }
        return names;
    }

    /** path -> HTML of the /Wap pages. */
    public List<Map.Entry<String, JsonElement>> pages() {
        return new ArrayList<>(json.getAsJsonObject("pages").entrySet());
    }

    private JsonArray array(String name) {
        JsonArray a = json.getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }
}
