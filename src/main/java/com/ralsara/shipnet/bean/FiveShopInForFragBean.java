/*
 * Carries one shop record, not a list: an id, a name, a phone, an email, two address lines and a
 * list of contact links. Each MsLinkBean in ms_link has its own id, phone and name. Every member
 * is a plain accessor with no validation, so empty or malformed values pass straight through, and
 * unset fields read null.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class FiveShopInForFragBean extends BaseBean {

    /**
     * A single object rather than a list; callers must handle null here when nothing has been set.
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
        private String ms_name;
        private String ms_tel;
        private String ms_email;
        /**
         * The two address fields are independent strings; nothing joins them or requires the
         * second one to be present.
         */
        private String ms_address1;
        private String ms_address2;
        /**
         * Each entry carries its own phone, separate from ms_tel on the shop, and the list may be
         * null or empty.
         */
        private List<MsLinkBean> ms_link;

        public String getMs_id() {
            return ms_id;
        }

        public void setMs_id(String ms_id) {
            this.ms_id = ms_id;
        }

        public String getMs_name() {
            return ms_name;
        }

        public void setMs_name(String ms_name) {
            this.ms_name = ms_name;
        }

        public String getMs_tel() {
            return ms_tel;
        }

        public void setMs_tel(String ms_tel) {
            this.ms_tel = ms_tel;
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

        public List<MsLinkBean> getMs_link() {
            return ms_link;
        }

        public void setMs_link(List<MsLinkBean> ms_link) {
            this.ms_link = ms_link;
        }

        /**
         * Holds one contact link as three strings, set and read independently.
         */
        public static class MsLinkBean {

            private String msl_id;
            private String msl_phone;
            private String msl_name;

            public String getMsl_id() {
                return msl_id;
            }

            public void setMsl_id(String msl_id) {
                this.msl_id = msl_id;
            }

            public String getMsl_phone() {
                return msl_phone;
            }

            public void setMsl_phone(String msl_phone) {
                this.msl_phone = msl_phone;
            }

            public String getMsl_name() {
                return msl_name;
            }

            public void setMsl_name(String msl_name) {
                this.msl_name = msl_name;
            }
        }
    }
}
