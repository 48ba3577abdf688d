/*
 * Lets the user create or edit a demand-feedback entry made of a description, a phone number and
 * up to nine pictures. The "ids" extra picks the mode: "-1" starts empty and submits through the
 * add endpoint, and any other value loads that entry first and submits through the edit endpoint.
 * Each picked picture is uploaded as soon as the selector returns, and the server file path it
 * gets back goes into both mPicList, which the grid shows, and picMap. On submit, the paths in
 * mPicList that are also in picMap are joined with "|" and sent with the two text fields. A
 * delivered response broadcasts ADDFREECUS and closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.GridViewAdapter;
import com.ralsara.shipnet.bean.FreeCustomDetailsBean;
import com.ralsara.shipnet.bean.UpLoadPicBean;
import com.ralsara.shipnet.custom.ScrollGrid;
import com.ralsara.shipnet.util.PictureSelectorConfig;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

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

public class AddFreeCustomizedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private EditText telEt;
    private EditText detailsEt;

    private ScrollGrid gridView;
    /**
     * Holds a reference to mPicList itself, so every change to that list needs
     * notifyDataSetChanged before the grid shows it.
     */
    private GridViewAdapter mGridViewAddImgAdapter;//展示上传的图片的适配器

    private OkHttpClient mOkHttpClient;

    /**
     * Bound to the main looper so OkHttp callbacks, which run on a background thread, can post
     * their Toasts and list changes back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Server paths of the attached pictures in grid order; this order is also the order of the
     * "|"-joined list sent on submit.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Maps each uploaded or loaded path to itself; a path is submitted only if it is a key here.
     */
    private Map<String,String> picMap = new HashMap<>();
    private TextView sureTv;

    @Override
    protected int setLayout() {
        // Pan mode shifts the window so the focused field stays visible above the soft keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_addfreecustomized;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
        sureTv = findViewById(R.id.tv_addfreecus_sure);
        telEt = findViewById(R.id.et_addfreecus_tel);
        detailsEt = findViewById(R.id.et_addfreecus_details);
        gridView = findViewById(R.id.gv_productiondetails);
    }

    @Override
    protected void initData() {
        // The intent must carry an "ids" extra; "-1" means a new entry, and anything else is the
        // id of an existing entry to load and edit.
        if (getIntent().getStringExtra("ids").equals("-1")){
            titleTv.setText("新建需求反馈");
        }else {
            titleTv.setText("修改需求反馈");
            getData();
        }

        // The response cache is 1024 * 1024 * 10 = 10,485,760 bytes and lives in the app's
        // external cache directory.
        File externalCacheDir = this.getExternalCacheDir();
        //设置超时时间
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(externalCacheDir.getAbsoluteFile(), 1024 * 1024 * 10))
                .build();

        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);//展示上传的图片的适配器
        // Prefills the phone from the stored "tel" value; in edit mode getData's response later
        // overwrites it with the saved phone.
        telEt.setText(SharedPreferenceUtil.getSharedStringData(this,"tel"));
    }

    @Override
    protected void initOnclick() {
        sureTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last child is the add tile; with 3 pictures the grid has 4 children, so
                // tapping position 3 opens the selector allowing 9 - 3 = 6 more. With 9 pictures
                // that last cell is a picture and opens the viewer.
                if (position == parent.getChildCount() - 1) {//最后一个位置：图片未满9张时为添加按钮
                    if (mPicList.size() == 9) {
                        //最多添加9张图片
                        viewPluImg(position);
                    } else {
                        //添加凭证图片
                        selectPic(9 - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    /**
     * 查看添加的图片
     *
     * @param position
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        // Request code 10 is matched in onActivityResult, which only accepts the returned list
        // when the result code is 11.
        startActivityForResult(intent, 10);
    }

    /**
     * 添加图片
     */
    private void selectPic(int max) {
        //PictureSelectorConfig调用自定义的图片选择
        PictureSelectorConfig.initMultiConfig(this, max);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addfreecus_sure:
                // Submits only when both the description and the phone are non-empty; otherwise
                // the tap does nothing and shows no message.
                if (!TextUtils.isEmpty(detailsEt.getText().toString())&&!TextUtils.isEmpty(telEt.getText().toString())) {//请完善信息
                    if (getIntent().getStringExtra("ids").equals("-1")){
                        setData();
                    }else {
                        setDatas();
                    }

                }
                break;
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片选择回调
            List<LocalMedia> mList = PictureSelector.obtainMultipleResult(data);
            // Selected images are not shown directly; they appear in the grid only after each one
            // uploads successfully.
            refreshAdapter(mList);
        }
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> imgList = data.getStringArrayListExtra("img_list");
            // Clears and refills the same list object so the adapter keeps its reference; paths
            // dropped here stay in picMap but are no longer submitted, because submit walks
            // mPicList.
            mPicList.clear();
            mPicList.addAll(imgList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 相册回调
     *
     * @param picList 已选择的图片的集合
     */
    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            //被压缩后的图片路径
            if (localMedia.isCompressed()) {
                // Only compressed images are uploaded; a selected item without a compressed copy
                // is silently skipped.
                String compressPath = localMedia.getCompressPath();
                postUpLoadFile(compressPath);
            }
        }
    }

    /**
     * 图片上传的方法
     *
     * @param fileUrl 这onActivityResult返回的图片地址
     */
    private void postUpLoadFile(String fileUrl) {
        //设置类型
        MediaType imageType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(fileUrl);
        // The server receives the image as a single form part named "file", keeping the local file
        // name.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(imageType, file));
        //创建RequestBody
        RequestBody body = builder.build();
        //创建Request
        final Request request = new Request.Builder().url("http://api.server.example/App/Upload/pic").post(body).build();
        // Calls are enqueued asynchronously, so several uploads can run at once and are appended
        // to the list in whatever order they finish.
        final Call call = mOkHttpClient.newCall(request);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure arrives on OkHttp's background thread, so the Toast is posted to the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddFreeCustomizedActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed off the main thread, and only the parsed bean is
                // handed to the UI thread.
                String string = response.body().string();
               final UpLoadPicBean bean = new Gson().fromJson(string,UpLoadPicBean.class);//String请求到的数据
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any response other than type 200, or one that fails to parse into a
                        // bean, counts as a failed upload and adds nothing.
                        if (bean == null || bean.getType() != 200) {
                            Toast.makeText(AddFreeCustomizedActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Registering the path in picMap is what lets setData or setDatas include
                        // it on submit.
                        picMap.put(bean.getData().getFile(),bean.getData().getFile());
                        //(string-id的添加到集合中)
                        mPicList.add(bean.getData().getFile());
                        //(notify通知适配器更新)
                        mGridViewAddImgAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        call.enqueue(callback);
    }
    private void getData(){
        Map<String,String> map=new HashMap<>();
        // Loads the entry named by the "ids" extra so its text and pictures can be edited.
        map.put("d_id",getIntent().getStringExtra("ids"));
        NetworkUtil.getInstance().postRequest(this, "http://api.server.example/App/Demand/detail", map, new NetworkUtil.RequestCallBack<FreeCustomDetailsBean>() {
            @Override
            public void onResponse(FreeCustomDetailsBean bean) {
                detailsEt.setText(bean.getData().getD_title());
                telEt.setText(bean.getData().getD_phone());
                for (int i=0;i<bean.getData().getD_pic().size();i++){
                    // Drops the first 20 characters of each stored picture path and keeps the
                    // rest, so every path must be at least 20 characters long; the kept part is
                    // both displayed and resubmitted.
                    String substring = bean.getData().getD_pic().get(i).substring(20, bean.getData().getD_pic().get(i).length());
                    mPicList.add(substring);
                    picMap.put(substring,substring);
                }
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }
    private void setData(){
        String ids="";
        int index=0;
        // Joins the kept paths with "|": for mPicList [a, b, c] with only a and c in picMap the
        // result is "a|c". With no pictures it stays "".
        for (int i=0;i<mPicList.size();i++){
            if (picMap.containsKey(mPicList.get(i))){
                if (index>0){
                    ids=ids+"|"+picMap.get(mPicList.get(i));
                }else {
                    ids=picMap.get(mPicList.get(i));
                }
                index++;
            }
        }
        Map<String,String> map=new HashMap<>();
        // New entries are tied to the logged-in member id stored under "mid".
        map.put("d_member_id",SharedPreferenceUtil.getSharedStringData(this,"mid"));
        map.put("d_args1",detailsEt.getText().toString());
        map.put("d_args2",telEt.getText().toString());
        map.put("d_args3",ids);
        NetworkUtil.getInstance().postRequest(this, "http://api.server.example/App/Demand/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                // Any delivered response, whatever its type, notifies listeners of ADDFREECUS and
                // closes the screen; onError leaves the screen open with no message.
                sendBroadcast(new Intent("ADDFREECUS"));
                finish();
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }
    private void setDatas(){
        // Builds the same "|"-joined path list as setData.
        String ids="";
        int index=0;
        for (int i=0;i<mPicList.size();i++){
            if (picMap.containsKey(mPicList.get(i))){
                if (index>0){
                    ids=ids+"|"+picMap.get(mPicList.get(i));
                }else {
                    ids=picMap.get(mPicList.get(i));
                }
                index++;
            }
        }
        Map<String,String> map=new HashMap<>();
        // An edit is addressed by the entry id instead of the member id.
        map.put("d_id",getIntent().getStringExtra("ids"));
        map.put("d_args1",detailsEt.getText().toString());
        map.put("d_args2",telEt.getText().toString());
        map.put("d_args3",ids);
        NetworkUtil.getInstance().postRequest(this, "http://api.server.example/App/Demand/edit", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                sendBroadcast(new Intent("ADDFREECUS"));
                finish();
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }
}
