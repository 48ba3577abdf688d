/*
 * Carries a list of groups, each with three string values under the s2_ prefix and a list of
 * S2ShopBean entries holding an ms_id and ms_company pair.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class SupplierRightBean extends BaseBean {

    /**
     * The list is null until setData runs and is returned exactly as stored.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String s2_id;
        private String s2_name;
        /**
         * s2_count is a String and is not derived from s2_shop, so its text need not equal
         * s2_shop.size(). A caller that wants a number must parse it.
         */
        private String s2_count;
        private List<S2ShopBean> s2_shop;

        public String getS2_id() {
            return s2_id;
        }

        public void setS2_id(String s2_id) {
            this.s2_id = s2_id;
        }

        public String getS2_name() {
            return s2_name;
        }

        public void setS2_name(String s2_name) {
            this.s2_name = s2_name;
        }

        public String getS2_count() {
            return s2_count;
        }

        public void setS2_count(String s2_count) {
            this.s2_count = s2_count;
        }

        public List<S2ShopBean> getS2_shop() {
            return s2_shop;
        }

        public void setS2_shop(List<S2ShopBean> s2_shop) {
            this.s2_shop = s2_shop;
        }

        /**
         * Holds only ms_id and ms_company, two of the twelve fields in
         * ShopInformationBean.DataBean, as a separate type.
         */
        public static class S2ShopBean {

            private String ms_id;
            private String ms_company;

            public String getMs_id() {
                return ms_id;
            }

            public void setMs_id(String ms_id) {
                this.ms_id = ms_id;
            }

            public String getMs_company() {
                return ms_company;
            }

            public void setMs_company(String ms_company) {
                this.ms_company = ms_company;
            }
        }
    }
}
