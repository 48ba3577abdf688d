/*
 * Parses the login result: the member id and the admin flag, both strings, so checking the flag
 * takes a string comparison, not a boolean test.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Login/login: data holds the member id and the admin flag.
 */
public class LoginBean extends BaseBean {

    /**
     * Null when the reply carries no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String mid;
        private String madmin;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMadmin() {
            return madmin;
        }

        public void setMadmin(String madmin) {
            this.madmin = madmin;
        }
    }
}
