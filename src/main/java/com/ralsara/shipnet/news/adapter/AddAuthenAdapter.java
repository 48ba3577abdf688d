/*
 * List adapter for certificate rows, each numbered, with an editable name, an upload action and a
 * delete icon. setList swaps the backing list and refreshes. Name edits are written straight into
 * the list's beans by a TextWatcher, so a caller reads the edited names through getList. Upload
 * opens ZSAddActivity with the row's cd_id. Delete posts cd_id to the delete endpoint and, on
 * success, broadcasts the "check" action.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.activity.ZSAddActivity;
import com.ralsara.shipnet.news.bean.AuthenDetailBean;
import com.ralsara.shipnet.util.ClearEdit;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAuthenAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setList is called; getCount then reports 0 and getItem returns null.
     */
    private List<AuthenDetailBean.DataBean.CCertBean> list;

    public AddAuthenAdapter(Context context) {
        this.context = context;
    }

    public List<AuthenDetailBean.DataBean.CCertBean> getList() {
        return list;
    }

    public void setList(List<AuthenDetailBean.DataBean.CCertBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getList() != null ? getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_authen, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Called before setText and before this position's watcher is added; a recycled row whose
        // earlier watcher stayed attached would have this row's name written into another
        // position's bean by the setText below.
        holder.nameEt.clearTextChangedListeners();
        // Labels are 1-based: position 0 shows 证书1.
        holder.numTv.setText("证书" + (position + 1));
        // Listeners are rebound on every getView so each one captures the position this view now
        // shows.
        holder.upTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZSAddActivity.class);
                intent.putExtra("id", getList().get(position).getCd_id());
                context.startActivity(intent);
            }
        });
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("cd_id", getList().get(position).getCd_id());
                NetworkUtil.getInstance().postRequest(context, "http://app.appserver.example/App/Check/deleteDetail", map, new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // The local list is not changed here; only the "check" broadcast is sent
                        // after the server accepts the delete.
                        context.sendBroadcast(new Intent("check"));
                    }

                    @Override
                    public void onError(String des, int code) {

                    }
                });
            }
        });
        holder.nameEt.setSelection(holder.nameEt.getText().length());
        // The new watcher is added only after this setText, so filling the field from the bean
        // does not write back into it.
        holder.nameEt.setText(getList().get(position).getCd_name());
        holder.nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole field text on each change, so the bean always holds the latest
                // edit.
                getList().get(position).setCd_name(s.toString());
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView numTv;
        private TextView upTv;
        private ClearEdit nameEt;
        private ImageView deleteIv;

        public ViewHolder(View view) {
            numTv = view.findViewById(R.id.tv_num);
            upTv = view.findViewById(R.id.tv_up);
            nameEt = view.findViewById(R.id.et_name);
            deleteIv = view.findViewById(R.id.iv_delete);
        }
    }
}
