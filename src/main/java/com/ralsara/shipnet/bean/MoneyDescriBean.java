/*
 * Carries one entry with the same fields as each element of BMoneyBackProductionStatusBean: ids, a
 * price, a text field, a time, a list of name/file pairs and a list of strings. Here data is a
 * single DataBean rather than a list. Every member only stores and returns values, so unset fields
 * read null.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class MoneyDescriBean extends BaseBean {

    /**
     * Single object, null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String mpd_id;
        private String mpd_money_process_id;
        /**
         * Price stays text; arithmetic needs parsing first, which fails on null or non-numeric
         * strings.
         */
        private String mpd_price;
        private String mpd_args1;
        private String mpd_addtime;
        private List<MpdArgs2Bean> mpd_args2;
        private List<String> mpd_args3;

        public String getMpd_id() {
            return mpd_id;
        }

        public void setMpd_id(String mpd_id) {
            this.mpd_id = mpd_id;
        }

        public String getMpd_money_process_id() {
            return mpd_money_process_id;
        }

        public void setMpd_money_process_id(String mpd_money_process_id) {
            this.mpd_money_process_id = mpd_money_process_id;
        }

        public String getMpd_price() {
            return mpd_price;
        }

        public void setMpd_price(String mpd_price) {
            this.mpd_price = mpd_price;
        }

        public String getMpd_args1() {
            return mpd_args1;
        }

        public void setMpd_args1(String mpd_args1) {
            this.mpd_args1 = mpd_args1;
        }

        public String getMpd_addtime() {
            return mpd_addtime;
        }

        public void setMpd_addtime(String mpd_addtime) {
            this.mpd_addtime = mpd_addtime;
        }

        public List<MpdArgs2Bean> getMpd_args2() {
            return mpd_args2;
        }

        public void setMpd_args2(List<MpdArgs2Bean> mpd_args2) {
            this.mpd_args2 = mpd_args2;
        }

        public List<String> getMpd_args3() {
            return mpd_args3;
        }

        public void setMpd_args3(List<String> mpd_args3) {
            this.mpd_args3 = mpd_args3;
        }

        /**
         * Shares its name and shape with BMoneyBackProductionStatusBean.DataBean.MpdArgs2Bean but
         * is a different type, so lists of one cannot be assigned to fields typed with the other.
         */
        public static class MpdArgs2Bean {

            private String name;
            private String file;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }
        }
    }
}
