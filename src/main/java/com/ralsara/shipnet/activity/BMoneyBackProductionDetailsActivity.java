/*
 * Lets the user add or edit one money-back process node, made of a text description, an amount and
 * up to nine pictures. The "state" extra picks the mode: "1" adds a node under the "id" extra, and
 * any other value loads the node named by the "ids" extra so it can be edited. Pictures chosen
 * through PictureSelector are uploaded one at a time with OkHttp, and each path the server returns
 * is kept in both mPicList, which the grid shows, and picMap, which records uploaded paths. On
 * confirm, the uploaded paths still in the grid are joined with "|" and posted with the text and
 * amount. Success closes the screen and broadcasts PRODUCTIONDETAILS so the status screen reloads.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.GridViewAdapter;
import com.ralsara.shipnet.bean.MoneyDescriBean;
import com.ralsara.shipnet.bean.UpLoadPicBean;
import com.ralsara.shipnet.custom.ScrollGrid;
import com.ralsara.shipnet.util.PictureSelectorConfig;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BMoneyBackProductionDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private TextView sureTv;
    private EditText textEt;
    private EditText moneyEt;
    private ScrollGrid gridView;
    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * Used only for picture uploads; the add, edit and detail requests go through NetworkUtil
     * instead.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper so upload results, which arrive on an OkHttp worker thread, can
     * touch the lists and the adapter on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Picture paths in grid order; the grid adapter shares this list object, so every change here
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Server paths known to be uploaded, each stored as both key and value; only grid entries
     * found here are sent on save.
     */
    private Map<String, String> picMap = new HashMap<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_bmoneybackproductiondetails;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);

        sureTv = (TextView) findViewById(R.id.tv_productiondetails_sure);
        textEt = (EditText) findViewById(R.id.et_productiondetails_text);
        moneyEt = (EditText) findViewById(R.id.et_productiondetails_money);
        gridView = (ScrollGrid) findViewById(R.id.gv_productiondetails);
    }

    @Override
    protected void initData() {
        // In edit mode the old text and amount come straight from the intent, while the existing
        // pictures arrive later through getDetails.
        if (getIntent().getStringExtra("state").equals("1")) {
            titleTv.setText("编辑节点描述");
        } else {
            titleTv.setText("修改节点描述");
            getDetails();
            textEt.setText(getIntent().getStringExtra("name"));
            moneyEt.setText(getIntent().getStringExtra("money"));
        }

        File cacheDirectory = getExternalCacheDir();

        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);


        // Timeouts are 15 s to connect and 20 s to read or write, and the response cache holds 10
        // * 1024 * 1024 = 10485760 bytes in the external cache directory.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheDirectory.getAbsoluteFile(), 10 * 1024 * 1024))
                .build();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last visible cell opens the picker unless nine pictures are already shown,
                // in which case it opens the viewer like every other cell.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == 9) {
                        viewPluImg(position);
                    } else {
                        // Only the remaining room may be picked, so with 3 pictures shown the
                        // picker allows 9 - 3 = 6 more.
                        selectPic(9 - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    /**
     * Request code 10 is matched in onActivityResult, where result code 11 carries the viewer's
     * edited list back.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        startActivityForResult(intent, 10);
    }

    private void selectPic(int maxSelectNum) {
        PictureSelectorConfig.initMultiConfig(BMoneyBackProductionDetailsActivity.this, maxSelectNum);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_productiondetails_sure:
                // An empty description is refused with a toast; an empty amount is still sent.
                if (!TextUtils.isEmpty(textEt.getText().toString())) {
                    if (getIntent().getStringExtra("state").equals("1")) {
                        setData();
                    } else {
                        setDatas();
                    }
                } else {
                    Toast.makeText(this, "描述细节不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PictureSelector returns its picks under CHOOSE_REQUEST, and they go to the upload path
        // rather than straight into the grid.
        switch (requestCode) {
            // picture selector result
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                refreshAdapter(selectList);
                break;
        }

        // The viewer's list replaces the grid contents, but picMap keeps every old entry; that is
        // harmless because save walks mPicList and checks picMap only to filter.
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> tempPicList = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(tempPicList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Only compressed items are uploaded, using their compressed file; any item not marked
     * compressed is dropped without notice.
     */
    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            if (localMedia.isCompressed()) {
                postUpLoadFile(localMedia.getCompressPath());
            }
        }
    }

    /**
     * Sends one file as the multipart form part "file" under its own file name. The grid gains the
     * picture only after the server answers with type 200, so pictures appear in upload-completion
     * order, not in selection order.
     */
    private void postUpLoadFile(String path) {
        MediaType imageType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(path);
        RequestBody imageBody = RequestBody.create(imageType, file);
        builder.addFormDataPart("file", file.getName(), imageBody);
        MultipartBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url("http://app.trade-portal.example/App/Upload/pic")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read and parsed here on the worker thread; only the list and adapter
                // updates are moved to the main thread.
                String body = response.body().string();
                Gson gson = new Gson();
                final UpLoadPicBean bean = gson.fromJson(body, UpLoadPicBean.class);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Type 200 means the upload was accepted; any other type leaves both
                        // collections unchanged.
                        if (bean.getType() == 200) {
                            picMap.put(bean.getData().getFile(), bean.getData().getFile());
                            mPicList.add(bean.getData().getFile());
                            mGridViewAddImgAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Joins the uploaded grid paths with "|" and no leading separator. For example, if
        // mPicList holds [a, b, c] and picMap holds a and c, then ids becomes "a" and then "a|c".
        // With no uploaded pictures it stays "".
        String ids = "";
        int index = 0;
        for (int i = 0; i < mPicList.size(); i++) {
            if (picMap.containsKey(mPicList.get(i))) {
                if (index > 0) {
                    ids = ids + "|" + picMap.get(mPicList.get(i));
                } else {
                    ids = picMap.get(mPicList.get(i));
                }
                index++;
            }
        }

        Map<String, String> params = new HashMap<>();
        // A new node is filed under the process named by the "id" extra, which the status screen
        // passes on.
        params.put("mpd_money_process_id", getIntent().getStringExtra("id"));
        //金额
        params.put("mpd_price", moneyEt.getText().toString());
        //描述文本信息
        params.put("mpd_args1", textEt.getText().toString());
        // mpd_args2 is always sent empty.
        params.put("mpd_args2", "");
        //图片
        params.put("mpd_args3", ids);
        NetworkUtil.getInstance().postRequest(
                BMoneyBackProductionDetailsActivity.this,
                "http://app.trade-portal.example/App/Money/descriptionAdd",
                params,
                new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        // The PRODUCTIONDETAILS broadcast makes BMoneyBackProductionStatusActivity
                        // reload its list.
                        finish();
                        sendBroadcast(new Intent("PRODUCTIONDETAILS"));
                    }

                    @Override
                    public void onError(String message, int code) {

                    }
                });
    }

    /**
     * 修改
     */
    private void setDatas() {
        // Builds the same "|"-joined path string as setData, so a picture removed in the viewer is
        // no longer sent.
        String ids = "";
        int index = 0;
        for (int i = 0; i < mPicList.size(); i++) {
            if (picMap.containsKey(mPicList.get(i))) {
                if (index > 0) {
                    ids = ids + "|" + picMap.get(mPicList.get(i));
                } else {
                    ids = picMap.get(mPicList.get(i));
                }
                index++;
            }
        }

        // Same fields as setData, but keyed by the node's own "ids" extra and posted to the edit
        // endpoint instead of the add endpoint.
        Map<String, String> params = new HashMap<>();
        //节点ID
        params.put("mpd_id", getIntent().getStringExtra("ids"));
        //金额
        params.put("mpd_price", moneyEt.getText().toString());
        //描述文本信息
        params.put("mpd_args1", textEt.getText().toString());
        params.put("mpd_args2", "");
        //图片
        params.put("mpd_args3", ids);
        NetworkUtil.getInstance().postRequest(
                BMoneyBackProductionDetailsActivity.this,
                "http://app.trade-portal.example/App/Money/descriptionEdit",
                params,
                new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        finish();
                        sendBroadcast(new Intent("PRODUCTIONDETAILS"));
                    }

                    @Override
                    public void onError(String message, int code) {

                    }
                });
    }

    /**
     * 获取详情
     */
    private void getDetails() {
        // Called only in edit mode, to fill the grid with the node's saved pictures.
        Map<String, String> params = new HashMap<>();
        params.put("mpd_id", getIntent().getStringExtra("ids"));
        NetworkUtil.getInstance().postRequest(
                BMoneyBackProductionDetailsActivity.this,
                "http://app.trade-portal.example/App/Money/descriptionDetail",
                params,
                new NetworkUtil.RequestCallBack<MoneyDescriBean>() {
                    @Override
                    public void onResponse(MoneyDescriBean bean) {
                        for (int i = 0; i < bean.getData().getMpd_args3().size(); i++) {
                            // Drops the first 20 characters of each returned picture string and
                            // stores the rest in both the grid list and picMap, so saved pictures
                            // count as already uploaded and are sent again on save.
                            String picst = bean.getData().getMpd_args3().get(i).substring(20, bean.getData().getMpd_args3().get(i).length());
                            mPicList.add(picst);
                            picMap.put(picst, picst);
                        }

                        mGridViewAddImgAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String message, int code) {

                    }
                });
    }
}
