/*
 * Carries a list of records with five string values under the po_ prefix. It shares po_id,
 * po_title and po_state with ProjectOrderBean but has po_company and po_show instead of
 * po_process, so the two classes are not interchangeable.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class ProjectOrdersBean extends BaseBean {

    /**
     * The list is returned by reference, so callers that sort or filter getData() in place change
     * what this bean holds.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String po_id;
        private String po_title;
        private String po_company;
        private String po_state;
        /**
         * Held as a String with no interpretation here, so the reader compares or parses whatever
         * value it carries.
         */
        private String po_show;

        public String getPo_id() {
            return po_id;
        }

        public void setPo_id(String po_id) {
            this.po_id = po_id;
        }

        public String getPo_title() {
            return po_title;
        }

        public void setPo_title(String po_title) {
            this.po_title = po_title;
        }

        public String getPo_company() {
            return po_company;
        }

        public void setPo_company(String po_company) {
            this.po_company = po_company;
        }

        public String getPo_state() {
            return po_state;
        }

        public void setPo_state(String po_state) {
            this.po_state = po_state;
        }

        public String getPo_show() {
            return po_show;
        }

        public void setPo_show(String po_show) {
            this.po_show = po_show;
        }
    }
}
