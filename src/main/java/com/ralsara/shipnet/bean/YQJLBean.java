/*
 * Holds a list of invited members, each with company, phone and registration time as raw strings;
 * nothing is formatted, so m_addtime is shown or parsed exactly as received.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Invitation records (/App/Member/invite): the members who registered with this member's code.
 */
public class YQJLBean extends BaseBean {

    /**
     * This is null rather than empty when the answer has no data key, so check it before binding
     * it to a list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String m_company;
        private String m_phone;
        private String m_addtime;

        public String getM_company() {
            return m_company;
        }

        public void setM_company(String m_company) {
            this.m_company = m_company;
        }

        public String getM_phone() {
            return m_phone;
        }

        public void setM_phone(String m_phone) {
            this.m_phone = m_phone;
        }

        public String getM_addtime() {
            return m_addtime;
        }

        public void setM_addtime(String m_addtime) {
            this.m_addtime = m_addtime;
        }
    }
}
