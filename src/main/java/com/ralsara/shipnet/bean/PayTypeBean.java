package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Public/newsType: the news categories. The list is also kept as JSON in the
 * preference "typr" and each DataBean read back with Gson, so DataBean stays a plain class.
 */
public class PayTypeBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String nt_id;
        private String nt_name;

        public String getNt_id() {
            return nt_id;
        }

        public void setNt_id(String nt_id) {
            this.nt_id = nt_id;
        }

        public String getNt_name() {
            return nt_name;
        }

        public void setNt_name(String nt_name) {
            this.nt_name = nt_name;
        }
    }
}
