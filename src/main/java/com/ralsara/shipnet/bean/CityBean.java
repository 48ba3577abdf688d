/*
 * Parses the city list of one province. Each entry keeps its own id, the id of its province and
 * its name, all as strings, so c_province_id lets a reader match an entry to the province it asked
 * for.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Public/city: the cities of one province.
 */
public class CityBean extends BaseBean {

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

        private String c_id;
        private String c_province_id;
        private String c_name;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getC_province_id() {
            return c_province_id;
        }

        public void setC_province_id(String c_province_id) {
            this.c_province_id = c_province_id;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }
    }
}
