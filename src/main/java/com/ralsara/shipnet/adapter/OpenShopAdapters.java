/*
 * Rows show each second-level entry's s2_name, the S1ListBean nested in a first-level category.
 * The rest comes from PopupAdapter.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;

import com.ralsara.shipnet.bean.OpenShopBean;

/**
 * 功能：开通店铺二级分类弹窗适配器
 **/
public class OpenShopAdapters extends PopupAdapter<OpenShopBean.DataBean.S1ListBean> {

    public OpenShopAdapters(Context context) {
        super(context);
    }

    @Override
    protected String getText(OpenShopBean.DataBean.S1ListBean item) {
        return item.getS2_name();
    }
}
