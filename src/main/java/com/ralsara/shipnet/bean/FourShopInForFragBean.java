/*
 * Parses a shop's achievements as a list of id, title and add time, all strings. The beans have
 * getters only, so their values come only from parsing the reply.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Supplier/achievement: a shop's achievements.
 */
public class FourShopInForFragBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String msa_id;
        private String msa_title;
        private String msa_addtime;

        public String getMsa_id() {
            return msa_id;
        }

        public String getMsa_title() {
            return msa_title;
        }

        public String getMsa_addtime() {
            return msa_addtime;
        }
    }
}
