/*
 * Lists the shop's products, and each row has a title, the first picture, and edit and delete
 * icons. setList supplies the data and redraws. getView binds the text and image, then attaches
 * fresh click listeners that capture the current position, so recycled rows act on the right
 * product. Delete confirms through an AlertView, posts msg_id to the server and broadcasts
 * DELETEMYPRODUCT on a response, without changing the list. Edit opens AddProductActivity with the
 * product's id.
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
import com.ralsara.shipnet.activity.AddProductActivity;
import com.ralsara.shipnet.bean.MyShopProductBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopProductAdapter extends BaseAdapter {

    private Context context;
    private List<MyShopProductBean.DataBean> list;

    public MyShopProductAdapter(Context context) {
        this.context = context;
    }

    public List<MyShopProductBean.DataBean> getList() {
        return list;
    }

    public void setList(List<MyShopProductBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list means zero rows, so the ListView can attach before data arrives.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myshopproduct, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(getList().get(position).getMsg_title());

        // Only the first picture is shown; a product with no picture loads null, which clears the
        // reused row's image.
        Glide.with(context).load(getList().get(position).getMsg_pic().isEmpty() ? null : getList().get(position).getMsg_pic().get(0)).into(holder.headIv);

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

                        // Only index 0 from the dialog callback sends the delete request; other
                        // indices do nothing.
                        if (position1 == 0){

                            Map<String, String> map = new HashMap<>();

                            // The id is looked up at confirmation time from whatever product is at
                            // this position in the current list.
                            map.put("msg_id",getList().get(position).getMsg_id());

                            NetworkUtil.getInstance().postRequest(context,
                                    "http://app.shipmarket.example/App/ShopGoods/del",
                                    map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                        @Override
                                        public void onResponse(BaseBean baseBean) {
                                            // A successful response triggers only this broadcast,
                                            // and the adapter's list is not modified here.
                                            context.sendBroadcast(new Intent("DELETEMYPRODUCT"));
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
                Intent intent = new Intent(context, AddProductActivity.class);
                // A fixed "id" of "2" and the product's msg_id in "ids" are the two extras passed
                // to AddProductActivity.
                intent.putExtra("id","2");
                intent.putExtra("ids",getList().get(position).getMsg_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's four views, looked up once when the row is inflated.
     */
    class ViewHolder {
        private TextView nameTv;
        private ImageView headIv;
        private ImageView changeIv;
        private ImageView deleteIv;

        public ViewHolder(View convertView) {
            headIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopproduct_head);
            changeIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopproduct_change);
            deleteIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopproduct_delete);
            nameTv = (TextView) convertView.findViewById(R.id.tv_item_myshopproduct_name);
        }
    }
}
