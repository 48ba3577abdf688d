/*
 * Holds one detail response: data carries a record of company text fields plus two lists, c_cert
 * with document entries and c_look with m_id and m_truename entries. Every value is kept as a
 * String. Each getter and setter returns or stores the same reference without copying, so a list
 * returned by getC_cert or getC_look is the very list held here.
 */
package com.ralsara.shipnet.news.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class AuthenDetailBean extends BaseBean {

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data
     */
    private DataBean data;

    /**
     * Every field is a String, c_star included, so callers convert it themselves before treating
     * it as a number.
     */
    public static class DataBean {
        private String c_id;
        private String c_member_id;
        private String c_company;
        private String c_star;
        /**
         * c_cert and c_look stay null until they are set, so callers check them before iterating.
         */
        private List<CCertBean> c_cert;
        private List<CLookBean> c_look;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getC_member_id() {
            return c_member_id;
        }

        public void setC_member_id(String c_member_id) {
            this.c_member_id = c_member_id;
        }

        public String getC_company() {
            return c_company;
        }

        public void setC_company(String c_company) {
            this.c_company = c_company;
        }

        public String getC_star() {
            return c_star;
        }

        public void setC_star(String c_star) {
            this.c_star = c_star;
        }

        public List<CCertBean> getC_cert() {
            return c_cert;
        }

        public void setC_cert(List<CCertBean> c_cert) {
            this.c_cert = c_cert;
        }

        public List<CLookBean> getC_look() {
            return c_look;
        }

        public void setC_look(List<CLookBean> c_look) {
            this.c_look = c_look;
        }

        /**
         * Each entry has an id, a name and three free-text args fields; the shown code gives the
         * args fields no fixed meaning.
         */
        public static class CCertBean {
            private String cd_id;
            private String cd_name;
            private String cd_args1;
            private String cd_args2;
            private String cd_args3;

            public String getCd_id() {
                return cd_id;
            }

            public void setCd_id(String cd_id) {
                this.cd_id = cd_id;
            }

            public String getCd_name() {
                return cd_name;
            }

            public void setCd_name(String cd_name) {
                this.cd_name = cd_name;
            }

            public String getCd_args1() {
                return cd_args1;
            }

            public void setCd_args1(String cd_args1) {
                this.cd_args1 = cd_args1;
            }

            public String getCd_args2() {
                return cd_args2;
            }

            public void setCd_args2(String cd_args2) {
                this.cd_args2 = cd_args2;
            }

            public String getCd_args3() {
                return cd_args3;
            }

            public void setCd_args3(String cd_args3) {
                this.cd_args3 = cd_args3;
            }
        }

        /**
         * Has the same m_id and m_truename fields as FaPiaoDetailBean.DataBean.LookBean, but the
         * two are separate types and cannot be assigned to each other.
         */
        public static class CLookBean {
            private String m_id;
            private String m_truename;

            public String getM_id() {
                return m_id;
            }

            public void setM_id(String m_id) {
                this.m_id = m_id;
            }

            public String getM_truename() {
                return m_truename;
            }

            public void setM_truename(String m_truename) {
                this.m_truename = m_truename;
            }
        }
    }
}
