/*
 * Holds the signed-in member's profile as a flat set of string fields under data, each with a
 * plain getter and setter. Nothing is parsed or checked: numeric-looking values such as m_id and
 * the m_shop state stay strings, so they must be compared as text against "-1", "0" or "1" and not
 * as numbers.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Member/getMemberInfo: the signed-in member. m_shop is "-1" without a shop, "0"
 * when the shop is not paid, "1" when it is open.
 */
public class UserInformationBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field stays null if its key is absent; no defaults are applied.
     */
    public static class DataBean {

        private String m_id;
        private String m_phone;
        private String m_truename;
        private String m_company;
        private String m_head;
        /**
         * Test it with equals, for example "1".equals(getM_shop()) for an open shop; a null here
         * matches none of the three states, and calling equals on the field itself would throw.
         */
        private String m_shop;
        private String m_admin;
        private String m_shop_id;
        private String m_code;

        public String getM_id() {
            return m_id;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_phone() {
            return m_phone;
        }

        public void setM_phone(String m_phone) {
            this.m_phone = m_phone;
        }

        public String getM_truename() {
            return m_truename;
        }

        public void setM_truename(String m_truename) {
            this.m_truename = m_truename;
        }

        public String getM_company() {
            return m_company;
        }

        public void setM_company(String m_company) {
            this.m_company = m_company;
        }

        public String getM_head() {
            return m_head;
        }

        public void setM_head(String m_head) {
            this.m_head = m_head;
        }

        public String getM_shop() {
            return m_shop;
        }

        public void setM_shop(String m_shop) {
            this.m_shop = m_shop;
        }

        public String getM_admin() {
            return m_admin;
        }

        public void setM_admin(String m_admin) {
            this.m_admin = m_admin;
        }

        public String getM_shop_id() {
            return m_shop_id;
        }

        public void setM_shop_id(String m_shop_id) {
            this.m_shop_id = m_shop_id;
        }

        public String getM_code() {
            return m_code;
        }

        public void setM_code(String m_code) {
            this.m_code = m_code;
        }
    }
}
