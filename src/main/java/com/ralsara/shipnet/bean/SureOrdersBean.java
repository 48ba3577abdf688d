package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Tracking/lastProcess: the nodes of the member's last order after its two fixed first nodes.
 */
public class SureOrdersBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String auth;

        public String getName() {
            return name;
        }

        public String getAuth() {
            return auth;
        }
    }
}
