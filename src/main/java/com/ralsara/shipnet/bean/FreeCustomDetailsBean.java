/*
 * Parses one customization request for editing: id, title, phone and the picture list. The
 * pictures are full URLs, so they can go straight to an image loader such as StatusOneAdapter
 * without adding a host.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Demand/detail as the edit screen reads it: d_pic holds full picture URLs.
 */
public class FreeCustomDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String d_id;
        private String d_title;
        private String d_phone;
        /**
         * May be null if the key is absent; StatusOneAdapter shows no pictures for a null list.
         */
        private List<String> d_pic;

        public String getD_id() {
            return d_id;
        }

        public void setD_id(String d_id) {
            this.d_id = d_id;
        }

        public String getD_title() {
            return d_title;
        }

        public void setD_title(String d_title) {
            this.d_title = d_title;
        }

        public String getD_phone() {
            return d_phone;
        }

        public void setD_phone(String d_phone) {
            this.d_phone = d_phone;
        }

        public List<String> getD_pic() {
            return d_pic;
        }

        public void setD_pic(List<String> d_pic) {
            this.d_pic = d_pic;
        }
    }
}
