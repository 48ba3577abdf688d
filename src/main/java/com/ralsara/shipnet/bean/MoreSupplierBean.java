/*
 * Carries a list of entries, each holding four strings: an id, a company, an about text and a
 * title. Members only store and return values, so unset fields read null and no field is checked.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class MoreSupplierBean extends BaseBean {

    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String ms_id;
        private String ms_company;
        private String ms_about;
        private String ms_title;

        public String getMs_id() {
            return ms_id;
        }

        public void setMs_id(String ms_id) {
            this.ms_id = ms_id;
        }

        public String getMs_company() {
            return ms_company;
        }

        public void setMs_company(String ms_company) {
            this.ms_company = ms_company;
        }

        public String getMs_about() {
            return ms_about;
        }

        public void setMs_about(String ms_about) {
            this.ms_about = ms_about;
        }

        public String getMs_title() {
            return ms_title;
        }

        public void setMs_title(String ms_title) {
            this.ms_title = ms_title;
        }
    }
}
