/*
 * Wraps a single DataBean of four string values under the msa_ prefix, exposed through plain
 * getters and setters.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

public class ShopAchievementDetailsBean extends BaseBean {

    /**
     * This is one object rather than a list, and it is null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String msa_id;
        /**
         * msa_member_shop_id is a String like msa_id, so any comparison with another id is
         * textual, not numeric: "07" and "7" differ.
         */
        private String msa_member_shop_id;
        private String msa_title;
        private String msa_addtime;

        public String getMsa_id() {
            return msa_id;
        }

        public void setMsa_id(String msa_id) {
            this.msa_id = msa_id;
        }

        public String getMsa_member_shop_id() {
            return msa_member_shop_id;
        }

        public void setMsa_member_shop_id(String msa_member_shop_id) {
            this.msa_member_shop_id = msa_member_shop_id;
        }

        public String getMsa_title() {
            return msa_title;
        }

        public void setMsa_title(String msa_title) {
            this.msa_title = msa_title;
        }

        public String getMsa_addtime() {
            return msa_addtime;
        }

        public void setMsa_addtime(String msa_addtime) {
            this.msa_addtime = msa_addtime;
        }
    }
}
