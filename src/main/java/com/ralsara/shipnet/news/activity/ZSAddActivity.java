/*
 * Edits the picture and file attachments of one certificate and saves them. getData fills mPicList
 * and pdfList from showDetail, and the grid and list adapters draw those two lists, so every
 * change to them is followed by notifyDataSetChanged or setList. Picked pictures are uploaded one
 * request each through OkHttp, and the returned paths are appended on the main thread through
 * handler. A picked file is first copied into the cache folder on a worker thread and then
 * uploaded the same way. setData turns both lists into one updateDetail request and closes the
 * screen when it succeeds.
 */
package com.ralsara.shipnet.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.activity.PlusImageActivity;
import com.ralsara.shipnet.bean.UpLoadFileBean;
import com.ralsara.shipnet.bean.UpLoadPicBean;
import com.ralsara.shipnet.news.adapter.PDFAdapter;
import com.ralsara.shipnet.news.adapter.PhotoZsGvAdapter;
import com.ralsara.shipnet.news.bean.PDFBean;
import com.ralsara.shipnet.news.bean.ZSAddBean;
import com.ralsara.shipnet.util.PictureSelectorConfig;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Pictures and files of one certificate; its id arrives as the "id" extra (cd_id). It loads what
 * the certificate already has, adds pictures (uploaded to /App/Upload/pic) and files (uploaded to
 * /App/Upload/file), and saves both lists with /App/Check/updateDetail.
 */
