/*
 * Holds a list of contact entries and lets them be sorted by the pinyin spelling of each person's
 * real name. Each DataBean computes its pinyin once, in its constructor, through
 * PinyinUtil.getPinyin. Its compareTo then compares those stored strings, so Collections.sort on a
 * List<DataBean> orders contacts by that key. The outer class only stores and returns the list it
 * is given, and data stays null until setData is called.
 */
package com.ralsara.shipnet.bean;

import com.ralsara.shipnet.index.PinyinUtil;
import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class AddTelListBean extends BaseBean {
    /**
     * Null until setData runs; getData hands back this same list reference, so changes made
     * through it are seen by every other holder of the bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Comparable<DataBean> {
        private String pinyin;
        private String m_id;
        private String m_head;
        private String m_company;
        private String m_truename;
        private String m_phone;
        private String m_char;
        private int m_book;
        private int m_star;

        public DataBean(String m_id, String m_head, String m_company, String m_truename, String m_phone, String m_char, int m_book, int m_star) {
            this.m_id = m_id;
            this.m_head = m_head;
            this.m_company = m_company;
            this.m_truename = m_truename;
            this.m_phone = m_phone;
            this.m_char = m_char;
            this.m_book = m_book;
            this.m_star = m_star;
            // Pinyin is derived only here, from the name passed in. A later setM_truename leaves
            // it unchanged, so the sort key stays whatever this line or setPinyin last stored.
            setPinyin(PinyinUtil.getPinyin(m_truename));
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getM_id() {
            return m_id;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_head() {
            return m_head;
        }

        public void setM_head(String m_head) {
            this.m_head = m_head;
        }

        public String getM_company() {
            return m_company;
        }

        public void setM_company(String m_company) {
            this.m_company = m_company;
        }

        public String getM_truename() {
            return m_truename;
        }

        public void setM_truename(String m_truename) {
            this.m_truename = m_truename;
        }

        public String getM_phone() {
            return m_phone;
        }

        public void setM_phone(String m_phone) {
            this.m_phone = m_phone;
        }

        public String getM_char() {
            return m_char;
        }

        public void setM_char(String m_char) {
            this.m_char = m_char;
        }

        public int getM_book() {
            return m_book;
        }

        public void setM_book(int m_book) {
            this.m_book = m_book;
        }

        public int getM_star() {
            return m_star;
        }

        public void setM_star(int m_star) {
            this.m_star = m_star;
        }

        @Override
        public int compareTo(DataBean bean) {
            // Case-sensitive comparison by UTF-16 code units: "li" sorts before "wang" because 'l'
            // (108) is below 'w' (119), and an uppercase ASCII letter sorts before any lowercase
            // one. Both beans need a non-null pinyin, or a NullPointerException is thrown.
            return getPinyin().compareTo(bean.getPinyin());
        }
    }
}
