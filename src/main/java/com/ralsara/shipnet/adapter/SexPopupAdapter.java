/*
 * Plugs plain String options into PopupAdapter and uses each string unchanged as its shown text.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;

/**
 * 功能：发布招聘性别弹窗适配器（男、女、不限）
 **/
public class SexPopupAdapter extends PopupAdapter<String> {

    public SexPopupAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
