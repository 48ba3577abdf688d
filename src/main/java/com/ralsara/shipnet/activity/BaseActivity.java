package com.ralsara.shipnet.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ning.fastwork.permission.XPermissionUtils;

/**
 * Activity基类
 * ps ： 子类只需实现 setLayout() 和 initView()、initData()、initOnclick()，
 * 可使用 bindView() 取控件、log() 快速打印json
 */

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = setLayout();
        // 0 means the subclass has already decided to finish (StartUpActivity when it is not the
        // task root): there is no content, so no views to bind, load or listen to.
        if (layout == 0) {
            return;
        }
        setContentView(layout);
        // Views are bound first because data loading writes into them; listeners come last.
        initView();
        initData();
        initOnclick();
    }

    protected abstract int setLayout();//初始化xml布局

    protected abstract void initView(); // 初始化控件

    protected abstract void initData(); // 初始化数据

    protected abstract void initOnclick(); // 初始化监听事件

    /**
     * 得到一个控件
     */
    protected <T extends View> T bindView(View view, int id) {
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
     * 权限申请的结果交给 XPermissionUtils，由它回调申请时传入的监听
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
