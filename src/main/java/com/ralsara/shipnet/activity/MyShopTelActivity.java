/*
 * Lets the user view and edit the shop's contact details and logo, then submit them to the
 * backend. initData builds an OkHttpClient with timeouts and a cache, and when the stored "type"
 * preference is "1" it fetches the current shop info to prefill the fields and logoPath. Tapping
 * the head image offers camera or album; after permissions, either result reaches uploadImg
 * through onActivityResult, which previews the image and posts it, and a successful upload stores
 * the returned server path in logoPath. The confirm button sends the whole form only once logoPath
 * and all five text fields are non-empty, and closes the screen on a response.
 */
package com.ralsara.shipnet.activity;

import android.Manifest;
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
import com.ralsara.shipnet.bean.ShopInformationBean;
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

public class MyShopTelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv, headIv;
    private TextView titleTv, sureTv;
    private EditText nameEt, telEt, emailEt, companyEt, detailsEt;
    /**
     * Server-side logo path, written by a successful upload or by the prefill in getData and sent
     * as ms_logo; while it is empty the confirm button does nothing.
     */
    private String logoPath;

    /**
     * Request code for the camera intent; onActivityResult uses it to tell camera results apart
     * from album results, which arrive under PictureConfig.CHOOSE_REQUEST.
     */
    private final int PICK = 1;
    /**
     * Built in initData and used only by uploadImg; other requests in this screen go through
     * NetworkUtil instead.
     */
    private OkHttpClient mOkHttpClient;

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        headIv = (ImageView) findViewById(R.id.iv_myshoptel_head);
        sureTv = (TextView) findViewById(R.id.tv_myshoptel_sure);
        nameEt = (EditText) findViewById(R.id.et_myshoptel_name);
        telEt=(EditText)findViewById(R.id.et_myshoptel_tel);
        emailEt=(EditText)findViewById(R.id.et_myshoptel_email);
        companyEt =(EditText)findViewById(R.id.et_myshoptel_company);
        detailsEt=(EditText)findViewById(R.id.et_myshoptel_details);
    }

    @Override
    protected void initData() {
        titleTv.setText("联系方式");

        // The response cache lives in the app's external cache directory with a limit of 1024 *
        // 1024 * 10 = 10,485,760 bytes.
        File externalCacheDir = getExternalCacheDir();
        //      设置缓存，超时时间
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(externalCacheDir.getAbsoluteFile(), 1024 * 1024 * 10))
                .build();

        // Existing shop data is loaded only when the stored "type" string equals "1"; otherwise
        // every field starts empty and a logo must be uploaded before submitting.
        if (SharedPreferenceUtil.getSharedStringData(MyShopTelActivity.this, "type").equals("1")) {
            getData();
        }
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        headIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_myshoptel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.iv_myshoptel_head:
                // Action sheet with two items, where position 0 is "拍照" (camera) and position 1 is
                // "相册" (album); the position is passed straight to tackAndSelectPhoto.
                new AlertView("请选择", null, "取消", null, new String[]{"拍照", "相册"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(final Object o, final int position) {
                        MyShopTelActivity.this.tackAndSelectPhoto(position);
                    }
                }).show();
                break;
            case R.id.tv_myshoptel_sure:
                // Submission needs a non-empty logoPath plus all five text fields; if any is empty
                // the tap is ignored with no message.
                if (!TextUtils.isEmpty(logoPath) && !TextUtils.isEmpty(nameEt.getText().toString())
                        && !TextUtils.isEmpty(telEt.getText().toString())
                        && !TextUtils.isEmpty(emailEt.getText().toString())
                        && !TextUtils.isEmpty(companyEt.getText().toString())
                        && !TextUtils.isEmpty(detailsEt.getText().toString())) {
                    setData();
                }
                break;
        }
    }

    /**
     * 拍照和相册选择照片
     */
    private void tackAndSelectPhoto(final int position) {
        // Camera and storage permissions are requested together for both choices, and the chosen
        // action only starts once both are granted.
        XPermissionUtils.requestPermissions(MyShopTelActivity.this, 0,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The camera intent is started without an output URI, so the photo comes
                        // back in the result Intent, either as a data URI or as the "data" extra
                        // read in onActivityResult.
                        if (position == 0) {
                            // 相机
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, PICK);
                        }
                        if (position == 1) {
                            // 相册
                            selectPic(1);
                        }
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, final boolean neverAskAgain) {
                        Toast.makeText(MyShopTelActivity.this, "获取拍照权限失败", Toast.LENGTH_SHORT).show();
                        if (neverAskAgain) {
                            Toast.makeText(MyShopTelActivity.this, "总是不提示", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if(resultCode == RESULT_OK){

                    FileOutputStream out = null;
                    // The photo is first decoded from the result URI's path; only if that yields
                    // no bitmap does the code fall back to the bitmap in the result extras.
                    Uri uri = data.getData();
                    Bitmap bitmap = null;
                    if (uri != null) {
                        bitmap = BitmapFactory.decodeFile(uri.getPath());
                    }
                    //再次判定是否为null
                    if (bitmap == null) {
                        //直接从相机返回的数据里获取照片的bitmap对象
                        Bundle extras = data.getExtras();
                        if (extras == null) {
                            Toast.makeText(this, "拍照失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // With no output URI given, the system camera returns a reduced-size
                        // bitmap under the "data" extra.
                        bitmap = (Bitmap) extras.get("data");
                    }
                    try {
                        // Photos are saved in a "meitian_photos" subfolder of the app's external
                        // files directory; mkdir creates only that last level, since
                        // getExternalFilesDir supplies the parent.
                        String path = getExternalFilesDir(Environment.getDataDirectory()
                                .getPath()) + "/meitian_photos";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // 照片的命名，目标文件夹下，以当前时间数字串为名称
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyyMMddssSSS");
                        String str = dateFormat.format(new Date());
                        String imageName = "shipnet" + str + ".jpg";
                        File filePath = new File(path, imageName);
                        out = new FileOutputStream(filePath);
                        // The bitmap is written as JPEG at full quality, and the saved file's path
                        // is then handed to uploadImg; the stream is closed in the finally block
                        // whether or not the write succeeded.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
                        uploadImg(filePath.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Album picks are delivered here as a list of LocalMedia items.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // 相册选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(selectList);
                }
                break;
        }
    }

    private void selectPic(int num) {
        PictureSelectorConfig.initSingleConfig(MyShopTelActivity.this);
    }

    /**
     * Uploads each picked item that has a compressed copy, using that compressed path; items
     * without one are skipped with no message.
     */
    private void refreshAdapter(List<LocalMedia> selectList) {
        for (LocalMedia localMedia : selectList) {
            if (localMedia.isCompressed()) {
                uploadImg(localMedia.getCompressPath());
            }
        }
    }

    /**
     * Shows the local image in headIv straight away, then posts it as a multipart form field named
     * "file" and returns at once. OkHttp runs the callbacks on a background thread, so toasts and
     * the logoPath update are posted back with runOnUiThread. If several uploads run, the last
     * successful response sets logoPath.
     */
    private void uploadImg(String path) {
        MediaType imageType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Glide.with(this).load(path).into(headIv);
        File file = new File(path);
        RequestBody fileBody =  RequestBody.create(imageType, file);
        builder.addFormDataPart("file", file.getName(), fileBody);
        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url("http://app.backend.example/App/Upload/pic")
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyShopTelActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed with Gson on the background thread; a success needs
                // a non-null bean whose type is 200, and its data's file value becomes logoPath.
                String result = response.body().string();
                Gson gson = new Gson();
                final UpLoadPicBean upLoadPicBean = gson.fromJson(result, UpLoadPicBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (upLoadPicBean != null && upLoadPicBean.getType() == 200) {
                            logoPath = upLoadPicBean.getData().getFile();
                        } else {
                            Toast.makeText(MyShopTelActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the form from the member id stored under "mid" and the current fields: nameEt fills
     * both ms_company and ms_name, companyEt goes to ms_address1 and detailsEt to ms_address2. Any
     * response closes the screen, while an error leaves it open with no message.
     */
    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(MyShopTelActivity.this, "mid"));
        map.put("ms_logo",logoPath);
        map.put("ms_company",nameEt.getText().toString());
        map.put("ms_tel",telEt.getText().toString());
        map.put("ms_name",nameEt.getText().toString());
        map.put("ms_email",emailEt.getText().toString());
        map.put("ms_address1",companyEt.getText().toString());
        map.put("ms_address2",detailsEt.getText().toString());
        NetworkUtil.getInstance().postRequest(MyShopTelActivity.this, "http://app.backend.example/App/Shop/editShop", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                finish();
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
    }

    /**
     * Fetches the shop info for the stored member id and fills the screen from it.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(MyShopTelActivity.this, "mid"));
        NetworkUtil.getInstance().postRequest(MyShopTelActivity.this, "http://app.backend.example/App/Shop/getShopInfo", map, new NetworkUtil.RequestCallBack<ShopInformationBean>() {
            @Override
            public void onResponse(ShopInformationBean shopInformationBean) {
                // The logo URL is made by prefixing the backend host to ms_logo, while logoPath
                // keeps the unprefixed value so that setData sends it back in the same form.
                Glide.with(MyShopTelActivity.this).load("http://app.backend.example" + shopInformationBean.getData().getMs_logo()).into(headIv);
                logoPath = shopInformationBean.getData().getMs_logo();
                nameEt.setText(shopInformationBean.getData().getMs_company());
                telEt.setText(shopInformationBean.getData().getMs_tel());
                telEt.setText(shopInformationBean.getData().getMs_tel());
                emailEt.setText(shopInformationBean.getData().getMs_email());
                companyEt.setText(shopInformationBean.getData().getMs_address1());
                detailsEt.setText(shopInformationBean.getData().getMs_address2());
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

}
