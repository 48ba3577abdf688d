/*
 * Lists downloadable files by name; tapping a row's download icon hands that file to the system
 * DownloadManager and starts a background poller. The constructor registers a DownloadReceiver for
 * completion broadcasts, and each broadcast calls notifyDownloadComplete. That method sets the
 * shared mComplete flag, which ends every poller loop, and then looks up the stored file for mId.
 * mId holds the id of the most recent enqueue, or -1 before any, so only that download is queried.
 */
package com.ralsara.shipnet.news.adapter;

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
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.bean.ZSAddBean;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class SeePDFAdapter extends BaseAdapter {

    /**
     * Stop condition read on each pass of every DownloadListener loop; only notifyDownloadComplete
     * sets it.
     */
    private boolean mComplete = false;
    /**
     * Id of the last enqueued download, narrowed from long to int; -1 means nothing has been
     * enqueued yet.
     */
    private int mId = -1;

    private Context context;
    private List<ZSAddBean.DataBean.CdFileBean> list;
    private DownloadManager downloadManager;
    private String url;

    public List<ZSAddBean.DataBean.CdFileBean> getList() {
        return list;
    }

    public void setList(List<ZSAddBean.DataBean.CdFileBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    public SeePDFAdapter(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver instance is kept in the public downloadReceiver field, so the same object
        // can be reached later to unregister it from this context.
        context.registerReceiver(downloadReceiver, filter);
    }

    @Override
    public int getCount() {
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getList() != null ? getList().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_seepdf, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameTv.setText(getList().get(position).getName());
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.downIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backslashes are removed before parsing, so an escaped address written with \/
                // separators becomes a plain URL.
                url = getList().get(position).getFile().replace("\\", "");
                Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse(url);
                // The request saves into the public Downloads directory under only the last
                // segment of the item's name, so "docs/a.pdf" is written as Downloads/a.pdf.
                DownloadManager.Request request = new DownloadManager.Request(uri);
                //设定下载文件保存的路径和文件名
                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getPath(), new File(getList().get(position).getName()).getName())));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(getList().get(position).getName());
                request.setDescription("下载完成后点击打开");
                request.setVisibleInDownloadsUi(true);
                // The type follows the name's extension ("a.pdf" gives application/pdf), so the
                // finished download's notification opens in an app for it.
                String name = getList().get(position).getName();
                // With no dot in the name, lastIndexOf gives -1, the substring starts at 0, and
                // the whole lowercased name is looked up as the extension.
                request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase()));

                //每个下载都会分配一个唯一ID，拿着这个ID可以进行相关操作
                mId = (int) downloadManager.enqueue(request);

                // Each tap starts another poller thread, and all of them query mId, so after a
                // second tap every running poller follows the newest download.
                new Thread(new DownloadListener()).start();

            }
        });

        return view;
    }

    /**
     * 下载完成后通知另一个线程进行下载状态的改变
     *
     * @param id 下载完成的ID
     */
    public void notifyDownloadComplete(int id) {
        // The flag is set before the early returns, so the pollers stop at their next check even
        // when the lookup below finds nothing.
        mComplete = true;
        if (mId == -1L) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        // The filter uses mId rather than the id argument, so the row read is the latest enqueued
        // download, whichever broadcast arrived.
        query.setFilterById(mId);
        Cursor c = downloadManager.query(query);//下载成功的话，获得它的路径，以及媒体类型
        // A removed download leaves no row to read.
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        // The local URI and media type are read and the cursor is closed; these values are not
        // used any further in this method.
        String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        String type = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
        c.close();
    }

    class ViewHolder {
        private TextView nameTv;
        private ImageView downIv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            downIv = (ImageView) view.findViewById(R.id.iv_download);
        }
    }

    class DownloadListener implements Runnable {
        int DEFAULT_QUEUE_SIZE = 5;
        LinkedList<Long> mSpeedQueue = new LinkedList<>();

        @Override
        public void run() {
            while (!mComplete)//只要没下载完成，就一直在循环检测
            {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mId);
                Cursor c = downloadManager.query(query);
                // A removed download leaves no row to read.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                // The value is the running total of bytes, not the amount per interval, so the
                // difference between neighbouring queue entries is the progress over one 500 ms
                // step.
                Long downloadBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));//下载完成的字节
                c.close();//关闭以避免内存泄漏
                // 队列达到指定值后，删队首，加队尾
                if (mSpeedQueue.size() >= DEFAULT_QUEUE_SIZE) {
                    mSpeedQueue.poll();
                    mSpeedQueue.offer(downloadBytes);
                } else {
                    mSpeedQueue.offer(downloadBytes);
                }

                //休息半秒再继续
                SystemClock.sleep(500);
            }
        }
    }

    public DownloadReceiver downloadReceiver;

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // getLongExtra gives -1 when the id is absent, and autoboxing that long yields a
            // non-null Number, so the branch below runs for every broadcast.
            Number extra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (extra != null) {
                long downloadID = extra.longValue();
                // The id is narrowed to int to fit notifyDownloadComplete's parameter, which that
                // method does not use in its query.
                notifyDownloadComplete((int) downloadID);
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
