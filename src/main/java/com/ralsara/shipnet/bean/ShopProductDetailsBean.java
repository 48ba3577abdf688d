/*
 * Wraps a single DataBean with nine string values and one list of strings, all under the msg_
 * prefix, accessed only through plain getters and setters.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class ShopProductDetailsBean extends BaseBean {

    /**
     * This is one object, unlike TwoShopInforFragBean, whose data is a list of records with
     * similar msg_ fields. It is null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String msg_id;
        private String msg_member_shop_id;
        private String msg_title;
        private String msg_detail;
        /**
         * The four msg_args values are separate strings with no shared rule, and each may be null
         * independently of the others.
         */
        private String msg_args1;
        private String msg_args2;
        private String msg_args3;
        private String msg_args4;
        /**
         * TwoShopInforFragBean holds msg_times where this class holds msg_addtime. It also lacks
         * msg_member_shop_id and msg_detail, so the two DataBean types cannot be swapped.
         */
        private String msg_addtime;
        /**
         * The list is stored and returned as the same object, so an empty list, a null list and a
         * list with entries all pass through unchanged, and readers must handle each case.
         */
        private List<String> msg_pic;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getMsg_member_shop_id() {
            return msg_member_shop_id;
        }

        public void setMsg_member_shop_id(String msg_member_shop_id) {
            this.msg_member_shop_id = msg_member_shop_id;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_detail() {
            return msg_detail;
        }

        public void setMsg_detail(String msg_detail) {
            this.msg_detail = msg_detail;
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

        public String getMsg_addtime() {
            return msg_addtime;
        }

        public void setMsg_addtime(String msg_addtime) {
            this.msg_addtime = msg_addtime;
        }

        public List<String> getMsg_pic() {
            return msg_pic;
        }

        public void setMsg_pic(List<String> msg_pic) {
            this.msg_pic = msg_pic;
        }
    }
}
