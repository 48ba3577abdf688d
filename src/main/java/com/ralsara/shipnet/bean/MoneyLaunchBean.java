/*
 * Parses a list of money records, each with id, billed party, launcher's company and add time as
 * strings. One bean serves both the launched and the received lists.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Money records (/App/Money/launch, /App/Money/received). m_name is the billed party, m_company
 * the launcher's company.
 */
public class MoneyLaunchBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Record id kept as text.
         */
        private String m_id;
        private String m_name;
        private String m_company;
        /**
         * Add time kept as sent; it is neither parsed nor formatted here.
         */
        private String m_addtime;

        public String getM_id() {
            return m_id;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public String getM_company() {
            return m_company;
        }

        public void setM_company(String m_company) {
            this.m_company = m_company;
        }

        public String getM_addtime() {
            return m_addtime;
        }

        public void setM_addtime(String m_addtime) {
            this.m_addtime = m_addtime;
        }
    }
}
