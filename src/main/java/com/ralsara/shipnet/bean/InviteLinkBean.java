/*
 * Parses a shop's contact people as name and phone strings, with getters only; the list is null if
 * the reply has no data key.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Tracking/linkList: a shop's contact people (name and phone).
 */
public class InviteLinkBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ms_name;
        private String ms_phone;

        public String getMs_name() {
            return ms_name;
        }

        public String getMs_phone() {
            return ms_phone;
        }
    }
}
