/*
 * Edits a list of order entries in place, where each row holds a name and an auth choice of "1" or
 * "2". The rows are numbered from 3. Typing writes the name straight back into the entry, and the
 * two choice buttons set auth. The delete icon removes the entry from the caller's list. Each
 * change to auth or to the list calls notifyDataSetChanged, so every row is rebound and its
 * captured index refreshed. Each row's TextWatcher is stored in its holder so that a later bind of
 * that row can remove it.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.AddProjectOrderBean;

import java.util.List;

public class AddprojectOrderAdapter extends BaseAdapter {

    private Context context;
    private List<AddProjectOrderBean> list;

    public AddprojectOrderAdapter(Context context) {
        this.context = context;
    }

    public List<AddProjectOrderBean> getList() {
        return list;
    }

    public void setList(List<AddProjectOrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getList() != null ? getList().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_addorder, viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Numbering is offset by 3, so position 0 shows "3" and position 2 shows "5".
        holder.numTv.setText((i + 3) + "");
        // This must run before setText below. A recycled row still carries the watcher bound to
        // its earlier node, which would otherwise copy this row's name into that node.
        holder.textEt.removeTextChangedListener(holder.watcher);
        holder.textEt.setText(getList().get(i).getName());
        // "1" highlights the first button and "2" the second. Any other value keeps the styles a
        // recycled row already had.
        if (getList().get(i).getAuth().equals("1")){
            holder.oneTv.setBackground(context.getDrawable(R.drawable.shape_button));
            holder.oneTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.twoTv.setBackground(context.getDrawable(R.drawable.shape_bg1));
            holder.twoTv.setTextColor(context.getResources().getColor(R.color.black));
        }else if (getList().get(i).getAuth().equals("2")){
            holder.oneTv.setBackground(context.getDrawable(R.drawable.shape_bg1));
            holder.oneTv.setTextColor(context.getResources().getColor(R.color.black));
            holder.twoTv.setBackground(context.getDrawable(R.drawable.shape_button));
            holder.twoTv.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Captured index for the listeners; it is valid only until the list changes, and the
        // refresh after each change rebinds with fresh indices.
        int finalI = i;
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the caller's own list. Later rows shift up one index, and the
                // refresh renumbers them.
                getList().remove(finalI);
                notifyDataSetChanged();
            }
        });
        holder.oneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the model is changed here; the refresh then restyles both buttons through
                // the auth branch above.
                getList().get(finalI).setAuth("1");
                notifyDataSetChanged();
            }
        });
        holder.twoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList().get(finalI).setAuth("2");
                notifyDataSetChanged();
            }
        });
        // Puts the cursor after the restored text.
        holder.textEt.setSelection(holder.textEt.getText().length());
        ViewHolder finalHolder = holder;
        // All three callbacks copy the full current text into the bean at finalI. The watcher is
        // kept in the holder so the row's next bind removes it.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                getList().get(finalI).setName(finalHolder.textEt.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getList().get(finalI).setName(finalHolder.textEt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                getList().get(finalI).setName(finalHolder.textEt.getText().toString());
            }
        };
        // Added only after setText, so filling in the stored name does not fire this watcher.
        holder.textEt.addTextChangedListener(holder.watcher);

        return view;
    }

    class ViewHolder {
        private TextView numTv;
        private TextView oneTv;
        private TextView twoTv;
        private EditText textEt;
        private ImageView deleteIv;
        /**
         * Null until the row's first bind.
         */
        private TextWatcher watcher;

        public ViewHolder(View view) {
            numTv = view.findViewById(R.id.tv_item_addorder_num);
            oneTv = view.findViewById(R.id.tv_item_addorder_one);
            twoTv = view.findViewById(R.id.tv_item_addorder_two);
            textEt = view.findViewById(R.id.et_item_addorder_text);
            deleteIv = view.findViewById(R.id.iv_item_addorder_delete);
        }

    }
}
