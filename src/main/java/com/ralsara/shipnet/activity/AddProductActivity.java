/*
 * Lets a shop user create a new product or edit an existing one, with a name, a description and
 * one picture. The "id" extra picks the mode: "1" means create, and anything else means edit,
 * which first loads the product named by the "ids" extra into the form. A picture taken with the
 * camera or chosen from the album is shown at once and uploaded with OkHttp, and the server path
 * that comes back is kept in msg_pic. Submitting needs that path plus non-empty text. It then
 * posts to the add or edit endpoint, broadcasts "DELETEMYPRODUCT" and closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.ShopProductDetailsBean;
import com.ralsara.shipnet.bean.UpLoadPicBean;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

public class AddProductActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv,sureTv;
    private ImageView headIv;
    private EditText nameEt;
    private EditText detailsEt;
    /**
     * Request code for the camera intent; onActivityResult uses it to tell camera results apart
     * from the album picker's PictureConfig.CHOOSE_REQUEST.
     */
    private final int PICK = 1;
    /**
     * Built in initData and used only by uploadImg, so initData must run before any picture is
     * uploaded.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Server-side path of the product picture, set by a successful upload or by the first picture
     * loaded in edit mode; submit does nothing while it is null or empty.
     */
    private String msg_pic;

    @Override
    protected int setLayout() {
        return R.layout.activity_addproduct;
    }

    @Override
    protected void initView() {
        backIv=(ImageView)findViewById(R.id.iv_include_back);
        titleTv=(TextView)findViewById(R.id.tv_include_title);
        headIv=findViewById(R.id.iv_addproduct_head);
        sureTv=(TextView)findViewById(R.id.tv_addproduct_sure);
        nameEt=(EditText)findViewById(R.id.et_addproduct_name);
        detailsEt=(EditText)findViewById(R.id.et_addproduct_details);
    }

    @Override
    protected void initData() {
        // The "id" extra chooses create mode ("1") or edit mode; the same check is repeated on
        // submit to pick the endpoint.
        if (getIntent().getStringExtra("id").equals("1")){
            titleTv.setText("新增产品");
        } else {
            titleTv.setText("修改产品");
            // In edit mode the form is filled when the response arrives, so anything the user
            // types before then can be overwritten.
            getDetails();
        }
        /*
        设置okhttp
         */
        File sdcache = getExternalCacheDir();
        // Connect timeout is 15 s and read and write timeouts are 20 s; the response cache holds
        // 10 * 1024 * 1024 = 10,485,760 bytes in the app's external cache directory.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), 10 * 1024 * 1024))
                .build();
        
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        headIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_addproduct_sure:
                // All three checks must pass or the tap does nothing and shows no message; msg_pic
                // is checked first because the product cannot be saved without an uploaded
                // picture.
                if (!TextUtils.isEmpty(msg_pic)) {
                    if (!TextUtils.isEmpty(nameEt.getText().toString())) {
                        if (!TextUtils.isEmpty(detailsEt.getText().toString())) {
                            if (getIntent().getStringExtra("id").equals("1")){
                                getData();
                            } else {
                                getDatas();
                            }
                        }
                    }
                }
                break;
            case R.id.iv_addproduct_head:
                // Action-sheet item 0 is the camera and item 1 the album; tackAndSelectPhoto maps
                // the position passed here to that choice.
                new AlertView("请选择", null, "取消", null,
                        new String[]{"拍照", "相册"},
                        this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        tackAndSelectPhoto(position);
                    }
                }).show();
                break;
        }
    }

    private void tackAndSelectPhoto(final int position) {
        // Camera and storage permissions are both requested whichever source was picked, and
        // nothing is launched until they are granted.
        XPermissionUtils.requestPermissions(AddProductActivity.this, 0,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Positions other than 0 and 1 fall through both checks and do nothing.
                        if (position == 0) {
                            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, PICK);
                        }
                        if (position == 1) {
                            selectPic(1);
                        }
                    }
                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                        Toast.makeText(AddProductActivity.this, "获取拍照权限失败", Toast.LENGTH_SHORT).show();
                        // alwaysDenied adds a second toast after the general failure toast.
                        if (alwaysDenied) {
                            Toast.makeText(AddProductActivity.this, "总是不提示", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    Bitmap originalBitmap = null;
                    // Decoding first tries the file path of the returned URI; when there is no URI
                    // or it cannot be decoded, the small bitmap in the "data" extra is used
                    // instead.
                    Uri originalUri =data.getData();
                    if (originalUri != null)
                        originalBitmap = BitmapFactory.decodeFile(originalUri.getPath());
                    if (originalBitmap == null) {
                        Bundle extras = data.getExtras();
                        // No decodable URI and no extras means there is no image, so the method
                        // toasts and returns before any file is written.
                        if (extras == null) {
                            Toast.makeText(AddProductActivity.this,"拍照失败",Toast.LENGTH_LONG).show();
                            return;
                        }
                        originalBitmap = (Bitmap) extras.get("data");
                    }
                    FileOutputStream out = null;
                    try {
                        // The JPEG goes into a subfolder of the app's external files directory;
                        // mkdir creates only the last folder, so its parent must already exist.
                        String  path =  this.getExternalFilesDir(Environment.getDataDirectory()
                                .getPath()) + "/meitian_photos";
                        File f=new File(path);
                        if (!f.exists())
                            f.mkdir();
                        // The file name is "shipnet" plus the formatted timestamp digits plus
                        // ".jpg", so two captures whose timestamp text matches write to the same
                        // file.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddssSSS");
                        String str = format.format(new Date());
                        String imagename=new StringBuilder().append("shipnet")
                                .append(str).append(".jpg").toString();

                        File file =new File(path, imagename);
                        out = new FileOutputStream(file);
                        // Quality 100 keeps full JPEG quality; uploadImg then sends this file by
                        // path, and any exception before that skips the upload and is only
                        // printed.
                        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        uploadImg(file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null)
                                out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Pictures chosen in the album come back here under PictureSelector's request code.
            case PictureConfig.CHOOSE_REQUEST://图片选择结果回调
                if (resultCode == Activity.RESULT_OK) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(selectList);
                }
                break;
        }
    }

    private void selectPic(int position){
        PictureSelectorConfig.initSingleConfig(this);
    }

    /**
     * Only compressed entries are uploaded, each from its compressed file path; every successful
     * upload overwrites msg_pic, so with several pictures the last response to arrive wins.
     */
    private void refreshAdapter(List<LocalMedia> selectList) {
        for (LocalMedia picture:selectList
                ) {
            if (picture.isCompressed()) {
                uploadImg(picture.getCompressPath());
            }
        }
    }

    private void uploadImg(String path) {
        MediaType imageType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The local file is previewed in headIv before the upload starts, so the preview still
        // appears when the upload later fails.
        Glide.with(this).load(path).into(headIv);
        File mFile = new File(path);
        // The single form part is named "file" and carries the file's own name.
        builder.addFormDataPart("file", mFile.getName(), RequestBody.create(imageType, mFile));
        MultipartBody mMultipartBody = builder.build();
        Request request = new Request.Builder()
                .url("http://app.example/App/Upload/pic")
                .post(mMultipartBody)
                .build();
        // enqueue runs the call on an OkHttp background thread, so both callbacks switch to the UI
        // thread before they touch views or msg_pic.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddProductActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body; if JSON parsing yields null, the null check
                // below treats it as a failed upload.
                String str = response.body().string();
                Gson gson = new Gson();
                final UpLoadPicBean picBean = gson.fromJson(str, UpLoadPicBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A type of 200 marks success, and the returned file path becomes msg_pic,
                        // which allows submitting.
                        if (picBean != null && picBean.getType() == 200) {
                            msg_pic = picBean.getData().getFile();
                        } else {
                            Toast.makeText(AddProductActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Creates the product under the shop id stored in shared preferences as "id"; on success it
     * broadcasts "DELETEMYPRODUCT" and closes, and on error the screen stays open with no message.
     */
    private void getData(){
        Map<String, String> map=new HashMap<>();
        map.put("ms_id", SharedPreferenceUtil.getSharedStringData(this,"id"));
        map.put("msg_title",nameEt.getText().toString());
        map.put("msg_detail",detailsEt.getText().toString());
        map.put("msg_pic",msg_pic);
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/ShopGoods/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                sendBroadcast(new Intent("DELETEMYPRODUCT"));
                finish();
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
    /**
     * Loads the product named by the "ids" extra. Only the first entry of the picture list is
     * shown and stored, and an empty list leaves msg_pic unset, so a new picture must be uploaded
     * before saving.
     */
    private void getDetails(){
        Map<String, String> map=new HashMap<>();
        map.put("msg_id",getIntent().getStringExtra("ids"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/ShopGoods/detail", map, new NetworkUtil.RequestCallBack<ShopProductDetailsBean>() {
            @Override
            public void onResponse(ShopProductDetailsBean bean) {
                nameEt.setText(bean.getData().getMsg_title());
                detailsEt.setText(bean.getData().getMsg_detail());
                if (!bean.getData().getMsg_pic().isEmpty()) {
                    Glide.with(AddProductActivity.this).load(bean.getData().getMsg_pic().get(0)).into(headIv);
                    msg_pic = bean.getData().getMsg_pic().get(0);
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
    /**
     * Saves edits to the product named by the "ids" extra. It sends the same fields as getData but
     * keys them by msg_id rather than the shop id, and it sends the same broadcast on success.
     */
    private void getDatas(){
        Map<String, String> map=new HashMap<>();
        map.put("msg_id",getIntent().getStringExtra("ids"));
        map.put("msg_title",nameEt.getText().toString());
        map.put("msg_detail",detailsEt.getText().toString());
        map.put("msg_pic",msg_pic);
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/ShopGoods/edit", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                sendBroadcast(new Intent("DELETEMYPRODUCT"));
                finish();
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
    }
}
