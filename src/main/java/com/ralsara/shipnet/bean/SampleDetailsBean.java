/*
 * Holds one sample's title and file list as read-only fields. With no setters, values arrive only
 * by reflection, such as a JSON mapper filling private fields, and each MssFileBean pairs a
 * display name with the file address; ShopSampleDetailsBean inherits this whole shape.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Supplier/sampleDetail: one sample's title and its files (name and URL).
 */
public class SampleDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mss_title;
        private List<MssFileBean> mss_file;

        public String getMss_title() {
            return mss_title;
        }

        public List<MssFileBean> getMss_file() {
            return mss_file;
        }

        public static class MssFileBean {

            private String file;
            private String name;

            public String getFile() {
                return file;
            }

            public String getName() {
                return name;
            }
        }
    }
}