public class ZSAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the system file picker. Pictures come back on PictureConfig.CHOOSE_REQUEST
     * and the picture viewer answers 10 with result 11.
     */
    private static final int FILE_REQUEST = 200;

    private ImageView backIv;
    private TextView titleTv;
    private TextView nameTv;
    private TextView addTv;
    private TextView sureTv;
    private GridView gridView;
    private ListView listView;
    private PhotoZsGvAdapter photoAdapter;
    private PDFAdapter pdfAdapter;
    /**
     * Used only by uploadPic and uploadFile and built in initData, so neither upload can run
     * before initData; showDetail and updateDetail go through NetworkUtil instead.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * OkHttp callbacks and the copy thread run off the main thread, so every toast and list change
     * they make is posted through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Server paths of the pictures, in the order they are shown and saved.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * The files, shown by PDFAdapter, which removes rows from this same list.
     */
    private List<PDFBean> pdfList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_zsadd;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
        nameTv = findViewById(R.id.tv_name);
        addTv = findViewById(R.id.tv_add);
        sureTv = findViewById(R.id.tv_sure);
        gridView = findViewById(R.id.gv_photo);
        listView = findViewById(R.id.lv_pdf);
    }

    @Override
    protected void initData() {
        titleTv.setText("上传证书");
        // mPicList is handed over here and is later changed with clear and add, never reassigned,
        // so this adapter keeps the same list object.
        photoAdapter = new PhotoZsGvAdapter(this, mPicList);
        gridView.setAdapter(photoAdapter);
        pdfAdapter = new PDFAdapter(this);
        listView.setAdapter(pdfAdapter);
        // After each change to pdfList, setList is called again with this same list to refresh the
        // rows.
        pdfAdapter.setList(pdfList);

        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // Runs last, after both adapters are attached, because its callback refreshes them.
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell after the last picture is the add cell; it is there only while fewer
                // than 9 pictures are shown.
                if (position == mPicList.size()) {
                    // The selector may return 9 minus the pictures already shown; with 3 pictures
                    // shown it allows 6 more.
                    PictureSelectorConfig.initMultiConfig(ZSAddActivity.this, 9 - mPicList.size());
                } else {
                    // Passing position lets the viewer open at the tapped picture; its answer is
                    // handled in onActivityResult.
                    Intent intent = new Intent(ZSAddActivity.this, PlusImageActivity.class);
                    intent.putStringArrayListExtra("img_list", mPicList);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 10);
                }
            }
        });
    }

    /**
     * Loads the certificate's name, pictures (paths) and files.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("cd_id", getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.appserver.example/App/Check/showDetail", map, new NetworkUtil.RequestCallBack<ZSAddBean>() {
            @Override
            public void onResponse(ZSAddBean response) {
                nameTv.setText(response.getData().getCd_name());
                // Clearing first keeps a second getData from doubling the grid; a null cd_pic
                // leaves it empty.
                mPicList.clear();
                if (response.getData().getCd_pic() != null) {
                    mPicList.addAll(response.getData().getCd_pic());
                }
                photoAdapter.notifyDataSetChanged();
                pdfList.clear();
                if (response.getData().getCd_file() != null) {
                    for (ZSAddBean.DataBean.CdFileBean file : response.getData().getCd_file()) {
                        // Server entries become PDFBean, the same type newly uploaded files use,
                        // so pdfList holds one kind of row.
                        pdfList.add(new PDFBean(file.getName(), file.getFile()));
                    }
                }
                pdfAdapter.setList(pdfList);
            }

            // Load errors show nothing; the lists keep whatever they held.
            @Override
            public void onError(String des, int code) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_add:
                // Opens the system file picker with no MIME restriction.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // CATEGORY_OPENABLE asks for documents that can be opened as a stream, which
                // copyToCache needs for openInputStream.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, FILE_REQUEST);
                break;
            case R.id.tv_sure:
                // Saves the two lists as they stand at the moment of the tap.
                setData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // picture selector result
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only compressed selections are uploaded, from the compressed copy's path; each one
            // starts its own request, so the paths can come back and be appended in any order.
            for (LocalMedia localMedia : selectList) {
                if (localMedia.isCompressed()) {
                    uploadPic(localMedia.getCompressPath());
                }
            }
        }
        // The picture viewer hands back the list left after deletions.
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> tempPicList = data.getStringArrayListExtra("img_list");
            // The returned list is copied into mPicList instead of replacing it, so the object
            // held by photoAdapter stays current.
            mPicList.clear();
            mPicList.addAll(tempPicList);
            photoAdapter.notifyDataSetChanged();
        }
        // data and its Uri are checked because a cancelled pick carries neither.
        if (requestCode == FILE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            Toast.makeText(this, "正在上传，请稍等", Toast.LENGTH_SHORT).show();
            // The picked document is copied into the cache folder under its own name, then
            // uploaded from there; both happen off the main thread.
            new Thread() {
                public void run() {
                    // Reading the provider and writing the copy are file I/O, which is why this
                    // runs on the new thread and not the main one.
                    File file = copyToCache(uri);
                    if (file == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ZSAddActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // uploadFile only enqueues the request, so this thread ends right after
                        // it.
                        uploadFile(file);
                    }
                }
            }.start();
        }
    }

    /**
     * Copies a picked document into the cache folder, named by its display name. Null when it
     * cannot be read.
     */
    private File copyToCache(Uri uri) {
        String name = null;
        // The provider's display name is preferred; a picked report.pdf is saved as report.pdf in
        // the cache folder.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            // Fallback when the provider gives no name.
            name = uri.getLastPathSegment();
        }
        // new File(name).getName() drops any directory part, so a name such as a/b.pdf becomes
        // b.pdf and the copy lands directly in the cache folder; a second pick with the same name
        // overwrites the earlier copy.
        File file = new File(getCacheDir(), new File(name).getName());
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            // Copies in 8192-byte chunks; read returns -1 at the end of the stream, and only the
            // bytes read in each pass are written.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Any read or write error yields null, which the calling thread turns into the failure
            // toast.
            return null;
        }
        return file;
    }

    /**
     * 上传图片，成功后把返回的路径加到图片列表
     */
    private void uploadPic(String path) {
        MediaType imageType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(path);
        // The picture goes in the form field named file, under the file's own name.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(imageType, file));
        Request request = new Request.Builder()
                .url("http://app.appserver.example/App/Upload/pic")
                .post(builder.build())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ZSAddActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on OkHttp's thread; only the parsed bean is handed
                // to the main thread.
                String body = response.body().string();
                final UpLoadPicBean bean = new Gson().fromJson(body, UpLoadPicBean.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The grid holds at most 9 pictures.
                        if (bean != null && bean.getType() == 200 && mPicList.size() < 9) {
                            // Type 200 marks success; a failed reply, or one arriving when 9
                            // pictures are already shown, is dropped here without a toast, unlike
                            // uploadFile.
                            mPicList.add(bean.getData().getFile());
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传文件，成功后把返回的名称和路径加到文件列表
     */
    private void uploadFile(File file) {
        MediaType fileType = MediaType.parse("multipart/form-data");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Same multipart layout as uploadPic: field file, carrying the cached copy's name.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(fileType, file));
        Request request = new Request.Builder()
                .url("http://app.appserver.example/App/Upload/file")
                .post(builder.build())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ZSAddActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                final UpLoadFileBean bean = new Gson().fromJson(body, UpLoadFileBean.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Type 200 marks success; any other reply gets the failure toast.
                        if (bean != null && bean.getType() == 200) {
                            // The name and path the server returns, not the local copy's, are what
                            // setData later saves.
                            pdfList.add(new PDFBean(bean.getData().getName(), bean.getData().getFile()));
                            pdfAdapter.setList(pdfList);
                        } else {
                            Toast.makeText(ZSAddActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the certificate's pictures as "path1|path2" (cd_pic) and its files as a JSON array of
     * {"name","file"} (cd_file). On success the screen shows a toast and closes.
     */
    private void setData() {
        String pic = "";
        // A separator goes before every entry except the first, so ["/a.jpg", "/b.jpg"] becomes
        // "/a.jpg|/b.jpg".
        for (int i = 0; i < mPicList.size(); i++) {
            if (i > 0) {
                pic = pic + "|";
            }
            pic = pic + mPicList.get(i);
        }
        Map<String, String> map = new HashMap<>();
        map.put("cd_id", getIntent().getStringExtra("id"));
        map.put("cd_pic", pic);
        // Gson writes pdfList as a JSON array of its PDFBean objects.
        map.put("cd_file", new Gson().toJson(pdfList));
        NetworkUtil.getInstance().postRequest(this, "http://app.appserver.example/App/Check/updateDetail", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Toast and finish happen for any response NetworkUtil delivers to onResponse.
                Toast.makeText(ZSAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String des, int code) {
                // The screen stays open with its lists, so saving can be tried again.
                Toast.makeText(ZSAddActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
