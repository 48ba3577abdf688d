/*
 * Wraps a single DataBean of eight string values, five under the m_ prefix and three under mb_,
 * all with plain getters and setters.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

public class TelDetailsBean extends BaseBean {

    /**
     * This is a single object and is null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String m_id;
        private String m_head;
        private String m_company;
        private String m_truename;
        private String m_phone;
        /**
         * The mb_ fields sit in the same DataBean as the m_ fields, so one setData call replaces
         * both groups together.
         */
        private String mb_state;
        private String mb_shop;
        /**
         * mb_shop_type has no counterpart in TelListBean's BookBean or StarBean. Those classes
         * carry mb_id, mb_shop_id and m_code, which this class lacks, so moving data between them
         * means copying field by field.
         */
        private String mb_shop_type;

        public String getM_id() {
            return m_id;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_head() {
            return m_head;
        }

        public void setM_head(String m_head) {
            this.m_head = m_head;
        }

        public String getM_company() {
            return m_company;
        }

        public void setM_company(String m_company) {
            this.m_company = m_company;
        }

        public String getM_truename() {
            return m_truename;
        }

        public void setM_truename(String m_truename) {
            this.m_truename = m_truename;
        }

        public String getM_phone() {
            return m_phone;
        }

        public void setM_phone(String m_phone) {
            this.m_phone = m_phone;
        }

        public String getMb_state() {
            return mb_state;
        }

        public void setMb_state(String mb_state) {
            this.mb_state = mb_state;
        }

        public String getMb_shop() {
            return mb_shop;
        }

        public void setMb_shop(String mb_shop) {
            this.mb_shop = mb_shop;
        }

        public String getMb_shop_type() {
            return mb_shop_type;
        }

        public void setMb_shop_type(String mb_shop_type) {
            this.mb_shop_type = mb_shop_type;
        }
    }
}
