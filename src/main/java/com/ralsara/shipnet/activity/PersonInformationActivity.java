/*
 * Shows the signed-in member's profile from shared preferences and lets the user replace the
 * avatar. initData fills the text rows, loads the stored avatar with Glide, asks the server for
 * the member time and builds the OkHttp client that uploadImg needs, so it must run before any
 * upload. Tapping the head row opens a camera or album sheet, and tackAndSelectPhoto asks for
 * permissions before starting either one. onActivityResult turns the camera bitmap or the
 * selector's compressed file into a path for uploadImg. uploadImg posts the file, then sends the
 * returned path to the member edit endpoint, stores it under "head" and broadcasts CHANGEHEAD.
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
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.TimeBean;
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

public class PersonInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv,telTv,nameTv,companyTv,yqmTv,timeTv;
    private RelativeLayout yqmRl, timeRl, workRl, nameRl, telRl,headRl;
    /**
     * Request code for the camera intent; onActivityResult tells it apart from
     * PictureConfig.CHOOSE_REQUEST, which the album selector result uses.
     */
    private final int PICK = 1;
    /**
     * Stays null until initData builds it, and uploadImg uses it without a check.
     */
    private OkHttpClient mOkHttpClient;
    private ImageView headIv;
    /**
     * OkHttp enqueue callbacks run on a background thread, so this main-looper handler carries
     * toasts and follow-up requests back to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initView() {
        backIv = ((ImageView) findViewById(R.id.iv_include_back));
        titleTv = ((TextView) findViewById(R.id.tv_include_title));

        headRl = ((RelativeLayout) findViewById(R.id.rl_personinformation_head));
        yqmRl = ((RelativeLayout) findViewById(R.id.rl_personinformation_yqm));
        timeRl = ((RelativeLayout) findViewById(R.id.rl_personinformation_time));
        workRl = ((RelativeLayout) findViewById(R.id.rl_personinformation_work));
        nameRl = ((RelativeLayout) findViewById(R.id.rl_personinformation_name));
        telRl = ((RelativeLayout) findViewById(R.id.rl_personinformation_tel));

        telTv = ((TextView) findViewById(R.id.tv_personinformation_tel));
        nameTv = ((TextView) findViewById(R.id.tv_personinformation_name));
        companyTv = ((TextView) findViewById(R.id.tv_personinformation_company));
        companyTv = ((TextView) findViewById(R.id.tv_personinformation_company));
        yqmTv = ((TextView) findViewById(R.id.tv_personinformation_yqm));
        timeTv = ((TextView) findViewById(R.id.tv_personinformation_time));

        headIv = ((ImageView) findViewById(R.id.iv_personinformation_head));
    }

    @Override
    protected void initData() {
        titleTv.setText("个人信息");

        telTv.setText(SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"tel"));
        nameTv.setText(SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"name"));
        companyTv.setText(SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"company"));

        // A stored value starting with "h" is loaded as an absolute URL. Any other value is a
        // server-relative path and gets the host prefix, so "/a.jpg" becomes the host plus
        // "/a.jpg".
        if (SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"head").substring(0,1).equals("h")){
            Glide.with(PersonInformationActivity.this).load(SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"head")).into(headIv);
        }else {
            Glide.with(PersonInformationActivity.this).load("http://app.example"+SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"head")).into(headIv);
        }

        File externalCacheDir = getExternalCacheDir();
        // The client uses a 15 s connect timeout, 20 s write and read timeouts, and a 10 MiB
        // response cache (1024*1024*10 = 10,485,760 bytes) in the external cache directory.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(externalCacheDir.getAbsoluteFile(), 1024 * 1024 * 10)
                ).build();

        yqmTv.setText(SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"code"));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("memberid",SharedPreferenceUtil.getSharedStringData(this,"mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Member/getMemberTime", paramsMap, new NetworkUtil.RequestCallBack<TimeBean>() {
            @Override
            public void onResponse(TimeBean result) {
                // A data value of "0" clears the time and hides its row; any other value shows the
                // row with that text. Errors are ignored, so the row keeps the visibility the
                // layout gave it.
                if (result.getData().equals("0")){
                    timeTv.setText("");
                    timeRl.setVisibility(View.GONE);
                }else {
                    timeRl.setVisibility(View.VISIBLE);
                    timeTv.setText(result.getData());
                }
            }

            @Override
            public void onError(String errMsg, int errorNo) {

            }
        });
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
       // The code row and the time row get no listener, so they only display values.
       headRl.setOnClickListener(this);
        workRl.setOnClickListener(this);
        nameRl.setOnClickListener(this);
        telRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.rl_personinformation_head:
                // The action sheet has two items: position 0 (camera) and position 1 (album).
                // tackAndSelectPhoto receives that position.
                new AlertView("请选择", null, "取消", null, new String[]{"拍照", "相册"}, this, AlertView.Style.ActionSheet,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                tackAndSelectPhoto(position);
                            }
                        }).show();
                break;
            case R.id.rl_personinformation_name:
                // The name, phone and work rows open their editing screens and finish this one, so
                // it is not on the back stack when those screens close.
                startActivity(new Intent(this,SetNameActivity.class));
                finish();
                break;
            case R.id.rl_personinformation_tel:
                startActivity(new Intent(this,ChangeTelActivity.class));
                finish();
                break;
            case R.id.rl_personinformation_work:
                startActivity(new Intent(this,SetWorkActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void tackAndSelectPhoto(final int position) {
        // Camera and external-storage write permission are both requested for either choice, with
        // request code 0. The chosen action runs only after both are granted.
        XPermissionUtils.requestPermissions(this, 0, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (position == 0) {
                    // The intent carries no output URI, so the camera returns its picture through
                    // the result intent and not as a file this code chose.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, PICK);
                }
                if (position == 1) {
                    // The selection comes back through onActivityResult under
                    // PictureConfig.CHOOSE_REQUEST, not under PICK.
                    selectPic(1);
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                // On denial the user only sees a toast, plus a second one when the denial is
                // permanent; nothing is retried.
                Toast.makeText(PersonInformationActivity.this, "获取拍照权限失败", Toast.LENGTH_SHORT).show();
                if (alwaysDenied) {
                    Toast.makeText(PersonInformationActivity.this, "总是不提示", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 拍照或相册选择后的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK: //自定义拍照值
                if (resultCode == RESULT_OK) {
                    // 获取拍出来的照片
                    Uri uri = data.getData();
                    // The code first tries to decode a file at the returned URI's path. If there
                    // is no URI or decoding fails, it falls back to the bitmap in the extras under
                    // "data".
                    Bitmap srcbitmap = null;
                    if (uri != null) {
                        srcbitmap = BitmapFactory.decodeFile(uri.getPath());
                    }
                    if (srcbitmap == null) {//防止自定义拍照后，data为空
                        Bundle bundleExtras = data.getExtras();
                        // Without extras there is no bitmap to save, so the user sees a toast and
                        // no upload starts.
                        if (bundleExtras == null) {
                            Toast.makeText(PersonInformationActivity.this, "拍照失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // 获取自定义拍照图片
                        srcbitmap = (Bitmap) bundleExtras.get("data");
                    }
                    //存储路径
                    String PATH = getExternalFilesDir(Environment.getDataDirectory().getPath()) + "/meitian_photos";
                    File destDir = new File(PATH);
                    if (!destDir.exists()) {
                        destDir.mkdir();
                    }
                    String fileName = "shipnet" + new SimpleDateFormat("yyyyMMddssSSS").format(new Date()) + ".jpg";
                    FileOutputStream fos = null;//装载流（文件输出流）
                    try {
                        File file = new File(PATH, fileName);
                        fos = new FileOutputStream(file);
                        // The bitmap is written as JPEG at quality 100 and its path goes to
                        // uploadImg. The finally block closes the stream whether or not writing
                        // succeeded.
                        srcbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        //上传图片
                        uploadImg(file.getPath());
                    } catch (Exception e) {
                        // Failures are only printed, so the user gets no message for a failed
                        // save.
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }

        // This check sits outside the switch, so the selector result is handled for any request
        // code that matches CHOOSE_REQUEST.
        if (requestCode == PictureConfig.CHOOSE_REQUEST &&resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(selectList);
        }

    }

    private void selectPic(int multiple) {
        PictureSelectorConfig.initSingleConfig(PersonInformationActivity.this);
    }

    /**
     * Only entries the selector compressed are uploaded, each from its compressed path;
     * uncompressed entries are skipped without notice. Several compressed entries start one upload
     * each.
     */
    private void refreshAdapter(List<LocalMedia> list) {
        for (LocalMedia media : list) {
            if (media.isCompressed()) {//压缩过,此属性为ture
                uploadImg(media.getCompressPath());
            }
        }
    }

    private void uploadImg(String path) {
        MediaType imageType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The local file shows as the avatar before the server answers, so the image changes even
        // if the upload later fails.
        Glide.with(PersonInformationActivity.this).load(path).into(headIv);
        File file = new File(path);//图片地址
        // The image goes in one multipart form field named "file", carrying the file's own name.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(imageType, file));
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder()
                .url("http://app.example/App/Upload/pic")
                .post(multipartBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PersonInformationActivity.this, "更换头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read and parsed with Gson on OkHttp's background thread; only UI
                // work is posted to mHandler.
                final String json = response.body().string();
                final UpLoadPicBean bean = new Gson().fromJson(json, UpLoadPicBean.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean or a type other than 200 counts as failure, and the member
                        // record is not edited.
                        if (bean == null || bean.getType() != 200) {
                            Toast.makeText(PersonInformationActivity.this, "更换头像失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map< String, String> paramsMap = new HashMap<>();
                        paramsMap.put("m_id",SharedPreferenceUtil.getSharedStringData(PersonInformationActivity.this,"mid"));
                        // The host prefix makes the stored head value absolute, so the next
                        // initData takes the branch for values starting with "h".
                        paramsMap.put("m_head","http://app.example"+bean.getData().getFile());
                        NetworkUtil.getInstance().postRequest(PersonInformationActivity.this, "http://app.example/App/Member/editMember", paramsMap, new NetworkUtil.RequestCallBack<BaseBean>() {
                            @Override
                            public void onResponse(BaseBean result) {
                                // The preference is updated only after the edit request succeeds.
                                // The CHANGEHEAD broadcast lets other registered receivers reload
                                // the avatar.
                                SharedPreferenceUtil.setSharedStringData(PersonInformationActivity.this,"head", "http://app.example"+bean.getData().getFile());
                                sendBroadcast(new Intent("CHANGEHEAD"));
                                Toast.makeText(PersonInformationActivity.this, "更换头像成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String errMsg, int errorNo) {
                                Toast.makeText(PersonInformationActivity.this, "更换头像失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_personinformation;
    }

}
