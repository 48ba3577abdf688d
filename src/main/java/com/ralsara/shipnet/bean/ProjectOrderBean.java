/*
 * Carries a list of records, each holding four string values under the po_ prefix, with only
 * getters and setters and no checks.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class ProjectOrderBean extends BaseBean {

    /**
     * This is a list of DataBean rather than one object. It is null until setData runs, and an
     * empty list is kept as it is.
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
        private String po_state;
        /**
         * po_process is a String like the other fields, so any numeric or ordered use of it needs
         * parsing by the caller.
         */
        private String po_process;

        public String getPo_process() {
            return po_process;
        }

        public void setPo_process(String po_process) {
            this.po_process = po_process;
        }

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

        public String getPo_state() {
            return po_state;
        }

        public void setPo_state(String po_state) {
            this.po_state = po_state;
        }
    }
}
