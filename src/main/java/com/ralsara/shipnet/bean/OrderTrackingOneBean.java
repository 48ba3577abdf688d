/*
 * Wraps a list of DataBean records, each holding four String fields. The plain accessors store and
 * return references unchanged, and data and each field stay null until set.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class OrderTrackingOneBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field, p_show included, is a String, so any yes/no or numeric meaning must be parsed
     * by the reader.
     */
    public static class DataBean {
        private String p_id;
        private String p_args1;
        private String p_addtime;
        private String p_show;

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getP_args1() {
            return p_args1;
        }

        public void setP_args1(String p_args1) {
            this.p_args1 = p_args1;
        }

        public String getP_addtime() {
            return p_addtime;
        }

        public void setP_addtime(String p_addtime) {
            this.p_addtime = p_addtime;
        }

        public String getP_show() {
            return p_show;
        }

        public void setP_show(String p_show) {
            this.p_show = p_show;
        }
    }
}
