/*
 * Lists the shop's samples, and each row has a title, a preview image, and edit and delete icons.
 * The first file of each sample decides the preview: a PDF gets a bundled icon, and any other file
 * is loaded by URL through Glide. setList supplies the data and redraws, and every getView rebinds
 * the click listeners with the current position. Delete confirms in an AlertView, posts mss_id to
 * the server and broadcasts DELETEMYSAMPLE on a response, leaving the list unchanged. Edit opens
 * AddSampleActivity with the sample's id.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddSampleActivity;
import com.ralsara.shipnet.bean.MyShopSampleBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopSampleAdapter extends BaseAdapter {

    private Context context;
    private List<MyShopSampleBean.DataBean> list;

    public MyShopSampleAdapter(Context context) {
        this.context = context;
    }

    public List<MyShopSampleBean.DataBean> getList() {
        return list;
    }

    public void setList(List<MyShopSampleBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getList() != null ? getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myshopsample, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(getList().get(position).getMss_title());
        // PDFs get a placeholder icon; relative paths are resolved against the server
        String url = getList().get(position).getMss_file().get(0).getFile();
        // For example, "/files/spec.pdf" ends in "pdf" and shows the icon, while
        // "/files/photo.jpg" goes on to the URL checks.
        if (url.substring(url.length() - 3, url.length()).equals("pdf")) {
            Glide.with(context).load(R.mipmap.icon).into(holder.headIv);
        }else {
            // An absolute address starting with "http", which also covers "https", is loaded as it
            // is.
            if (url.substring(0,4).equals("http")){
                Glide.with(context).load(url).into(holder.headIv);
            }else {
                // A relative path such as "/upload/a.jpg" gets the server's base address put in
                // front before loading.
                Glide.with(context).load("http://app.shipmarket.example"+url).into(holder.headIv);
            }

        }

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertView alertView = new AlertView("", "您是否要删除当前选择的招标", "取消",
                new String[]{"确认"},
                null,
                context,
                AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position1) {

                        if (position1 == 0){

                            Map<String,String> map = new HashMap<String, String>();

                            // The id is read when the user confirms, from whatever sample is at
                            // this position at that moment.
                            map.put("mss_id",getList().get(position).getMss_id());

                            NetworkUtil.getInstance().postRequest(context,
                                    "http://app.shipmarket.example/App/ShopSample/del",
                                    map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                        @Override
                                        public void onResponse(BaseBean baseBean) {
                                            // Only this broadcast follows a successful delete, and
                                            // the adapter's list stays as it was.
                                            context.sendBroadcast(new Intent("DELETEMYSAMPLE"));
                                        }

                                        @Override
                                        public void onError(String errorMessage, int errorType) {

                                        }
                                    });

                        }

                    }
                });
                alertView.show();
            }
        });

        holder.changeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddSampleActivity.class);
                // A fixed "id" of "2" and the sample's mss_id in "ids" are the extras passed to
                // AddSampleActivity.
                intent.putExtra("id","2");
                intent.putExtra("ids",getList().get(position).getMss_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's four views, found once when the row is inflated.
     */
    class ViewHolder {
        private TextView nameTv;
        private ImageView headIv;
        private ImageView changeIv;
        private ImageView deleteIv;

        public ViewHolder(View convertView) {
            headIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopsample_head);
            changeIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopsample_change);
            deleteIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopsample_delete);
            nameTv = (TextView) convertView.findViewById(R.id.tv_item_myshopsample_names);
        }
    }
}
