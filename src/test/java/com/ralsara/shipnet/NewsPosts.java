package com.ralsara.shipnet;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.activity.MainActivity;
import com.ralsara.shipnet.adapter.HomeFragAdapter;
import com.ralsara.shipnet.bean.HomeListBean;
import com.ralsara.shipnet.fragment.HomeFragment;

import org.robolectric.Robolectric;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import server.Table;

/** News posts put straight into the server, the Home tab as MainActivity opens it, and small screen steps. */
public final class NewsPosts {

    private NewsPosts() {
    }

    public static Table news() {
        return server().store().table("news", "n_id");
    }

    /** A post of the member in category cnt (type 1, Beijing) with the fields given as name, value pairs. */
    public static String post(String mid, String cnt, String... fields) {
        JsonObject n = new JsonObject();
        n.addProperty("n_member_id", mid);
        n.addProperty("n_cnt", cnt);
        n.addProperty("n_type_id", "1");
        n.addProperty("n_province_id", "1");
        n.addProperty("n_city_id", "1");
        for (int i = 0; i < fields.length; i += 2) {
            n.addProperty(fields[i], fields[i + 1]);
        }
        n.addProperty("n_addtime", "2024-05-01 10:00:00");
        return news().insert(n).get("n_id").getAsString();
    }

    /** The n_ids of the rows the Home tab's list shows. */
    public static List<String> ids(ListView lv) {
        HomeFragAdapter adapter = (HomeFragAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<>();
        for (Object row : adapter.getList() == null ? new ArrayList<>() : adapter.getList()) {
            ids.add(((HomeListBean.DataBean) row).getN_id());
        }
        return ids;
    }

    /** Lets the views lay out (rows of lists and grids get their child views). */
    public static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** MainActivity started, once it has stored the news types and provinces; its Home tab. */
    public static HomeFragment home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !SharedPreferenceUtil.getSharedStringData(main, "area").isEmpty()
                && !SharedPreferenceUtil.getSharedStringData(main, "typr").isEmpty());
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frag_main);
    }
}
