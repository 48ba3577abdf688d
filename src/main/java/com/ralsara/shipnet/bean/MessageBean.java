/*
 * Parses the notice-bar titles as a list of one-field entries, in the order the reply sends them.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Public/roll: the titles shown in the scrolling notice bar.
 */
public class MessageBean extends BaseBean {

    /**
     * Null if the reply has no data key, so check it before handing the list to the bar.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String r_title;

        public String getR_title() {
            return r_title;
        }

        public void setR_title(String r_title) {
            this.r_title = r_title;
        }
    }
}
