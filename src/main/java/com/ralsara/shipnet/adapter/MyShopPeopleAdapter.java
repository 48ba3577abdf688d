/*
 * Shows the shop's contact people as numbered rows with a delete icon. Each row displays either
 * read-only text or editable name and phone fields. The list items are shared with the caller:
 * per-row TextWatchers write edits straight back into the bean at that position, so reading
 * getList later yields the typed values. The field i, set through setI, hides every delete icon
 * when it is non-zero, and position 0 never shows one. Delete confirms in an AlertView, posts
 * msl_id to the server and broadcasts DELETEMYPEOPLE on a response, leaving the list itself
 * unchanged.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.MyShopPeopleBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopPeopleAdapter extends BaseAdapter {

    /**
     * Zero shows delete icons on every row after the first; any other value hides them on all
     * rows.
     */
    private int i = 0;
    private Context context;
    private List<MyShopPeopleBean.DataBean> list;

    public MyShopPeopleAdapter(Context context) {
        this.context = context;
    }

    public List<MyShopPeopleBean.DataBean> getList() {
        return list;
    }

    public void setList(List<MyShopPeopleBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
        // Redraws so that every visible row checks its delete icon against the new value.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the contact's name string rather than the bean; getItems returns the phone for
        // the same position.
        return getList() != null ? getList().get(position).getMsl_name() : null;
    }

    public Object getItems(int position) {
        return getList() != null ? getList().get(position).getMsl_phone() : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myshoppeople, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must run before setText below. A recycled row still carries the watchers bound to
        // its earlier position, which would otherwise copy this row's text into that contact.
        holder.nameEt.removeTextChangedListener(holder.nameWatcher);
        holder.telEt.removeTextChangedListener(holder.telWatcher);

        // The first row cannot be deleted; other rows only while i == 0
        if (position == 0){
            holder.deleteIv.setVisibility(View.INVISIBLE);
        }else if(i== 0){
            holder.deleteIv.setVisibility(View.VISIBLE);
        }else {
            holder.deleteIv.setVisibility(View.INVISIBLE);
        }
        // There are three display modes. An empty name marks a blank new entry, shown as edit
        // fields. An msl_id of -1 with a name is shown as filled edit fields. Any other id shows
        // the saved name and phone as plain text.
        if(TextUtils.isEmpty(getList().get(position).getMsl_name())){
            holder.nameTv.setVisibility(View.GONE);
            holder.telTv.setVisibility(View.GONE);
            holder.nameEt.setVisibility(View.VISIBLE);
            holder.telEt.setVisibility(View.VISIBLE);
        }else {
            if(getList().get(position).getMsl_id()==-1){
                // The watchers were removed above and are added again only further down, so these
                // setText calls do not write back into the bean.
                holder.nameEt.setText(getList().get(position).getMsl_name());
                holder.telEt.setText(getList().get(position).getMsl_phone());
                holder.nameTv.setVisibility(View.GONE);
                holder.telTv.setVisibility(View.GONE);
                holder.nameEt.setVisibility(View.VISIBLE);
                holder.telEt.setVisibility(View.VISIBLE);
            }else {
                holder.nameTv.setText(getList().get(position).getMsl_name());
                holder.telTv.setText(getList().get(position).getMsl_phone());
                holder.nameTv.setVisibility(View.VISIBLE);
                holder.telTv.setVisibility(View.VISIBLE);
                holder.nameEt.setVisibility(View.GONE);
                holder.telEt.setVisibility(View.GONE);
            }
        }

        // Row numbers start at one: position 0 shows "1" and position 4 shows "5".
        holder.numTv.setText((position+1)+"");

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

                            Map<String,String> map = new HashMap<String,String>();

                            // msl_id is numeric, so appending an empty string turns it into a
                            // String for the form map; an id of 12 is sent as "12".
                            map.put("msl_id",getList().get(position).getMsl_id()+"");

                            NetworkUtil.getInstance().postRequest(context,
                                    "http://app.shipmarket.example/App/ShopLink/del",
                                    map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                        @Override
                                        public void onResponse(BaseBean baseBean) {
                                            // Only a broadcast follows a successful delete; the
                                            // list and its rows stay as they are until setList is
                                            // called again.
                                            context.sendBroadcast(new Intent("DELETEMYPEOPLE"));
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

        // The anonymous watchers need a final reference to this row's holder in order to read its
        // edit fields.
        final ViewHolder finalHolder = holder;
        // The watcher is stored on the holder so the next getView for this row can remove it
        // before rebinding. Without that, each bind would add another watcher, and the old ones
        // would keep writing to their old positions.
        holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes the full current text into the bean after every change, so the list
                // mirrors what is typed, including an empty string when the field is cleared.
                getList().get(position).setMsl_name(finalHolder.nameEt.getText().toString());
            }
        };
        holder.nameEt.addTextChangedListener(holder.nameWatcher);
        holder.telWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This is the same write-back as the name watcher, applied to the phone number at
                // this position.
                getList().get(position).setMsl_phone(finalHolder.telEt.getText().toString());
            }
        };
        holder.telEt.addTextChangedListener(holder.telWatcher);

        return convertView;
    }

    /**
     * Besides the row's views, keeps the two watchers currently attached so they can be detached
     * when the row is recycled.
     */
    class ViewHolder {
        private TextView numTv;
        private TextView nameTv;
        private TextView telTv;
        private EditText nameEt;
        private EditText telEt;
        private ImageView deleteIv;
        private TextWatcher nameWatcher, telWatcher;



        public ViewHolder(View convertView) {
            numTv = (TextView) convertView.findViewById(R.id.tv_item_myshoppeople_num);
            nameTv = (TextView) convertView.findViewById(R.id.tv_item_myshoppeople_name);
            nameEt = (EditText) convertView.findViewById(R.id.et_item_myshoppeople_name);
            telTv = (TextView) convertView.findViewById(R.id.tv_item_myshoppeople_tel);
            telEt = (EditText) convertView.findViewById(R.id.et_item_myshoppeople_tel);
            deleteIv = (ImageView) convertView.findViewById(R.id.iv_item_myshoppeople_delete);
        }
    }
}
