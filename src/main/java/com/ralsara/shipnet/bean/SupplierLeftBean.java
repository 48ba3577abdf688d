/*
 * Holds the level-one category list, each entry an id and name as strings; with no setters, the
 * fields are filled only by reflection, and getData is null until then.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Supplier/type: the level-1 supplier categories.
 */
public class SupplierLeftBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String s1_id;
        private String s1_name;

        public String getS1_id() {
            return s1_id;
        }

        public String getS1_name() {
            return s1_name;
        }
    }
}
