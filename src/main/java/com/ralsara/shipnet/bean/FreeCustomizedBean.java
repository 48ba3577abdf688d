/*
 * Parses the member's list of free customization requests, each with id, title and time as
 * strings. Only summary fields are here; the pictures and phone come from the detail beans.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Demand/index: the member's free customization requests.
 */
public class FreeCustomizedBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String d_id;
        private String d_title;
        /**
         * Time kept as the text sent; it is not parsed or formatted here.
         */
        private String d_time;

        public String getD_id() {
            return d_id;
        }

        public void setD_id(String d_id) {
            this.d_id = d_id;
        }

        public String getD_title() {
            return d_title;
        }

        public void setD_title(String d_title) {
            this.d_title = d_title;
        }

        public String getD_time() {
            return d_time;
        }

        public void setD_time(String d_time) {
            this.d_time = d_time;
        }
    }
}
