/*
 * Parses one page of news items. Each item is a flat record of strings: its id, title, company or
 * text, source link, add time and c_name. The n_args fields are generic slots whose meaning
 * depends on the list that uses them, so one bean serves the home, own-news, search and release
 * lists. A page holds only what the reply sends.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * A page of news items (/App/News/index, /App/News/mynews, /App/News/search and the "my
 * releases" lists). n_args1 is the title, n_args5 the company or text, n_args8 the source link.
 */
public class HomeListBean extends BaseBean {

    /**
     * Null if the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String n_id;
        private String n_args1;
        private String n_args5;
        private String n_args8;
        /**
         * Add time kept as the text sent, neither parsed nor formatted here.
         */
        private String n_addtime;
        private String c_name;

        public String getN_id() {
            return n_id;
        }

        public void setN_id(String n_id) {
            this.n_id = n_id;
        }

        public String getN_args1() {
            return n_args1;
        }

        public void setN_args1(String n_args1) {
            this.n_args1 = n_args1;
        }

        public String getN_args5() {
            return n_args5;
        }

        public void setN_args5(String n_args5) {
            this.n_args5 = n_args5;
        }

        public String getN_args8() {
            return n_args8;
        }

        public void setN_args8(String n_args8) {
            this.n_args8 = n_args8;
        }

        public String getN_addtime() {
            return n_addtime;
        }

        public void setN_addtime(String n_addtime) {
            this.n_addtime = n_addtime;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }
    }
}
