/*
 * Lets the user choose a document and hands its path back to the calling screen with result code
 * 301 under the extra "id". A worker thread walks either the external storage root or a fixed
 * app-data subdirectory, collecting files whose names end in docx, doc, pdf, xlsx or ppt into
 * FileItem rows. The UI thread then wraps that list in a new PDFListAdapter. The field lists names
 * the newest scan's list, and a finished scan is shown only while it is still that list, so an
 * older, slower scan cannot overwrite a newer tab. Tab one also launches the system picker, whose
 * choice is copied into the cache dir before its path is returned.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.PDFListAdapter;
import com.ralsara.shipnet.bean.FileItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

public class PDFListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab one scans the storage root (allUrl) and tab two scans the subdirectory (url); the
     * selected tab is drawn white on green, the other black on white.
     */
    private TextView oneTv;
    private TextView twoTv;
    private TextView titleTv;
    private ImageView backIv;
    private ListView lv;
    private TextView tvEmpty;
    /**
     * Replaced rather than updated after each scan that is still current; null until the first
     * scan has posted its result, and read by the row click handler.
     */
    private PDFListAdapter adapter;
    /**
     * Holds the list of the newest scan; a new one is assigned on each tab tap, and finished scans
     * compare against it to decide whether they may be shown.
     */
    private List<FileItem> lists = new ArrayList<>();
    /**
     * Root of external storage with a trailing slash, where every tab-one scan starts;
     * getSuffixFile descends into all readable subfolders below it.
     */
    private String allUrl = Environment.getExternalStorageDirectory() + "/";
    /**
     * Start of every tab-two scan; when this directory does not exist, getSuffixFile returns null
     * and the scan ends in its catch block without replacing the shown list.
     */
    private String url = Environment.getExternalStorageDirectory() + "/android/data/com.tencent.mm/";
    /**
     * Paths whose rows are created with checked set; this class only reads it, during the scans.
     */
    private HashSet<String> pathSet = new HashSet<String>();

    @Override
    protected int setLayout() {
        return R.layout.activity_pdflist;
    }

    @Override
    protected void initView() {
        oneTv = (TextView) findViewById(R.id.tv_one);
        twoTv = (TextView) findViewById(R.id.tv_two);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        lv = (ListView) findViewById(R.id.lv_pdflist);
        tvEmpty = (TextView) findViewById(R.id.tv_pdflist_empty);
    }

    @Override
    protected void initData() {
        titleTv.setText("文件选择");
        // Captures the list the field holds now, so the current-scan check in getData1 compares
        // against this exact list; the walk runs off the UI thread because it reads the whole
        // storage tree.
        final List<FileItem> scan = lists;
        new Thread() {
            public void run() {
                getData1(scan);
            }
        }.start();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions index the adapter built from the last shown scan, so the returned path
                // is the one in the tapped row.
                FileItem item = adapter.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("id", item.getPath());
                // The same reply, 301 with the path under "id", is sent by onActivityResult for a
                // picked file, so the caller handles both alike.
                PDFListActivity.this.setResult(301, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_one:
                // Opens the system file picker with no MIME restriction (a picked file is handed back
                // in onActivityResult) and also rescans the storage root beneath it, so the tab
                // still shows that list when the picker is left without a pick.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//无类型限制
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
                // Each scan fills a new list of its own; the shown list stays as it is until the
                // scan of the latest tap has finished.
                final List<FileItem> scanOne = lists = new ArrayList<>();
                oneTv.setTextColor(getResources().getColor(R.color.white));
                oneTv.setBackground(getDrawable(R.color.green));
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoTv.setBackground(getDrawable(R.color.white));
                new Thread() {
                    public void run() {
                        getData1(scanOne);
                    }
                }.start();
                break;
            case R.id.tv_two:
                // A fresh list here means a tab-one scan still running no longer matches the field
                // and drops its result when it finishes.
                final List<FileItem> scanTwo = lists = new ArrayList<>();
                twoTv.setTextColor(getResources().getColor(R.color.white));
                twoTv.setBackground(getDrawable(R.color.green));
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneTv.setBackground(getDrawable(R.color.white));
                new Thread() {
                    public void run() {
                        getData2(scanTwo);
                    }
                }.start();
                break;
        }
    }

    /**
     * The file picked in the system picker (tab one) is copied into the cache under its name and
     * handed back as a chosen list row is, since the caller uploads a file by its path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker request 1 is handled; a cancelled picker (no RESULT_OK) leaves this screen
        // open, with the tab's scan still filling its list.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        // DISPLAY_NAME is preferred because the URI's last segment need not be the file's name;
        // the segment is used only when the provider gives no cursor or no row.
        String name = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getLastPathSegment();
        if (cursor != null) {
            cursor.close();
        }
        // getName() keeps only the part after the last separator, so a display name such as
        // "docs/a.pdf" becomes a.pdf in the cache dir; a later pick with the same name writes over
        // the earlier copy.
        File file = new File(getCacheDir(), new File(name).getName());
        // try-with-resources closes both the input stream and the sink even when the copy fails;
        // writeAll reads the source until it is exhausted.
        try (InputStream in = getContentResolver().openInputStream(uri); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(Okio.source(in));
        } catch (IOException e) {
            // On a failed copy no result is set and the screen stays open, so the user can pick
            // again or choose from the list.
            Toast.makeText(this, "文件读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("id", file.getPath());
        setResult(301, intent);
        finish();
    }

    /**
     * 扫描存储根目录下的文档文件
     */
    private void getData1(final List<FileItem> lists) {
        // Runs on a worker thread and fills the list passed in, which is the one captured for this
        // scan and not necessarily the current field. Five passes over the same tree, one per
        // suffix, put all docx rows first, then doc, pdf, xlsx and ppt; within a pass the order
        // follows listFiles and the depth-first walk.
        List<File> files = null;
        List<File> docxList = new ArrayList<>();
        //查询docx后缀文件
        docxList = new ArrayList<>();

        // Any exception, including the NullPointerException from files.size() when getSuffixFile
        // returns null for a missing root, is swallowed by the empty catch; no adapter is set, so
        // the previous rows stay on screen.
        try {
            // Matching is by the end of the name, case-sensitive and without a dot: "a.docx"
            // matches "docx" but not "doc", and "A.PDF" matches no pass.
            files = getSuffixFile(docxList, allUrl, "docx");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                // The name normally equals getName(); the substring after the last "/" is used
                // only when that is empty, e.g. "/sdcard/x/report.pdf" gives "report.pdf".
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                // Size and time are set to 0 instead of being read from disk.
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                // Rows whose path is already in pathSet start out checked.
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

        List<File> docList = new ArrayList<>();
        //查询doc后缀文件
        docList = new ArrayList<>();
            // Each pass walks the whole tree again, so the storage root is read five times per
            // scan.
            files = getSuffixFile(docList, allUrl, "doc");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

        List<File> pdfList = new ArrayList<>();
        //查询pdf后缀文件
        pdfList = new ArrayList<>();
            files = getSuffixFile(pdfList, allUrl, "pdf");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

        List<File> excelList = new ArrayList<>();
        //查询excel后缀文件
        excelList = new ArrayList<>();
            // Only the "xlsx" ending is collected here.
            files = getSuffixFile(excelList, allUrl, "xlsx");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

        List<File> pptList = new ArrayList<>();
        //查询ppt后缀文件
        pptList = new ArrayList<>();
            // "ppt" matches names ending exactly in ppt, so "b.pptx" is not listed by this pass.
            files = getSuffixFile(pptList, allUrl, "ppt");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

            // The adapter is built on the UI thread only after all five passes, so a partly filled
            // list is never shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Compares references: tapping tab two while this scan runs puts a new list in
                    // the field, so this list no longer matches and its rows are never shown.
                    if (lists != PDFListActivity.this.lists) {
                        return;// a later tap has started another scan
                    }
                    // A new adapter is made each time instead of notifying the old one, since the
                    // list object itself changes per scan.
                    adapter = new PDFListAdapter(PDFListActivity.this, lists);
                    lv.setAdapter(adapter);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 扫描微信目录下的文档文件
     */
    private void getData2(final List<FileItem> lists) {
        // Same five suffix passes as getData1 but rooted at url, with the same rule that the
        // result is shown only while its list is still current.
        List<File> files = null;
        List<File> docxList = new ArrayList<>();
        //查询docx后缀文件
        docxList = new ArrayList<>();

        try {
            // When url does not exist this returns null and files.size() throws into the empty
            // catch, so after tapping tab two the list view keeps the rows of the earlier scan.
            files = getSuffixFile(docxList, url, "docx");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

            List<File> docList = new ArrayList<>();
            //查询doc后缀文件
            docList = new ArrayList<>();
            files = getSuffixFile(docList, url, "doc");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

            List<File> pdfList = new ArrayList<>();
            //查询pdf后缀文件
            pdfList = new ArrayList<>();
            // PDF rows follow all docx and doc rows, because each suffix gets its own full pass.
            files = getSuffixFile(pdfList, url, "pdf");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

            List<File> excelList = new ArrayList<>();
            //查询excel后缀文件
            excelList = new ArrayList<>();
            files = getSuffixFile(excelList, url, "xlsx");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

            List<File> pptList = new ArrayList<>();
            //查询ppt后缀文件
            pptList = new ArrayList<>();
            files = getSuffixFile(pptList, url, "ppt");
            for (int i = 0; i < files.size(); i++) {
                final FileItem item = new FileItem();
                item.setName((TextUtils.isEmpty(files.get(i).getName()) ? files.get(i).getPath().substring(files.get(i).getPath().lastIndexOf("/") + 1, files.get(i).getPath().length()) : files.get(i).getName()));
                item.setFile(true);
                item.setPath(files.get(i).getPath());
                item.setFileSize(0);
                item.setLastModifyTime(0);
                item.setData(true);
                if (pathSet.contains(item.getPath())) {
                    item.setChecked(true);
                }
                lists.add(item);
            }

            // Posted to the UI thread because the ListView and adapter may only be changed there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: tab two tapped twice quickly starts two scans; the first finds the
                    // field holds the second's list and returns, so only the later result is
                    // shown.
                    if (lists != PDFListActivity.this.lists) {
                        return;// a later tap has started another scan
                    }
                    adapter = new PDFListAdapter(PDFListActivity.this, lists);
                    lv.setAdapter(adapter);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * @param list     装文件集合
     * @param baseUrl  SD卡文件路径
     * @param expasion 后缀名
     * @return 装入匹配文件后的集合，路径不存在时为null
     * @Description 从SD卡中遍历以expasion为后缀名的文件
     */
    public List<File> getSuffixFile(List<File> list, String baseUrl, String expasion) {
        // Depth-first walk that adds matches to list and returns that same list; the recursive
        // calls below share it and ignore their own return value.
        File base = new File(baseUrl);

        // A missing base returns null rather than the list, so a top-level caller gets null and
        // not an empty list.
        if (!base.exists()) {
            return null;
        }
        File[] children = base.listFiles();
        // 无读取权限的目录返回null，跳过
        if (children == null) {
            return list;
        }
        // There is no depth limit: each readable subdirectory is descended into, and entries that
        // are neither a file nor a directory are skipped.
        for (File file : children) {
            if (file.isFile() && file.getName().endsWith(expasion)) {
                list.add(file);
            } else if (file.isDirectory()) {
                getSuffixFile(list, file.getAbsolutePath(), expasion);
            }
        }
        // For a base that exists, the caller's list comes back with every match appended after
        // whatever it already held.
        return list;
    }

}
