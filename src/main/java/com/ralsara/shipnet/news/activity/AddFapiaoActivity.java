/*
 * Manual invoice entry screen: the user fills six required text fields, can optionally pick people
 * from AddPeopleActivity, and submits everything in one POST. Picked people come back as two
 * bracketed, quoted, comma-separated strings, which onActivityResult parses into the parallel
 * lists nameLs and phoneLs and passes to the adapter. Saving is blocked by a one-button dialog
 * until all six fields are non-empty. setFaPiao then joins the adapter's id list into "ids" and
 * posts it. On success it broadcasts "fapiao" and closes the screen.
 */
package com.ralsara.shipnet.news.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddPeopleActivity;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.news.adapter.AddFaPiaoAdapter;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFapiaoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv, sureTv;
    private ListView listView;
    private TextView addTv;
    private EditText oneEt, twoEt, threeEt, fourEt, fiveEt, sixEt;
    private AddFaPiaoAdapter adapter;
    private String phone = "",name="";
  /**
   * phoneL and nameL are fixed-size lists from Arrays.asList. phoneLs and nameLs are the mutable
   * copies that are cleared and refilled in place, handed to the adapter, and sent back to the
   * picker.
   */
  private List<String> phoneL = new ArrayList<>();
  private   List<String> nameL = new ArrayList<>();
    private ArrayList<String> phoneLs=new ArrayList<>();
    private ArrayList<String> nameLs=new ArrayList<>();
    protected int setLayout() {
        return R.layout.activity_addfapiao;
    }

    protected void initView() {
        backIv = ((ImageView) findViewById(R.id.iv_include_back));
        sureTv = ((TextView) findViewById(R.id.tv_sure));
        titleTv = ((TextView) findViewById(R.id.tv_include_title));
        addTv = ((TextView) findViewById(R.id.tv_add));
        listView = ((ListView) findViewById(R.id.lv_addfapiao));
        oneEt = ((EditText) findViewById(R.id.tv_one));
        twoEt = ((EditText) findViewById(R.id.tv_two));
        threeEt = ((EditText) findViewById(R.id.tv_three));
        fourEt = ((EditText) findViewById(R.id.tv_four));
        fiveEt = ((EditText) findViewById(R.id.tv_five));
        sixEt = ((EditText) findViewById(R.id.tv_six));
    }

    protected void initData() {
        titleTv.setText("手动录入");
        adapter = new AddFaPiaoAdapter(this);
        listView.setAdapter(adapter);
    }

    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, AddPeopleActivity.class);
                intent.putExtra("id", "4");
                // Copies the currently picked phones into a fresh list, so the picker receives the
                // previous selection without getting the field itself.
                ArrayList<String> mList=new ArrayList<>();
               for (int i=0;i<phoneLs.size();i++){
                   mList.add(phoneLs.get(i));
               }
                intent.putStringArrayListExtra("list",mList);
                // Request code 1 is the only code onActivityResult parses.
                startActivityForResult(intent,1);
                break;
            case R.id.tv_sure:
                // A single empty field blocks saving. TextUtils.isEmpty checks only length, so
                // whitespace-only input counts as filled.
                if (TextUtils.isEmpty(oneEt.getText().toString())||TextUtils.isEmpty(twoEt.getText().toString())
                                             ||TextUtils.isEmpty(threeEt.getText().toString())||TextUtils.isEmpty(fourEt.getText().toString())
                                             ||TextUtils.isEmpty(fiveEt.getText().toString())||TextUtils.isEmpty(sixEt.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View dialogView = View.inflate(this, R.layout.activity_dialog, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
                    TextView tishi = (TextView) dialogView.findViewById(R.id.tv_dialog_titles);
                    TextView sure = (TextView) dialogView.findViewById(R.id.tv_sure);
                    TextView cancel = (TextView) dialogView.findViewById(R.id.tv_delete);
                    title.setText("请补全发票信息");
                    tishi.setText("当前有未填写项发票信息\n请补全信息在点击保存，否则请返回");
                    // The dialog has one button: the cancel button and the divider before it are
                    // hidden.
                    cancel.setVisibility(View.GONE);
                    View line = (View) dialogView.findViewById(R.id.view);
                    line.setVisibility(View.GONE);
                    sure.setTextColor(getResources().getColor(R.color.green));
                    builder.setView(dialogView).create();
                    // show() returns the displayed dialog. It is held in a final local so the
                    // button listener below can dismiss it.
                    final AlertDialog dialog = builder.show();
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    setFaPiao();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 replaces the selection. Any other result skips parsing,
        // but the adapter is still refreshed below with the existing lists.
        if (requestCode==1&&resultCode==1){
            name="";
            name=data.getStringExtra("name");
            // Both extras must be present and wrapped in one leading and one trailing character.
            // For example, ["a","b"] loses its brackets to give "a","b", loses its quotes to give
            // a,b, and is then split into [a, b].
            name=name.substring(1,name.length()-1);
            name=name.replace("\"","");
            nameL=stringToList(name);
            phone="";
            phone=data.getStringExtra("id");
            phone=phone.substring(1,phone.length()-1);
            phone=phone.replace("\"","");
            phoneL=stringToList(phone);
            nameLs.clear();
            phoneLs.clear();
            // The loop is bounded by the name count, so the id list must have at least as many
            // entries as the name list, or get() throws.
            for (int i=0;i<nameL.size();i++){
                nameLs.add(nameL.get(i));
                phoneLs.add(phoneL.get(i));
            }
        }
        adapter.setLists(nameLs);
        adapter.setList(phoneLs);
    }
    /**
     * Splits on commas with String.split, which drops trailing empty pieces. An empty input yields
     * a one-element list holding "". The returned list is fixed-size.
     */
    private List<String> stringToList(String strs) {
        String str[] = strs.split(",");
        return Arrays.asList(str);
    }

    private void setFaPiao() {
        Map<String, String> map = new HashMap<>();
        map.put("i_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        map.put("i_args1", oneEt.getText().toString());
        map.put("i_args2", twoEt.getText().toString());
        map.put("i_args3", threeEt.getText().toString());
        map.put("i_args4", fourEt.getText().toString());
        map.put("i_args5", fiveEt.getText().toString());
        map.put("i_args6", sixEt.getText().toString());
        String id = "";
        // Ids are joined only when a selection exists, but the values come from the adapter's
        // list. For example, [7, 9, 12] becomes "7,9,12". With no selection, "ids" is sent as an
        // empty string.
        if (nameLs.size() > 0) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (i == adapter.getList().size() - 1) {
                    id += adapter.getList().get(i);
                } else {
                    id += adapter.getList().get(i) + ",";
                }
            }
        }
        map.put("ids", id);
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Invoice/insertInvoice", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Announces the saved invoice with the "fapiao" broadcast action before closing.
                sendBroadcast(new Intent("fapiao"));
                finish();
            }

            @Override
            public void onError(String error_msg, int error_code) {
                // On failure the screen stays open with its inputs intact, and the server message
                // is shown.
                Toast.makeText(AddFapiaoActivity.this, error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
