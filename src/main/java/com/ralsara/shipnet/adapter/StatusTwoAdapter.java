/*
 * Shows PopdArgs3Bean items by name and starts a DownloadManager download of an item's file when
 * its row is tapped. Construction registers a DownloadReceiver for completion broadcasts. A tap
 * validates the save path, enqueues the request, records its id in mId and launches a
 * DownloadListener thread that samples progress every 500 ms. The loop ends once
 * notifyDownloadComplete, called from the receiver, sets mComplete. mId and mComplete link the UI
 * thread, the sampling thread and the receiver.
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
import com.ralsara.shipnet.bean.ProductionStatusBean;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class StatusTwoAdapter extends BaseAdapter{

	private List<ProductionStatusBean.DataBean.PopDescriptionBean.PopdArgs3Bean> lists;
	private Context context;
	private String url;
    private DownloadManager downloadManager;
    /**
     * The latest enqueued download id, cast to int; it stays -1 until the first tap enqueues a
     * request.
     */
    private int mId = -1;
    private boolean mComplete = false;
    // 下载监听receiver
    public DownloadReceiver downloadReceiver;
	/**
	 * The receiver is registered as soon as the adapter exists, and it reacts to any
	 * ACTION_DOWNLOAD_COMPLETE broadcast it is given.
	 */
	public StatusTwoAdapter(Context context) {
		this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, filter);
	}

	public List<ProductionStatusBean.DataBean.PopDescriptionBean.PopdArgs3Bean> getLists() {
		return lists;
	}

	public void setLists(List<ProductionStatusBean.DataBean.PopDescriptionBean.PopdArgs3Bean> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (getLists()!=null?getLists().size():0);
	}

	@Override
	public Object getItem(int position) {
		return (getLists()!=null?getLists().get(position):null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is offered; otherwise its tagged
		// ViewHolder is reused.
		if (convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.item_addsample, parent, false);
			viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.textTv.setText(getLists().get(position).getName());
		viewHolder.textTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target sits under the app's external files directory, with the data
				// directory's path passed as the type. A null result leaves the item name as a
				// path relative to the working directory.
				File dir = context.getExternalFilesDir(Environment.getDataDirectory().getPath());
				File target = new File(dir, getLists().get(position).getName());
				// Names such as ../../y resolve outside the directory and end the tap without
				// downloading.
				if (!isInsideDir(dir, target)) {
					return;
				}
				url = getLists().get(position).getFile().replace("\\","");
				Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
				Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                //设置下载文件保存的路径
                request.setDestinationUri(Uri.fromFile(target));
                // A second tap replaces mId, so the receiver and all running sampling threads then
                // query the newer download.
                mId = (int) downloadManager.enqueue(request);
                new Thread(new DownloadListener()).start();
			}
		});


		return convertView;
	}

    /**
     * Canonical paths undo .. segments and links before the prefix test. Appending the separator
     * means /x/files2 does not pass as inside /x/files, and neither does /x/files itself. A null
     * dir means the working directory, and an IOException returns false.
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
     * @param downloadId 广播中的下载id（未使用）
     */
    public void notifyDownloadComplete(int downloadId) {
        // mComplete is set even when mId is still -1, so the sampling loop ends either way.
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
        // The row comes from mId, not from downloadId; the local URI and media type are read, and
        // the cursor is then closed.
        String name = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        String type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
        cursor.close();
    }

	class ViewHolder{

		private TextView textTv;

		public ViewHolder(View view){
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
                // Samples wait 500 ms apart and the queue caps at DEFAULT_QUEUE_SIZE, evicting the
                // oldest first, so the sixth sample pushes out the first.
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
            // A missing id yields -1, boxed into a Number from the primitive long.
            Number idNumber = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (idNumber != null){
                long id = idNumber.longValue();
                // Narrowed to int for notifyDownloadComplete. The success toast appears for each
                // broadcast received.
                notifyDownloadComplete((int) id);
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
