/*
 * Carries a list of message entries, each with an id, an owner id, a title, a body, an add time
 * and a state string. The fields match MessageDetailsBean plus mm_state, but the two DataBean
 * classes are distinct types. A value cannot pass from one to the other without copying each
 * field.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class MessageListBean extends BaseBean {

    /**
     * Null until setData runs; getData returns this exact list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String mm_id;
        private String mm_member_id;
        private String mm_title;
        private String mm_detail;
        private String mm_addtime;
        /**
         * The state is stored as free text; this class neither limits its values nor converts it
         * to a number or flag.
         */
        private String mm_state;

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

        public String getMm_state() {
            return mm_state;
        }

        public void setMm_state(String mm_state) {
            this.mm_state = mm_state;
        }
    }
}
