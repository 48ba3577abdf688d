/*
 * Full-screen pager over the picture paths passed in. The field position holds the page shown and
 * is shared by the title counter, the page listener and deletion. Deleting removes the current
 * path from the same list the pager adapter reads, clamps position and makes the pager rebuild
 * every page. The back icon, the back key and deleting the last picture all go through back(),
 * which returns the edited list. Paths are turned into URLs only at load time, through getUrl.
 */
package com.ralsara.shipnet.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;

import java.util.ArrayList;

/**
 * 已选图片的大图预览：左右滑动查看，可删除当前图片。
 * 启动：startActivityForResult(intent, 10)，extra "img_list"（ArrayList&lt;String&gt;）和 "position"（int）。
 * 返回：resultCode 11，extra "img_list" 为删除后的列表。
 */
public class PlusImageActivity extends BaseActivity implements View.OnClickListener {

    // The result code the callers check for.
    private static final int RESULT_CODE = 11;

    private ImageView backIv;
    private TextView titleTv, deleteTv;
    private ViewPager viewPager;
    /**
     * The list the pager reads. Deletions edit it in place, and it is the list handed back.
     */
    private ArrayList<String> imgList;
    /**
     * Zero-based index of the page shown. onPageSelected and deletePic keep it in step with the
     * pager.
     */
    private int position;
    private ImagePagerAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_plusimage;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        deleteTv = (TextView) findViewById(R.id.tv_include_right);
        viewPager = (ViewPager) findViewById(R.id.vp_plusimage);
    }

    @Override
    protected void initData() {
        imgList = getIntent().getStringArrayListExtra("img_list");
        // A missing extra becomes an empty list, so counting and the title still work; the title
        // then reads 0/0.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        // A tap on the trailing cell of a full grid can pass a position past the last picture.
        if (position >= imgList.size()) {
            // e.g. 3 pictures and position 3 gives 2. With an empty list this gives -1, which the
            // next check raises to 0.
            position = imgList.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        deleteTv.setText("删除");
        deleteTv.setVisibility(View.VISIBLE);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        setTitleText();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        // Added after the first setCurrentItem in initData; position already matches that first
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                setTitleText();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                back();
                break;
            case R.id.tv_include_right:
                deletePic();
                break;
        }
    }

    private void setTitleText() {
        // e.g. index 1 of 4 pictures shows "2/4".
        titleTv.setText(imgList.isEmpty() ? "0/0" : (position + 1) + "/" + imgList.size());
    }

    /**
     * 删除当前图片，删完最后一张时直接返回
     */
    private void deletePic() {
        // With nothing left to delete, the screen closes and returns the empty list.
        if (imgList.isEmpty()) {
            back();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("要删除这张图片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the picture at the index shown when 确定 is pressed.
                        imgList.remove(position);
                        if (imgList.isEmpty()) {
                            back();
                            return;
                        }
                        // Deleting the last of 3 (index 2) leaves 2, so position moves to 1.
                        // Deleting a middle one keeps the index, which now shows the next picture.
                        if (position >= imgList.size()) {
                            position = imgList.size() - 1;
                        }
                        // Because getItemPosition returns POSITION_NONE, this makes the pager drop
                        // and re-create its pages. It then jumps to the clamped page without
                        // animation.
                        adapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(position, false);
                        setTitleText();
                    }
                })
                .show();
    }

    /**
     * 把删除后的列表交回调用者并关闭
     */
    private void back() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("img_list", imgList);
        // Code 11 is set on every exit through back, even when nothing was deleted.
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is taken over so it also returns the list. Other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 图片地址：完整 URL 原样使用，服务器相对路径（上传接口返回的 file）补上图片服务器地址
     */
    private String getUrl(String path) {
        // Any value starting with "http", https included, is used as given. Anything else is
        // treated as a server path and appended to the host.
        if (path.startsWith("http")) {
            return path;
        }
        return "http://app.example" + path;
    }

    /**
     * Each page is a new ImageView; the view itself is the page's key object, which
     * isViewFromObject compares.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PlusImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Here position is the method parameter, which hides the field of the same name.
            Glide.with(PlusImageActivity.this).load(getUrl(imgList.get(position))).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 删除后让 ViewPager 重建所有页面，否则会留着已删除的图片
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
