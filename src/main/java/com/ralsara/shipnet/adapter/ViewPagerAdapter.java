/*
 * Pages through a list of image URLs, one zoomable PhotoView per page, loaded by Glide. Each
 * page's view is itself the key object returned by instantiateItem, which isViewFromObject checks
 * by identity and destroyItem removes. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imgList;

    public ViewPagerAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        // imgList must not be null.
        return imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = getItemView(R.layout.view_pager_img);

        PhotoView imageView= (PhotoView) view.findViewById(R.id.img_iv);
        Glide.with(context)
                .load(imgList.get(position))
                .into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 获取View实例
     */
    private View getItemView(int res) {

        // Inflated with no parent; instantiateItem adds it to the container itself.
        return LayoutInflater.from(context).inflate(res, null, false);

    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so the ViewPager destroys and recreates all pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
