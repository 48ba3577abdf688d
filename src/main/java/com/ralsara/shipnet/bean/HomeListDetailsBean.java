/*
 * Carries one detail record that combines several groups of fields in a single flat object. The n_
 * fields describe the record itself: owner id, type id, province and city ids, nine generic text
 * fields, a count and an add time. The m_ fields describe a member, the nt_ fields a type, and the
 * p_ and c_ fields a province and a city. Nothing links the groups, so each value is just whatever
 * was assigned.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

public class HomeListDetailsBean extends BaseBean {

    /**
     * Null until setData runs; getData returns this same object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String n_id;
        /**
         * n_member_id and m_id are stored separately, and nothing here keeps them equal; the same
         * holds for n_type_id against nt_id.
         */
        private String n_member_id;
        private String n_type_id;
        /**
         * Province and city ids appear twice: as Strings here and as Object in p_id, c_id and
         * c_province_id below. Setting one never updates the other.
         */
        private String n_province_id;
        private String n_city_id;
        /**
         * Nine generic text slots, each set and read on its own with no meaning enforced by this
         * class.
         */
        private String n_args1;
        private String n_args2;
        private String n_args3;
        private String n_args4;
        private String n_args5;
        private String n_args6;
        private String n_args7;
        private String n_args8;
        private String n_args9;
        /**
         * Count is a String, so numeric use needs parsing, and Integer.parseInt throws
         * NumberFormatException on null or non-digit text such as "".
         */
        private String n_cnt;
        /**
         * Times are plain strings with no format fixed here, so comparing or showing them depends
         * on whatever text was stored.
         */
        private String n_addtime;
        private String m_id;
        private String m_phone;
        private String m_truename;
        private String m_company;
        private String m_head;
        private String m_pwd;
        private String m_code;
        private String m_invite;
        private String m_admin;
        private String m_addtime;
        private String m_voice;
        private String nt_id;
        private String nt_name;
        /**
         * These six fields are typed Object, so any value can be stored. A caller must check with
         * instanceof or cast before use, and a wrong cast throws ClassCastException.
         */
        private Object p_id;
        private Object p_name;
        private Object p_sort;
        private Object c_id;
        private Object c_province_id;
        private Object c_name;
        /**
         * The only primitive field, so it reads 0 rather than null when never set, and a caller
         * cannot tell "unset" apart from an explicit 0.
         */
        private int n_subscribe;

        public String getN_id() {
            return n_id;
        }

        public void setN_id(String n_id) {
            this.n_id = n_id;
        }

        public String getN_member_id() {
            return n_member_id;
        }

        public void setN_member_id(String n_member_id) {
            this.n_member_id = n_member_id;
        }

        public String getN_type_id() {
            return n_type_id;
        }

        public void setN_type_id(String n_type_id) {
            this.n_type_id = n_type_id;
        }

        public String getN_province_id() {
            return n_province_id;
        }

        public void setN_province_id(String n_province_id) {
            this.n_province_id = n_province_id;
        }

        public String getN_city_id() {
            return n_city_id;
        }

        public void setN_city_id(String n_city_id) {
            this.n_city_id = n_city_id;
        }

        public String getN_args1() {
            return n_args1;
        }

        public void setN_args1(String n_args1) {
            this.n_args1 = n_args1;
        }

        public String getN_args2() {
            return n_args2;
        }

        public void setN_args2(String n_args2) {
            this.n_args2 = n_args2;
        }

        public String getN_args3() {
            return n_args3;
        }

        public void setN_args3(String n_args3) {
            this.n_args3 = n_args3;
        }

        public String getN_args4() {
            return n_args4;
        }

        public void setN_args4(String n_args4) {
            this.n_args4 = n_args4;
        }

        public String getN_args5() {
            return n_args5;
        }

        public void setN_args5(String n_args5) {
            this.n_args5 = n_args5;
        }

        public String getN_args6() {
            return n_args6;
        }

        public void setN_args6(String n_args6) {
            this.n_args6 = n_args6;
        }

        public String getN_args7() {
            return n_args7;
        }

        public void setN_args7(String n_args7) {
            this.n_args7 = n_args7;
        }

        public String getN_args8() {
            return n_args8;
        }

        public void setN_args8(String n_args8) {
            this.n_args8 = n_args8;
        }

        public String getN_args9() {
            return n_args9;
        }

        public void setN_args9(String n_args9) {
            this.n_args9 = n_args9;
        }

        public String getN_cnt() {
            return n_cnt;
        }

        public void setN_cnt(String n_cnt) {
            this.n_cnt = n_cnt;
        }

        public String getN_addtime() {
            return n_addtime;
        }

        public void setN_addtime(String n_addtime) {
            this.n_addtime = n_addtime;
        }

        public String getM_id() {
            return m_id;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_phone() {
            return m_phone;
        }

        public void setM_phone(String m_phone) {
            this.m_phone = m_phone;
        }

        public String getM_truename() {
            return m_truename;
        }

        public void setM_truename(String m_truename) {
            this.m_truename = m_truename;
        }

        public String getM_company() {
            return m_company;
        }

        public void setM_company(String m_company) {
            this.m_company = m_company;
        }

        public String getM_head() {
            return m_head;
        }

        public void setM_head(String m_head) {
            this.m_head = m_head;
        }

        public String getM_pwd() {
            return m_pwd;
        }

        public void setM_pwd(String m_pwd) {
            this.m_pwd = m_pwd;
        }

        public String getM_code() {
            return m_code;
        }

        public void setM_code(String m_code) {
            this.m_code = m_code;
        }

        public String getM_invite() {
            return m_invite;
        }

        public void setM_invite(String m_invite) {
            this.m_invite = m_invite;
        }

        public String getM_admin() {
            return m_admin;
        }

        public void setM_admin(String m_admin) {
            this.m_admin = m_admin;
        }

        public String getM_addtime() {
            return m_addtime;
        }

        public void setM_addtime(String m_addtime) {
            this.m_addtime = m_addtime;
        }

        public String getM_voice() {
            return m_voice;
        }

        public void setM_voice(String m_voice) {
            this.m_voice = m_voice;
        }

        public String getNt_id() {
            return nt_id;
        }

        public void setNt_id(String nt_id) {
            this.nt_id = nt_id;
        }

        public String getNt_name() {
            return nt_name;
        }

        public void setNt_name(String nt_name) {
            this.nt_name = nt_name;
        }

        /**
         * Returns Object; the caller decides how to read it, for example by calling
         * String.valueOf, which turns null into the text "null".
         */
        public Object getP_id() {
            return p_id;
        }

        public void setP_id(Object p_id) {
            this.p_id = p_id;
        }

        public Object getP_name() {
            return p_name;
        }

        public void setP_name(Object p_name) {
            this.p_name = p_name;
        }

        public Object getP_sort() {
            return p_sort;
        }

        public void setP_sort(Object p_sort) {
            this.p_sort = p_sort;
        }

        public Object getC_id() {
            return c_id;
        }

        public void setC_id(Object c_id) {
            this.c_id = c_id;
        }

        public Object getC_province_id() {
            return c_province_id;
        }

        public void setC_province_id(Object c_province_id) {
            this.c_province_id = c_province_id;
        }

        public Object getC_name() {
            return c_name;
        }

        public void setC_name(Object c_name) {
            this.c_name = c_name;
        }

        public int getN_subscribe() {
            return n_subscribe;
        }

        /**
         * Stores any int; no range is checked here.
         */
        public void setN_subscribe(int n_subscribe) {
            this.n_subscribe = n_subscribe;
        }
    }
}
