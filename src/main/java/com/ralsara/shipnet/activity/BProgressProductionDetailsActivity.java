/*
 * Lets the user write a text description for a process node and attach up to nine pictures, then
 * saves it as a new description or as an edit of an existing one, depending on the "state" extra.
 * Each picture picked in the selector is uploaded on its own through a dedicated OkHttp client.
 * Each server path that comes back is added to mPicList, which backs the grid, and to picMap,
 * which the submit methods read to build the "|"-joined picture field. In edit mode the existing
 * description is fetched first to fill both collections, and a successful save broadcasts
 * "PRODUCTIONDETAILS".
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
import com.ralsara.shipnet.bean.SpeedDescriBean;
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

public class BProgressProductionDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private TextView sureTv;
    private EditText textEt;
    private ScrollGrid gridView;
    private GridViewAdapter mGridViewAddImgAdapter;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper so that upload callbacks, which OkHttp runs on a background thread,
     * can update the list and the adapter on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Server paths of the attached pictures in grid order. The adapter and PlusImageActivity share
     * this list, so every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<String>();
    /**
     * Maps each uploaded or loaded path to itself. Only list entries found here go into the
     * submitted picture field.
     */
    private Map<String, String> picMap = new HashMap<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_productiondetails;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        sureTv = (TextView) findViewById(R.id.tv_productiondetails_sure);
        textEt = (EditText) findViewById(R.id.et_productiondetails_text);
        gridView = (ScrollGrid) findViewById(R.id.gv_productiondetails);
    }

    @Override
    protected void initData() {
        // Expects a "state" extra, since equals is called on it. "1" opens an empty form for
        // adding; any other value loads the description identified by the "ids" extra and fills
        // the text from "name".
        if (getIntent().getStringExtra("state").equals("1")) {
            titleTv.setText("编辑节点描述");
        } else {
            titleTv.setText("修改节点描述");
            getDetails();
            textEt.setText(getIntent().getStringExtra("name"));
        }

        File file = getExternalCacheDir();
        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);
        // Used only for picture uploads, with 15 s connect and 20 s write and read timeouts.
        // Responses are cached in the app's external cache directory, up to 10 * 1024 * 1024 =
        // 10,485,760 bytes.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(file.getAbsoluteFile(), 10 * 1024 * 1024))
                .build();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the last visible cell adds pictures, unless nine are already attached,
                // in which case it opens the viewer. Any other cell opens the viewer. With 4
                // pictures attached, the selector allows 9 - 4 = 5 more.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == 9) {
                        viewPluImg(position);
                    } else {
                        selectPic(9 - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    private void viewPluImg(int position) {
        Intent intent = new Intent(this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        // Request code 10 is matched in onActivityResult, where result code 11 means the viewer
        // returned an edited list.
        startActivityForResult(intent, 10);
    }

    /**
     * maxTotal caps how many pictures the selector lets the user pick in this round.
     */
    private void selectPic(int maxTotal) {
        PictureSelectorConfig.initMultiConfig(this, maxTotal);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_productiondetails_sure:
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
        switch (requestCode) {
            // The selector reports back under its CHOOSE_REQUEST code, and each picked item is
            // uploaded on its own.
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                refreshAdapter(selectList);
                break;
            case 10:
                // The returned list replaces mPicList wholesale, so pictures removed in the viewer
                // leave the grid. picMap keeps their entries, but setData and setDatas only read
                // keys that are still in mPicList.
                if (resultCode == 11) {
                    ArrayList<String> tempPicList = data.getStringArrayListExtra("img_list");
                    mPicList.clear();
                    mPicList.addAll(tempPicList);
                    mGridViewAddImgAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Only items the selector compressed are uploaded, using the compressed file; other items are
     * skipped with no message.
     */
    private void refreshAdapter(List<LocalMedia> imgSelectedList) {
        for (LocalMedia localMedia : imgSelectedList) {
            if (localMedia.isCompressed()) {
                String path = localMedia.getCompressPath();
                postUpLoadFile(path);
            }
        }
    }

    /**
     * Posts one file as multipart form field "file" and appends the returned server path when the
     * response type is 200. Uploads run at the same time, so the grid order follows the order
     * responses arrive, not the order of selection.
     */
    private void postUpLoadFile(String path) {
        final MediaType imageType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(path);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(imageType, file));
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("http://app.vendor.example/App/Upload/pic")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //在子线程操作
                String string = response.body().string();
                // The body is parsed off the main thread. Only the parsed bean is handed to the
                // handler, because views and mPicList must be touched on the UI thread.
                final UpLoadPicBean bean = new Gson().fromJson(string, UpLoadPicBean.class);
                //切换到主线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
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
     * Joins the mapped paths of mPicList in order with "|" and posts them, with the text, as a new
     * description under the process id from the "id" extra. For a list [a, b] with both in picMap
     * the field becomes "a|b"; with no pictures it stays empty.
     */
    private void setData() {
        String ids = "";
        int index = 0;
        for (int i = 0; i < mPicList.size(); i++) {
            if (picMap.containsKey(mPicList.get(i))) {
                // index counts the paths already appended, so the separator goes before every path
                // except the first, even when earlier list entries were skipped.
                if (index > 0) {
                    ids += "|" + picMap.get(mPicList.get(i));
                } else {
                    ids = picMap.get(mPicList.get(i));
                }
                index++;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("spd_speed_process_id", getIntent().getStringExtra("id"));
        map.put("spd_args1", textEt.getText().toString());//描述名
        map.put("spd_args2", ids);//图片路径
        map.put("spd_args3", "");
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Speed/descriptionAdd", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean resBase) {
                // On success the screen closes, and the "PRODUCTIONDETAILS" broadcast makes the
                // status list reload.
                finish();
                sendBroadcast(new Intent("PRODUCTIONDETAILS"));
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
    }

    /**
     * Builds the picture field the same way as setData, but posts to the edit endpoint and names
     * the description by the "ids" extra as spd_id.
     */
    private void setDatas() {
        String ids = "";
        int index = 0;
        for (int i = 0; i < mPicList.size(); i++) {
            if (picMap.containsKey(mPicList.get(i))) {
                if (index > 0) {
                    ids += "|" + picMap.get(mPicList.get(i));
                } else {
                    ids = picMap.get(mPicList.get(i));
                }
                index++;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("spd_id", getIntent().getStringExtra("ids"));
        map.put("spd_args1", textEt.getText().toString());//描述名
        map.put("spd_args2", ids);//图片路径
        map.put("spd_args3", "");
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Speed/descriptionEdit", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean resBase) {
                finish();
                sendBroadcast(new Intent("PRODUCTIONDETAILS"));
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
    }

    /**
     * Loads the stored description for the "ids" extra and fills mPicList and picMap from its
     * picture paths before refreshing the grid.
     */
    private void getDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("spd_id", getIntent().getStringExtra("ids"));

        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Speed/descriptionDetail",map, new NetworkUtil.RequestCallBack<SpeedDescriBean>() {
            @Override
            public void onResponse(SpeedDescriBean resBase) {
                for (int i = 0; i < resBase.getData().getSpd_args2().size(); i++) {
                    // Keeps each returned path from index 20 to the end, so a 25-character path
                    // keeps its last 5 characters. A path shorter than 20 characters makes
                    // substring throw StringIndexOutOfBoundsException.
                    String sub = resBase.getData().getSpd_args2().get(i).substring(20, resBase.getData().getSpd_args2().get(i).length());
                    mPicList.add(sub);
                    picMap.put(sub, sub);
                }
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }
}
