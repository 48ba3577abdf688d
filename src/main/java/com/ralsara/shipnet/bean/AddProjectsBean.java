package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Tracking/getLastProjectMesg: the company and, under name, the phone of the member's last project.
 */
public class AddProjectsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String company;
        private String name;

        public String getCompany() {
            return company;
        }

        public String getName() {
            return name;
        }
    }
}
