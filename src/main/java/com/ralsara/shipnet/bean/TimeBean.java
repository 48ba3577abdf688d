package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Member/getMemberTime: data is "0" when there is no service time, else the
 * text to show.
 */
public class TimeBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
