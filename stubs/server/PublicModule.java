// Stand-in for the shipnet app's server (not available here): /App/Public/* reference data and the /Wap pages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * /App/Public/newsType [{nt_id, nt_name}], province [{p_id, p_name}], city (p_id) [{c_id, c_name}] headed by
 * {"c_id":"0","c_name":"全省"} (the whole province), type [{id, name}] (tender kinds), stype [{s1_id, s1_name,
 * s1_list:[{s2_id, s2_name}]}], roll [{r_id, r_title, r_detail}], update (version: 200 only when older than the
 * data file's version). The /Wap pages of the data file, with {name} replaced by that (HTML-escaped) query
 * parameter and {version} by the latest version.
 */
final class PublicModule {

    private final Data data;

    PublicModule(StandInServer server) {
        data = server.data();
        server.on("/App/Public/newsType", r -> data.newsTypes());
        server.on("/App/Public/province", r -> data.provinces());
        server.on("/App/Public/city", this::city);
        server.on("/App/Public/type", r -> data.tenderKinds());
        server.on("/App/Public/stype", r -> data.shopCategories());
        server.on("/App/Public/roll", r -> data.roll());
        server.on("/App/Public/update", this::update);
        for (Map.Entry<String, JsonElement> page : data.pages()) {
            final String html = page.getValue().getAsString();
            server.on(page.getKey(), r -> Raw.html(fill(html, r)));
        }
    }

    private Object city(Request r) throws Refusal {
        String pId = r.need("p_id", "请选择省份");
        JsonArray cities = data.cities(pId);
        if (cities == null) {
            throw new Refusal(Refusal.MISSING, "省份不存在");
        }
        JsonArray out = new JsonArray();
        JsonObject whole = new JsonObject();
        whole.addProperty("c_id", Data.WHOLE_PROVINCE_ID);
        whole.addProperty("c_name", Data.WHOLE_PROVINCE_NAME);
        out.add(whole);
        out.addAll(cities);
        return out;
    }

    private Object update(Request r) throws Refusal {
        String version = r.need("version", "版本号不能为空");
        String latest = data.version();
        if (compare(version, latest) >= 0) {
            throw new Refusal("当前为最新版本");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("version", latest);
        answer.addProperty("url", Store.media("/wap/Index/link"));
        answer.addProperty("content", "发现新版本 " + latest + "，请下载更新");
        return answer;
    }

    /** Compares dotted versions number by number ("1.10.0" is newer than "1.9.2"). */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Long.parseLong(parts[i].replaceAll("[^0-9]", "").isEmpty() ? "0" : parts[i].replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String fill(String html, Request r) {
        String out = html.replace("{version}", escape(data.version()));
        for (Map.Entry<String, String> p : r.params().entrySet()) {
            out = out.replace("{" + p.getKey() + "}", escape(p.getValue()));
        }
        return out.replaceAll("\\{[A-Za-z_]+\\}", "");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
