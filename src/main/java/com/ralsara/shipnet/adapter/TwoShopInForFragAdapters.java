/*
 * Lists the goods entries from the shop info bean, showing each one's title and first picture in
 * the same item_fragshopinfortwo row as TwoShopInForFragAdapter. setList replaces the list by
 * reference and redraws, and a null list gives no rows. Rows reuse their views through a
 * ViewHolder stored in the view tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.OneShopInforFragBean;

import java.util.List;

public class TwoShopInForFragAdapters extends BaseAdapter {

    private Context context;

    /**
     * Goods from the shop info bean; this is null until setList is called.
     */
    private List<OneShopInforFragBean.DataBean.MsGoodsBean>list;

    public TwoShopInForFragAdapters(Context context) {
        this.context = context;
    }

    public List<OneShopInforFragBean.DataBean.MsGoodsBean> getList() {
        return list;
    }

    public void setList(List<OneShopInforFragBean.DataBean.MsGoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never reached before data arrives.
        if (getList()!=null){
            return getList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within getCount.
        if (getList()!=null){
            return getList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView==null){
            // Inflated against the parent with attach set to false, so the row keeps its layout
            // parameters and the ListView adds it itself.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_fragshopinfortwo, parent, false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // msg_pic must be non-null; the empty case is handled below.
        holder.nameTv.setText(getList().get(position).getMsg_title());

        // Only the first picture is shown, loaded as given with no host prefix; a product with no
        // picture loads null, which clears the reused row's image.
        Glide.with(context)
                .load(getList().get(position).getMsg_pic().isEmpty() ? null : getList().get(position).getMsg_pic().get(0))
                .into(holder.imgIv);
        
        return convertView;
    }

    class ViewHolder{

        private TextView nameTv; //名称
        private ImageView imgIv; //图片

        public ViewHolder(View view) {
            
            nameTv= (TextView) view.findViewById(R.id.tv_item_fragshopinfortwo_name);
            imgIv= (ImageView) view.findViewById(R.id.iv_item_fragshopinfortwo_img);
            
        }
    }
}
