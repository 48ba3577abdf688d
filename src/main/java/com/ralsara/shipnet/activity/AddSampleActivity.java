/*
 * Lets the user add a new sample or edit an existing one: a title plus a list of uploaded files,
 * each an image or a PDF. Each chosen file is uploaded right away with OkHttp. The server's reply
 * gives a display name and a stored file reference, which go into two parallel lists shown by the
 * adapter. On submit, the two lists are joined into a JSON array string and posted with the title
 * to the add or edit endpoint. The "id" extra picks the mode: "1" means add, and any other value
 * means edit, which first loads the existing title and files using the "ids" extra.
 */
package com.ralsara.shipnet.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.AddSampleAdapter;
import com.ralsara.shipnet.bean.ShopSampleDetailsBean;
import com.ralsara.shipnet.bean.UpLoadFileBean;
import com.ralsara.shipnet.util.PictureSelectorConfig;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.permission.XPermissionUtils;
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

/**
 * 新增或修改样本
 */
public class  AddSampleActivity extends BaseActivity implements View.OnClickListener {

    // 头部标题、返回图片
    private ImageView backIv;
    private TextView titleTv;
    private EditText nameEt;
    private TextView addTv,sureTv;
    private ListView listView;
    private AddSampleAdapter adapter;
    /**
     * Display names shown in the list. fileList holds the matching server file references at the
     * same indexes. Every add, remove and clear in this class touches both lists together, so
     * index i in one always pairs with index i in the other.
     */
    private List<String> list = new ArrayList<>();
    private List<String> fileList = new ArrayList<>();

    /**
     * Bound to the main looper so OkHttp callbacks, which arrive on a background thread, can post
     * UI and list updates back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built in initData with a 15 s connect timeout, 20 s read and write timeouts, and a 10 * 1024
     * * 1024 = 10,485,760 byte cache under the external cache dir. Only uploadPDF uses it.
     */
    private OkHttpClient mOkHttpClient;

    @Override
    protected void initView() {
        backIv=findViewById(R.id.iv_include_back);
        titleTv=findViewById(R.id.tv_include_title);
        addTv=findViewById(R.id.tv_addsample_add);
        nameEt=findViewById(R.id.et_addsample_name);
        listView=findViewById(R.id.lv_addsample);
        sureTv=findViewById(R.id.tv_addsample_sure);
    }

    @Override
    protected void initData() {
        // An "id" extra of "1" selects add mode. Any other value selects edit mode, and onClick
        // repeats the same test to pick the submit endpoint.
        if (getIntent().getStringExtra("id").equals("1")){
            titleTv.setText("新增样本");
        }else {
            titleTv.setText("修改样本");
            // Edit mode pre-fills the title and file lists from the server before the user changes
            // anything.
            getDetails();
        }

        //缓存路径文件
        File file = getExternalCacheDir();

        //初始化OkHttpClient
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(file.getAbsoluteFile(), 10 * 1024 * 1024))
                .build();
        // Starts empty. It gets data only through setList, called after an upload succeeds or
        // after the edit details load.
        adapter=new AddSampleAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //进行删除操作
                new AlertView("", "您是否要删除当前选择的样本", "取消", new String[]{"确认"}, null, AddSampleActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position1) {
                        // "确认" is the only entry in the button array, so index 0 means the user
                        // confirmed the delete.
                        if (position1 == 0) {//点击“确认”按钮

                            // Removes the same index from both lists to keep names and file
                            // references paired. The outer position is final so this inner
                            // callback can use it.
                            list.remove(position);
                            fileList.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back://返回
                // Both lists are cleared before finishing; onKeyDown does the same for the
                // hardware back key.
                list.clear();
                fileList.clear();
                finish();
                break;
            case R.id.tv_addsample_add://添加
                // Action-sheet index 0 is the album and 1 is the PDF picker. The index is passed
                // straight to tackAndSelectPhoto.
                new AlertView("请选择",null, "取消", null, new String[]{"相册", "PDF文件"}, this, AlertView.Style.ActionSheet, new OnItemClickListener(){
                    public void onItemClick(Object o, final int position) {
                        tackAndSelectPhoto(position);
                    }
                }).show();
                break;
            case R.id.tv_addsample_sure://提交
                // Submission goes ahead only with a non-empty title and at least one uploaded
                // file. Otherwise the click does nothing and shows no message.
                if(!TextUtils.isEmpty(nameEt.getText().toString())&&!fileList.isEmpty()){
                    if (getIntent().getStringExtra("id").equals("1")){
                        setData();
                    }else {
                        setDatas();
                    }

                }
                break;
        }
    }

