/*
 * Carries a list of records, each with seven string values and a list of strings under the msg_
 * prefix, read and written only through plain accessors.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class TwoShopInforFragBean extends BaseBean {

    /**
     * This is a list rather than the single DataBean of ShopProductDetailsBean. It is returned as
     * stored, so in-place changes made by a caller show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String msg_id;
        private String msg_title;
        private String msg_args1;
        private String msg_args2;
        private String msg_args3;
        private String msg_args4;
        /**
         * msg_times stands where ShopProductDetailsBean has msg_addtime. Both are Strings, so a
         * caller that orders records by this value compares text unless it parses first, and "9"
         * sorts after "10" as text.
         */
        private String msg_times;
        /**
         * Each record has its own list, and an empty list and a null one are kept distinct.
         */
        private List<String> msg_pic;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_args1() {
            return msg_args1;
        }

        public void setMsg_args1(String msg_args1) {
            this.msg_args1 = msg_args1;
        }

        public String getMsg_args2() {
            return msg_args2;
        }

        public void setMsg_args2(String msg_args2) {
            this.msg_args2 = msg_args2;
        }

        public String getMsg_args3() {
            return msg_args3;
        }

        public void setMsg_args3(String msg_args3) {
            this.msg_args3 = msg_args3;
        }

        public String getMsg_args4() {
            return msg_args4;
        }

        public void setMsg_args4(String msg_args4) {
            this.msg_args4 = msg_args4;
        }

        public String getMsg_times() {
            return msg_times;
        }

        public void setMsg_times(String msg_times) {
            this.msg_times = msg_times;
        }

        public List<String> getMsg_pic() {
            return msg_pic;
        }

        public void setMsg_pic(List<String> msg_pic) {
            this.msg_pic = msg_pic;
        }
    }
}
