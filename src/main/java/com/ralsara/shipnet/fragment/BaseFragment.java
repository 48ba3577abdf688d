/*
 * Base for fragments that inflate a layout chosen by the subclass, then run view setup, data
 * loading and listener setup in that order once the host activity exists. Helpers find views with
 * an inferred return type, log any object as JSON at error level, and show short toasts.
 */
package com.ralsara.shipnet.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

/**
 * Fragment基类
 * ps ： 只需要使用 bindView() 系列方法 和 log() 快速打印json 和 toast() 快速弹吐司
 */

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayout(), container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    protected abstract void initView(); // 初始化控件

    protected abstract void initData(); // 初始化数据

    protected abstract void initEvent(); // 初始化监听事件

    protected abstract int setLayout();//初始化xml布局

    /**
     * 得到一个控件
     */
    protected <T extends View> T bindView(int id) {
        // The cast is unchecked, so a mismatched target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) getView().findViewById(id);
    }

    protected <T extends View> T bindView(View view,int id) {
        return (T) view.findViewById(id);
    }



    /**
     * 快速打印Json
     */
    protected void log(Object object) {
        String s = new Gson().toJson(object);
        Log.e("hjy", s);
    }


    /**
     * 快速弹吐司
     */
    protected void toast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }
}
