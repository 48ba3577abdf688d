/*
 * Holds two contact lists inside one DataBean: star entries, which are plain value holders, and
 * book entries, which derive a pinyin key from the real name at construction and order themselves
 * by it through Comparable. PinyinUtil.getPinyin is called once per BookBean, and sorting a book
 * list with Collections.sort or List.sort then runs compareTo on those stored keys. StarBean has
 * no such key and no natural ordering.
 */
package com.ralsara.shipnet.bean;

import com.ralsara.shipnet.index.PinyinUtil;
import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class TelListBean extends BaseBean {

    /**
     * This is a single DataBean and is null until setData runs.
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
         * star and book are separate lists, and nothing here stops an entry from appearing in
         * both. Each list is returned as the stored object.
         */
        private List<StarBean> star;
        private List<BookBean> book;

        public List<StarBean> getStar() {
            return star;
        }

        public void setStar(List<StarBean> star) {
            this.star = star;
        }

        /**
         * Returns the stored list, so sorting it in place reorders this bean's book entries.
         */
        public List<BookBean> getBook() {
            return book;
        }

        public void setBook(List<BookBean> book) {
            this.book = book;
        }

        // Contacts are sorted by the pinyin of their real name
        public static class BookBean implements Comparable<BookBean>{

            private String mb_id;
            private String m_id;
            private String m_head;
            private String m_company;
            private String m_truename;
            private String m_phone;
            private String mb_state;
            private String mb_shop;
            private String mb_char;
            private String mb_shop_id;
            private String m_code;

            /**
             * This is the only constructor, and it takes all eleven values in declaration order.
             * mb_char and mb_shop_id sit between mb_shop and m_code, so swapped arguments of the
             * same String type compile silently. The constructor ends by computing pinyin from
             * m_truename.
             */
            public BookBean(String mb_id, String m_id, String m_head, String m_company, String m_truename, String m_phone, String mb_state, String mb_shop, String mb_char, String mb_shop_id,String m_code) {
                this.mb_id = mb_id;
                this.m_id = m_id;
                this.m_head = m_head;
                this.m_company = m_company;
                this.m_truename = m_truename;
                this.m_phone = m_phone;
                this.mb_state = mb_state;
                this.mb_shop = mb_shop;
                this.mb_char = mb_char;
                this.mb_shop_id = mb_shop_id;
                this.m_code = m_code;
                // pinyin is derived only here, so a later setM_truename leaves the key at the old
                // name's value. The sort order follows a new name only if setPinyin is also
                // called.
                setPinyin(PinyinUtil.getPinyin(m_truename));
            }
            /**
             * This field is not one of the constructor parameters; it is the sort key read by
             * compareTo.
             */
            private String pinyin;

            public String getM_code() {
                return m_code;
            }

            public void setM_code(String m_code) {
                this.m_code = m_code;
            }

            public String getMb_shop_id() {
                return mb_shop_id;
            }

            public void setMb_shop_id(String mb_shop_id) {
                this.mb_shop_id = mb_shop_id;
            }

            public String getPinyin() {
                return pinyin;
            }

            /**
             * Public, so callers can replace the derived key, and compareTo uses whatever value
             * was stored last.
             */
            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public String getMb_id() {
                return mb_id;
            }

            public void setMb_id(String mb_id) {
                this.mb_id = mb_id;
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

            public String getMb_state() {
                return mb_state;
            }

            public void setMb_state(String mb_state) {
                this.mb_state = mb_state;
            }

            public String getMb_shop() {
                return mb_shop;
            }

            public void setMb_shop(String mb_shop) {
                this.mb_shop = mb_shop;
            }

            public String getMb_char() {
                return mb_char;
            }

            public void setMb_char(String mb_char) {
                this.mb_char = mb_char;
            }

            @Override
            public int compareTo(BookBean bookBean) {
                // Plain String.compareTo, which is lexicographic by UTF-16 code unit and
                // case-sensitive: "li" sorts before "liu" because it is a prefix, and "Zhang"
                // sorts before "li" because uppercase codes are lower. A null pinyin on the
                // receiving side throws NullPointerException. Equal keys return 0 although equals
                // is not overridden, so Collections.sort keeps same-key contacts in input order,
                // while a TreeSet would keep only one of them.
                return getPinyin().compareTo(bookBean.getPinyin());
            }
        }

        /**
         * Has the same contact fields as BookBean minus mb_char and pinyin, with the implicit
         * no-argument constructor and no Comparable. A star list therefore can only be sorted with
         * an explicit Comparator.
         */
        public static class StarBean {

            private String mb_id;
            private String mb_shop;
            private String mb_state;
            private String m_id;
            private String m_head;
            private String m_company;
            private String m_truename;
            private String m_phone;
            /**
             * mb_shop_id and m_code come after the other fields here but match the same-named
             * BookBean fields.
             */
            private String mb_shop_id;
            private String m_code;

            public String getM_code() {
                return m_code;
            }

            public void setM_code(String m_code) {
                this.m_code = m_code;
            }

            public String getMb_shop_id() {
                return mb_shop_id;
            }

            public void setMb_shop_id(String mb_shop_id) {
                this.mb_shop_id = mb_shop_id;
            }

            public String getMb_id() {
                return mb_id;
            }

            public void setMb_id(String mb_id) {
                this.mb_id = mb_id;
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

            public String getMb_state() {
                return mb_state;
            }

            public void setMb_state(String mb_state) {
                this.mb_state = mb_state;
            }

            public String getMb_shop() {
                return mb_shop;
            }

            public void setMb_shop(String mb_shop) {
                this.mb_shop = mb_shop;
            }
        }
    }
}
