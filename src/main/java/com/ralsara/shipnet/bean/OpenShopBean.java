/*
 * Holds a two-level category tree as plain fields. The outer object carries a list of DataBean
 * entries, each pairing a level-one id and name with a list of S1ListBean entries that carry a
 * level-two id and name. Ids are kept as strings and nothing is computed: every getter returns the
 * stored field, so a list that was never set comes back null rather than empty.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Public/stype: the shop categories, each with its sub-categories.
 */
public class OpenShopBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String s1_id;
        private String s1_name;
        /**
         * These are the sub-categories of this entry; the field is null when absent, so check it
         * before iterating.
         */
        private List<S1ListBean> s1_list;

        public String getS1_id() {
            return s1_id;
        }

        public void setS1_id(String s1_id) {
            this.s1_id = s1_id;
        }

        public String getS1_name() {
            return s1_name;
        }

        public void setS1_name(String s1_name) {
            this.s1_name = s1_name;
        }

        public List<S1ListBean> getS1_list() {
            return s1_list;
        }

        public void setS1_list(List<S1ListBean> s1_list) {
            this.s1_list = s1_list;
        }

        public static class S1ListBean {

            private String s2_id;
            private String s2_name;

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
        }
    }
}
