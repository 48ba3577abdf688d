/*
 * Holds a list of DataBean records under the inherited BaseBean type. Each record is a set of flat
 * String fields plus a list of picture strings. Instances are plain mutable holders: nothing is
 * validated, parsed or copied. Each getter returns exactly the reference its setter last stored,
 * or null if the setter was never called, so callers must null-check data and msg_pic before
 * iterating.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class MyShopProductBean extends BaseBean {

    /**
     * Null until setData is called. The list passed in is kept as-is, so later changes the caller
     * makes to that list show through getData.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {

        this.data = data;
    }

    /**
     * One record. Every field except msg_pic is a String, so ids and msg_addtime are stored and
     * returned as text, with no number or date conversion.
     */
    public static class DataBean {
        private String msg_id;
        private String msg_member_shop_id;
        private String msg_title;
        private String msg_detail;
        private String msg_args1;
        private String msg_args2;
        private String msg_args3;
        private String msg_args4;
        private String msg_addtime;
        /**
         * Stays null until setMsg_pic is called. The setter stores the given list reference
         * directly, so the caller and this record share the same list.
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
