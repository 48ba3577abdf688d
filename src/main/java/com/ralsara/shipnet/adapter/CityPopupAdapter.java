/*
 * Supplies each city's c_name as its row text. List storage and row views come from PopupAdapter.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;

import com.ralsara.shipnet.bean.CityBean;

/**
 * 功能：城市选择列表适配器（首页筛选和发布页地区弹窗）
 **/
public class CityPopupAdapter extends PopupAdapter<CityBean.DataBean> {

    public CityPopupAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(CityBean.DataBean item) {
        return item.getC_name();
    }
}
