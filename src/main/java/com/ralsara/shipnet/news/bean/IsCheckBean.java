package com.ralsara.shipnet.news.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Check/checkState: data is 1 when the member may use certification monitoring
 * (the list opens), any other value sends the member to the opening page.
 */
public class IsCheckBean extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
