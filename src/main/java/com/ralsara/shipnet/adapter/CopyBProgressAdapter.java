package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

import java.util.List;

/**
 * Backs the node rows of a copied template (the node names of the last progress record). The rows
 * stay editable and deletable before the copy is created. Edits go back into the list at the
 * position of the row last touched, not at the position of whichever view fires.
 */
public class CopyBProgressAdapter extends BaseAdapter implements View.OnTouchListener, View.OnFocusChangeListener{


    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * -1 means no row has been touched yet. It is set when the finger lifts and read by the
     * watcher to pick which list entry an edit overwrites.
     */
    private int selectedEditTextPosition = -1;

    private Context context;

    public CopyBProgressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_addbprogres, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Numbering is 1-based, so position 0 shows "1".
        holder.numTv.setText(position+1+"");
        holder.textEt.setOnTouchListener(this);
        holder.textEt.setOnFocusChangeListener(this);
        // Recycled views change position, so the tag is reset on every bind. onTouch reads it back
        // as an Integer.
        holder.textEt.setTag(position);

        // After a refresh rebuilds the rows, only the last touched row takes focus again, so the
        // caret stays there. Recycled rows drop focus and, with it, the watcher.
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition){
            holder.textEt.requestFocus();
        }else {
            holder.textEt.clearFocus();
        }
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full refresh follows so numbers and position tags are rebound for the rows
                // after the removed one.
                getList().remove(position);
                notifyDataSetChanged();
            }
        });

        // Focus is settled before this call. In the focused row the watcher is already attached
        // and writes the same text back into the list.
        holder.textEt.setText(getList().get(position));
        // The caret goes to the end, e.g. "abc" gives selection 3.
        holder.textEt.setSelection(holder.textEt.getText().length());
        convertView.setTag(R.id.item_root, position);
        return convertView;
    }

    class ViewHolder {
        private TextView numTv;
        private EditText textEt;
        private ImageView deleteIv;

        public ViewHolder(View view) {
            numTv = view.findViewById(R.id.tv_item_addorder_num);
            textEt = view.findViewById(R.id.et_item_addorder_text);
            deleteIv = view.findViewById(R.id.iv_item_addorder_delete);
        }
    }

    /**
     * EditText获得焦点时,添加对应的TextWatcher
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) { // 此处有焦点则代表当前的editView就是当前操作的editText
            editText.addTextChangedListener(mTextWatcher);
        } else {
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * One shared watcher is attached only to the field that has focus and removed when focus
     * leaves.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Until a row has been touched, typed text is not stored.
            if (selectedEditTextPosition != -1) {
                getList().set(selectedEditTextPosition, charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * 手指抬起时记录当前被点击的EditText所在的位置
     * @param view
     * @param motionEvent
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            selectedEditTextPosition = (Integer) view.getTag();
        }
        // Returning false leaves the touch to the EditText, so it still takes focus and opens the
        // keyboard.
        return false;
    }
}
