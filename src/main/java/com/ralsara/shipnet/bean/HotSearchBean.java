/*
 * Parses the hot search words as a list of one-field entries; with getters only, their values come
 * only from the reply.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Supplier/search: the hot search words.
 */
public class HotSearchBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String s_name;

        public String getS_name() {
            return s_name;
        }
    }
}
