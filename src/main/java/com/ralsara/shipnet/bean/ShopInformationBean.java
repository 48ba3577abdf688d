/*
 * Wraps a single DataBean of twelve string values under the ms_ prefix. Each value has one getter
 * and one setter that store or return it unchanged, with no trimming, validation or defaults, so
 * unset fields read as null.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

public class ShopInformationBean extends BaseBean {

    /**
     * This is a single object and is null until setData runs, so getData().getMs_name() needs a
     * null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String ms_id;
        /**
         * ms_stype_id and ms_stype_name are stored separately, and nothing here keeps them
         * consistent; setting one leaves the other as it was.
         */
        private String ms_stype_id;
        private String ms_stype_name;
        private String ms_logo;
        private String ms_company;
        private String ms_about;
        private String ms_tel;
        private String ms_name;
        private String ms_email;
        /**
         * The two address strings are independent fields that nothing joins, so a caller showing
         * both must combine ms_address1 and ms_address2 itself.
         */
        private String ms_address1;
        private String ms_address2;
        /**
         * ms_state is declared last, although its accessors come first in the class. It is a
         * String, so any state value is compared as text.
         */
        private String ms_state;

        public String getMs_state() {
            return ms_state;
        }

        public void setMs_state(String ms_state) {
            this.ms_state = ms_state;
        }

        public String getMs_id() {
            return ms_id;
        }

        public void setMs_id(String ms_id) {
            this.ms_id = ms_id;
        }

        public String getMs_stype_id() {
            return ms_stype_id;
        }

        public void setMs_stype_id(String ms_stype_id) {
            this.ms_stype_id = ms_stype_id;
        }

        public String getMs_stype_name() {
            return ms_stype_name;
        }

        public void setMs_stype_name(String ms_stype_name) {
            this.ms_stype_name = ms_stype_name;
        }

        public String getMs_logo() {
            return ms_logo;
        }

        public void setMs_logo(String ms_logo) {
            this.ms_logo = ms_logo;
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

        public String getMs_tel() {
            return ms_tel;
        }

        public void setMs_tel(String ms_tel) {
            this.ms_tel = ms_tel;
        }

        public String getMs_name() {
            return ms_name;
        }

        public void setMs_name(String ms_name) {
            this.ms_name = ms_name;
        }

        public String getMs_email() {
            return ms_email;
        }

        public void setMs_email(String ms_email) {
            this.ms_email = ms_email;
        }

        public String getMs_address1() {
            return ms_address1;
        }

        public void setMs_address1(String ms_address1) {
            this.ms_address1 = ms_address1;
        }

        public String getMs_address2() {
            return ms_address2;
        }

        public void setMs_address2(String ms_address2) {
            this.ms_address2 = ms_address2;
        }
    }
}
