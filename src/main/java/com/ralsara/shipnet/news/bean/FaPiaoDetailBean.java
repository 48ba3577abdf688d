/*
 * Holds one invoice detail response, in which data pairs a single InvoiceBean record with a list
 * of LookBean entries. The invoice record's i_args1 field has the same name as
 * FaPiaoListBean.DataBean.i_args1, which StarAdapter shows as each row's text.
 */
package com.ralsara.shipnet.news.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class FaPiaoDetailBean extends BaseBean {

    /**
     * Null until it is set; getData returns the stored reference itself, not a copy.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * invoice is a single object while look is a list, so one response carries one invoice
         * with any number of look entries, including zero.
         */
        private InvoiceBean invoice;
        private List<LookBean> look;

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        public List<LookBean> getLook() {
            return look;
        }

        public void setLook(List<LookBean> look) {
            this.look = look;
        }

        /**
         * All nine fields are Strings, i_state included, so a state value is compared as text with
         * equals rather than with ==.
         */
        public static class InvoiceBean {
            private String i_id;
            private String i_member_id;
            private String i_args1;
            private String i_args2;
            private String i_args3;
            private String i_args4;
            private String i_args5;
            private String i_args6;
            private String i_state;

            public String getI_id() {
                return i_id;
            }

            public void setI_id(String i_id) {
                this.i_id = i_id;
            }

            public String getI_member_id() {
                return i_member_id;
            }

            public void setI_member_id(String i_member_id) {
                this.i_member_id = i_member_id;
            }

            public String getI_args1() {
                return i_args1;
            }

            public void setI_args1(String i_args1) {
                this.i_args1 = i_args1;
            }

            public String getI_args2() {
                return i_args2;
            }

            public void setI_args2(String i_args2) {
                this.i_args2 = i_args2;
            }

            public String getI_args3() {
                return i_args3;
            }

            public void setI_args3(String i_args3) {
                this.i_args3 = i_args3;
            }

            public String getI_args4() {
                return i_args4;
            }

            public void setI_args4(String i_args4) {
                this.i_args4 = i_args4;
            }

            public String getI_args5() {
                return i_args5;
            }

            public void setI_args5(String i_args5) {
                this.i_args5 = i_args5;
            }

            public String getI_args6() {
                return i_args6;
            }

            public void setI_args6(String i_args6) {
                this.i_args6 = i_args6;
            }

            public String getI_state() {
                return i_state;
            }

            public void setI_state(String i_state) {
                this.i_state = i_state;
            }
        }

        /**
         * Holds only m_id and m_truename, the same fields as AuthenDetailBean's CLookBean, yet it
         * is a distinct type.
         */
        public static class LookBean {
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
