/*
 * Carries one message record with an id, an owner id, a title, a body and an add time. All fields
 * are Strings set and read through plain accessors, so unset fields read null. Unlike
 * MessageListBean's entries, it has no mm_state field.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

public class MessageDetailsBean extends BaseBean {

    /**
     * A single object, not a list, and null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String mm_id;
        private String mm_member_id;
        private String mm_title;
        private String mm_detail;
        private String mm_addtime;

        public String getMm_id() {
            return mm_id;
        }

        public void setMm_id(String mm_id) {
            this.mm_id = mm_id;
        }

        public String getMm_member_id() {
            return mm_member_id;
        }

        public void setMm_member_id(String mm_member_id) {
            this.mm_member_id = mm_member_id;
        }

        public String getMm_title() {
            return mm_title;
        }

        public void setMm_title(String mm_title) {
            this.mm_title = mm_title;
        }

        public String getMm_detail() {
            return mm_detail;
        }

        public void setMm_detail(String mm_detail) {
            this.mm_detail = mm_detail;
        }

        public String getMm_addtime() {
            return mm_addtime;
        }

        public void setMm_addtime(String mm_addtime) {
            this.mm_addtime = mm_addtime;
        }
    }
}
