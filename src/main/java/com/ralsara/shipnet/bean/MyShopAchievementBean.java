/*
 * Carries a list of entries, each with an id, an owning shop id, a title, an add time and a number
 * kept as text. Members are plain accessors with no checks, so unset fields read null.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class MyShopAchievementBean extends BaseBean {

    /**
     * Null until setData runs; getData hands back the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String msa_id;
        private String msa_member_shop_id;
        private String msa_title;
        private String msa_addtime;
        /**
         * Kept as a String, so sorting or summing needs parsing first, and text order puts "10"
         * before "9".
         */
        private String msa_num;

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

        public String getMsa_num() {
            return msa_num;
        }

        public void setMsa_num(String msa_num) {
            this.msa_num = msa_num;
        }
    }
}
