/*
 * Rows show each first-level category's s1_name. Everything else comes from PopupAdapter.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;

import com.ralsara.shipnet.bean.OpenShopBean;

/**
 * 功能：开通店铺一级分类弹窗适配器
 **/
public class OpenShopAdapter extends PopupAdapter<OpenShopBean.DataBean> {

    public OpenShopAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(OpenShopBean.DataBean item) {
        return item.getS1_name();
    }
}
