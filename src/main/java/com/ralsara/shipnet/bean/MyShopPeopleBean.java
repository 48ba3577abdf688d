package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/ShopLink/index: the own shop's contact people. A row added on the screen and not
 * yet saved has msl_id -1.
 */
public class MyShopPeopleBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int msl_id;
        private String msl_name;
        private String msl_phone;

        public int getMsl_id() {
            return msl_id;
        }

        public void setMsl_id(int msl_id) {
            this.msl_id = msl_id;
        }

        public String getMsl_name() {
            return msl_name;
        }

        public void setMsl_name(String msl_name) {
            this.msl_name = msl_name;
        }

        public String getMsl_phone() {
            return msl_phone;
        }

        public void setMsl_phone(String msl_phone) {
            this.msl_phone = msl_phone;
        }
    }
}
