/*
 * Holds a list of samples, each with an id, a title and a list of file entries that carry only a
 * path, all read-only. With no setters, values come only by reflection, and any list that was not
 * filled is null.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Supplier/sample: a shop's samples, each with its files.
 */
public class ThreeShopInForFragBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String mss_id;
        private String mss_title;
        private List<MssFileBean> mss_file;

        public String getMss_id() {
            return mss_id;
        }

        public String getMss_title() {
            return mss_title;
        }

        public List<MssFileBean> getMss_file() {
            return mss_file;
        }

        public static class MssFileBean {

            private String file;

            public String getFile() {
                return file;
            }
        }
    }
}
