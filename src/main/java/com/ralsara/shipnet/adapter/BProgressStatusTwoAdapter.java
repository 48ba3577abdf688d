/*
 * Lists SpdArgs3Bean items by name and, when a row is tapped, downloads that item's file with the
 * system DownloadManager. The constructor registers a DownloadReceiver for download-complete
 * broadcasts. Each tap checks the target path, enqueues a request, stores its id in mId and starts
 * a DownloadListener thread. That thread polls the bytes downloaded every 500 ms until mComplete
 * turns true, which happens when the receiver calls notifyDownloadComplete. mId and mComplete are
 * the state shared by the tap handler, the polling thread and the receiver.
 */
package com.ralsara.shipnet.adapter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.BProgressProductionStatusBean;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class BProgressStatusTwoAdapter extends BaseAdapter {

    private List<BProgressProductionStatusBean.DataBean.SpdArgs3Bean> lists;
    private Context context;
    private String url;
    private DownloadManager downloadManager;
    /**
     * Holds the id of the latest enqueued download, narrowed to int; -1 means nothing has been
     * enqueued yet.
     */
    private int mId = -1;
    private boolean mComplete = false;
    // 下载监听receiver
    public DownloadReceiver downloadReceiver;

    /**
     * Registering here makes the receiver live from construction, so it hears any
     * download-complete broadcast, not only those for requests made by this adapter.
     */
    public BProgressStatusTwoAdapter(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, filter);
    }

    public List<BProgressProductionStatusBean.DataBean.SpdArgs3Bean> getLists() {
        return lists;
    }

    public void setLists(List<BProgressProductionStatusBean.DataBean.SpdArgs3Bean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (getLists() != null ? getLists().size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (getLists() != null ? getLists().get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addsample, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textTv.setText(getLists().get(position).getName());
        viewHolder.textTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is saved in the app's external files directory, using the data
                // directory's path as the type argument. If that call returns null, the File
                // constructor treats the item name as a relative path.
                File dir = context.getExternalFilesDir(Environment.getDataDirectory().getPath());
                File target = new File(dir, getLists().get(position).getName());
                // A name that climbs out of the directory, such as ../x, would place the file
                // elsewhere, so the tap then does nothing.
                if (!isInsideDir(dir, target)) {
                    return;
                }
                url = getLists().get(position).getFile().replace("\\", "");
                Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                //设置下载文件保存的路径
                request.setDestinationUri(Uri.fromFile(target));
                // Each tap overwrites mId, so the receiver and every polling thread follow the
                // latest enqueued download.
                mId = (int) downloadManager.enqueue(request);
                new Thread(new DownloadListener()).start();
            }
        });


        return convertView;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator added to the
     * base keeps a sibling such as /x/files2 from matching /x/files, and /x/files itself fails as
     * well. A null directory falls back to the working directory, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            File base = dir != null ? dir : new File("").getAbsoluteFile();
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载完成，查询下载文件信息
     *
     * @param downloadId 广播中的下载id（未使用）
     */
    public void notifyDownloadComplete(int downloadId) {
        // The flag is set before the mId check, so polling threads stop even when no id is known.
        mComplete = true;
        // 如果mId还是-1，说明downloadReceiver接收到消息时这个还没有初始化，逻辑无法保证，简单处理
        if (mId == -1)
            return;
        // 设置查询参数
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mId);
        // 执行查询
        Cursor cursor = downloadManager.query(query);
        // A removed download leaves no row to read.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        // Reads the local URI and media type of the mId row; the downloadId argument does not
        // choose the row.
        String name = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        String type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
        cursor.close();
    }

    class ViewHolder {

        private TextView textTv;

        public ViewHolder(View view) {
            textTv = (TextView) view.findViewById(R.id.tv_item_addsample_text);
        }
    }

    // 下载量取样
    class DownloadListener implements Runnable {
        int DEFAULT_QUEUE_SIZE = 5;
        LinkedList<Long> mSpeedQueue = new LinkedList<>();

        @Override
        public void run() {
            while (!mComplete) {
                // 设置查询参数
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mId);
                // 执行查询
                Cursor cursor = downloadManager.query(query);
                // A removed download leaves no row to read.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
                // The queue keeps at most DEFAULT_QUEUE_SIZE samples. Once full, the oldest is
                // dropped before the new one is added, so after six samples taken 500 ms apart it
                // holds samples two to six.
                Long loaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                cursor.close();
                // 维护一个大小为DEFAULT_QUEUE_SIZE的队列，记录取样，当取样点达到DEFAULT_QUEUE_SIZE时从队首取出取样点
                if (mSpeedQueue.size() >= DEFAULT_QUEUE_SIZE) {
                    mSpeedQueue.poll();
                    mSpeedQueue.offer(loaded);
                } else {
                    mSpeedQueue.offer(loaded);
                }
                // 每隔500ms记录一次下载量
                SystemClock.sleep(500);
            }
        }
    }

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getLongExtra yields a primitive long that defaults to -1 when the broadcast has no
            // id; here it is boxed into a Number.
            Number idNumber = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (idNumber != null) {
                long id = idNumber.longValue();
                // The id is narrowed to int for notifyDownloadComplete, and the success toast
                // follows for every broadcast received, whatever its id.
                notifyDownloadComplete((int) id);
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
