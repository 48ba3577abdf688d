/*
 * Plugs ZhaoBiaoBean.DataBean items into PopupAdapter and takes each item's name as its label.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;

import com.ralsara.shipnet.bean.ZhaoBiaoBean;

/**
 * 功能：发布招标的招标类型弹窗适配器
 **/
public class ZhaoBiaoAdapter extends PopupAdapter<ZhaoBiaoBean.DataBean> {

    public ZhaoBiaoAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(ZhaoBiaoBean.DataBean item) {
        // A null item in the list throws NullPointerException here.
        return item.getName();
    }
}