    /**
     * 选择相册或者PDF文件
     * @param position 0-相册，1-PDF文件
     */
    private void tackAndSelectPhoto(final int position) {
        // 请求运行时权限
        XPermissionUtils.requestPermissions(this, 0,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // After permissions are granted, 0 opens the image picker. 1 opens
                        // PDFListActivity with request code 200, which onActivityResult matches.
                        if (position == 0) {
                            selectPic(1);
                        }
                        if (position == 1) {
                            Intent intent = new Intent(AddSampleActivity.this, PDFListActivity.class);
                            startActivityForResult(intent, 200);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        Toast.makeText(AddSampleActivity.this, "获取拍照权限失败", Toast.LENGTH_SHORT).show();
                        if (alwaysDenied) {
                            Toast.makeText(AddSampleActivity.this, "总是不提示", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * 使用图片选择器
     */
    private void selectPic(final int selectPicType) {
        PictureSelectorConfig.initSingleConfig(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Gets the media items the picker returned in the result intent.
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(localMedia);
                }
                break;
            case 200:
                // The PDF list reports a pick with result code 301 and puts the chosen file path
                // in the "id" extra.
                if (resultCode == 301) {
                    String path = data.getStringExtra("id");
                    uploadPDF(path);
                }
        }
    }

    /**
     * 上传已压缩的图片
     */
    private void refreshAdapter(List<LocalMedia> mediaList) {
        for (final LocalMedia media : mediaList) {
            // Only compressed images are uploaded, using their compressed path. Images that are
            // not compressed are skipped without notice.
            if (media.isCompressed() ) {
                // Each image starts its own async request. Entries are appended as responses
                // arrive, so the list order follows completion order, not selection order.
                uploadPDF(media.getCompressPath());
            }
        }
    }

    private void uploadPDF(String path) {
        Toast.makeText(this, "正在上传，请稍等", Toast.LENGTH_SHORT).show();
        MediaType fileType = MediaType.parse("multipart/form-data");
        // Builds a multipart form with one part named "file", carrying the file's own name and its
        // raw bytes.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(path);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(fileType, file));
        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url("http://app.shop.example/App/Upload/file")
                .post(requestBody)
                .build();
        //异步请求
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 回调在子线程，需切回主线程提示
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(AddSampleActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body here on OkHttp's background thread before switching to the
                // main thread. A body can only be read once.
                String str = response.body().string();
                Gson gson = new Gson();
                final UpLoadFileBean bean = gson.fromJson(str, UpLoadFileBean.class);
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        // A reply counts as success only when it parses and its type is 200. The
                        // name and file reference are then appended as a pair, and the adapter
                        // gets the updated name list.
                        if (bean != null && bean.getType() == 200) {
                            list.add(bean.getData().getName());
                            fileList.add(bean.getData().getFile());
                            adapter.setList(list);
                        } else {
                            Toast.makeText(AddSampleActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


        });
    }

    private void setData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ms_id", SharedPreferenceUtil.getSharedStringData(this, "id"));
        map.put("mss_title", nameEt.getText().toString());
        String json = "[";
        for (int i=0; i<list.size(); i++){
            // Gson.toJson on a String produces a quoted, escaped JSON literal. So list ["a.jpg"]
            // and fileList ["/up/1.jpg"] give [{"name":"a.jpg","file":"/up/1.jpg"},, and the
            // trailing comma is cut below.
            json+="{"+new Gson().toJson("name")+":"+new Gson().toJson(list.get(i))+","+new Gson().toJson("file")+":"+new Gson().toJson(fileList.get(i))+"},";
        }
        // 去掉末尾多余的逗号
        String trimmed = json.endsWith(",") ? json.substring(0, json.length()-1) : json;
        // With two entries the result is [{...},{...}]. With no entries, "[" has no comma to cut
        // and becomes "[]".
        map.put("mss_file", trimmed+"]");
        // On success, sends the "DELETEMYSAMPLE" broadcast and closes. onError is empty, so a
        // failed request leaves the screen as it is, with no message.
        NetworkUtil.getInstance().postRequest(this, "http://app.shop.example/App/ShopSample/add", map, new NetworkUtil.RequestCallBack<BaseBean>(){
            @Override
            public void onResponse(BaseBean baseBean) {
                sendBroadcast(new Intent("DELETEMYSAMPLE"));
                finish();

            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }

    private void getDetails() {
        Map<String, String> map = new HashMap<String, String>();
        // In edit mode the "ids" extra carries the sample's id. It is sent here as mss_id and
        // again by setDatas.
        map.put("mss_id", getIntent().getStringExtra("ids"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shop.example/App/ShopSample/detail", map, new NetworkUtil.RequestCallBack<ShopSampleDetailsBean>(){
            @Override
            public void onResponse(ShopSampleDetailsBean bean) {
                nameEt.setText(bean.getData().getMss_title());
                // Appends the server's files in order to both lists. This runs once in initData,
                // while the lists are still empty.
                for (int i=0; i<bean.getData().getMss_file().size(); i++){
                    list.add(bean.getData().getMss_file().get(i).getName());
                    fileList.add(bean.getData().getMss_file().get(i).getFile());
                }
                adapter.setList(list);
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }

    private void setDatas() {
        Map<String, String> map = new HashMap<String, String>();
        // Edit posts the sample's own id from the "ids" extra. Add posts the "id" value stored in
        // shared preferences as ms_id.
        map.put("mss_id", getIntent().getStringExtra("ids"));
        map.put("mss_title", nameEt.getText().toString());
        String json = "[";
        for (int i=0; i<list.size(); i++){
            // The same array construction as setData, worked through there.
            json+="{"+new Gson().toJson("name")+":"+new Gson().toJson(list.get(i))+","+new Gson().toJson("file")+":"+new Gson().toJson(fileList.get(i))+"},";
        }
        // 去掉末尾多余的逗号
        String trimmed = json.endsWith(",") ? json.substring(0, json.length()-1) : json;
        map.put("mss_file", trimmed+"]");
        NetworkUtil.getInstance().postRequest(this, "http://app.shop.example/App/ShopSample/edit", map, new NetworkUtil.RequestCallBack<BaseBean>(){
            @Override
            public void onResponse(BaseBean baseBean) {
                sendBroadcast(new Intent("DELETEMYSAMPLE"));
                finish();

            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key clears both lists, then default handling proceeds, which normally
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //清空数据
            list.clear();
            fileList.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_addsample;
    }
}
