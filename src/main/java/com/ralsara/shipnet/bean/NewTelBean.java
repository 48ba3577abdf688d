/*
 * Wraps one DataBean that spreads records over nine separate lists, each with its own element
 * class. HBean, JBean, TBean, WBean, YBean and ZBean carry the same four fields: an int m_id and
 * the Strings m_truename, m_phone and m_char. LBean, DBean and NoneBean add m_head, m_company and
 * the ints m_book and m_star. The shapes are not interchangeable: DBean keeps m_id as a String and
 * NoneBean keeps m_char as an Object, so code that moves a record between lists must convert those
 * fields. Every class only stores and returns references, and each list is null until set.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class NewTelBean extends BaseBean {


    /**
     * The single payload object. It is never created here and stays null until setData is called,
     * so a chain such as getData().getH() needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups records into nine lists that differ in element type. No list is derived from another,
     * and a record placed in one list is not copied into any other.
     */
    public static class DataBean {
        /**
         * Each list field here starts null, not empty, and stays null for any group whose setter
         * is never called; iterate only after a null check.
         */
        private List<HBean> H;
        private List<JBean> J;
        private List<LBean> L;
        private List<DBean> D;
        private List<NoneBean> none;
        private List<TBean> T;
        private List<WBean> W;
        private List<YBean> Y;
        private List<ZBean> Z;

        public List<HBean> getH() {
            return H;
        }

        /**
         * The parameter is lowercase, so the bare assignment targets the uppercase field H; J, L,
         * D, T, W, Y and Z follow the same pattern. Under the JavaBeans naming rule, the property
         * behind getH and setH is h while the field itself is H. Mapping by field name and mapping
         * by accessor name therefore see different keys.
         */
        public void setH(List<HBean> h) {
            H = h;
        }

        public List<JBean> getJ() {
            return J;
        }

        public void setJ(List<JBean> j) {
            J = j;
        }

        public List<LBean> getL() {
            return L;
        }

        public void setL(List<LBean> l) {
            L = l;
        }

        public List<DBean> getD() {
            return D;
        }

        public void setD(List<DBean> d) {
            D = d;
        }

        /**
         * Unlike the single-letter groups, this field is lowercase and its accessors use the
         * this-qualified form, so the field name and the property name are both none.
         */
        public List<NoneBean> getNone() {
            return none;
        }

        public void setNone(List<NoneBean> none) {
            this.none = none;
        }

        public List<TBean> getT() {
            return T;
        }

        public void setT(List<TBean> t) {
            T = t;
        }

        public List<WBean> getW() {
            return W;
        }

        public void setW(List<WBean> w) {
            W = w;
        }

        public List<YBean> getY() {
            return Y;
        }

        public void setY(List<YBean> y) {
            Y = y;
        }

        public List<ZBean> getZ() {
            return Z;
        }

        public void setZ(List<ZBean> z) {
            Z = z;
        }

        /**
         * Four-field record whose shape is shared by JBean, TBean, WBean, YBean and ZBean. These
         * are still separate types, so a List<HBean> cannot hold a JBean even though their fields
         * match.
         */
        public static class HBean {
            /**
             * Primitive int, so an unset id reads as 0 rather than null and cannot be told apart
             * from a real id of 0.
             */
            private int m_id;
            private String m_truename;
            private String m_phone;
            /**
             * Kept as a String here, unlike NoneBean, where the field with the same name is an
             * Object.
             */
            private String m_char;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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
        }

        /**
         * Same fields and accessors as HBean. A change to one of the four-field classes does not
         * carry over to the others and must be repeated in each.
         */
        public static class JBean {
            private int m_id;
            private String m_truename;
            private String m_phone;
            private String m_char;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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
        }

        /**
         * Extends the four-field shape with m_head, m_company and two int fields. It matches
         * NoneBean field for field except for the type of m_char.
         */
        public static class LBean {
            private int m_id;
            private String m_truename;
            private String m_phone;
            private String m_char;
            private String m_head;
            private String m_company;
            /**
             * Both m_book and m_star are primitive ints that default to 0 when never set, so an
             * unset value is indistinguishable from a real 0.
             */
            private int m_book;
            private int m_star;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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
        }

        /**
         * Has the same eight fields as LBean, in a different order and with m_id as a String.
         * Copying an LBean into a DBean needs String.valueOf on the id. The reverse needs
         * Integer.parseInt, which throws NumberFormatException on non-numeric text.
         */
        public static class DBean {
            private String m_id;
            private String m_head;
            private String m_company;
            private String m_truename;
            private String m_phone;
            private String m_char;
            private int m_book;
            private int m_star;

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
        }

        /**
         * Eight-field record like LBean, except that m_char is an Object.
         */
        public static class NoneBean {
            private int m_id;
            private String m_truename;
            private String m_phone;
            /**
             * Declared as Object, so any value type fits. Readers must check with instanceof
             * before casting, for example to String, or a ClassCastException follows.
             */
            private Object m_char;
            private String m_head;
            private String m_company;
            private int m_book;
            private int m_star;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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

            public Object getM_char() {
                return m_char;
            }

            /**
             * Accepts any object, including null, without checking, and getM_char returns it
             * unchanged.
             */
            public void setM_char(Object m_char) {
                this.m_char = m_char;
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
        }

        /**
         * Four-field record with the same members as HBean.
         */
        public static class TBean {
            private int m_id;
            private String m_truename;
            private String m_phone;
            private String m_char;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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
        }

        /**
         * Same shape as HBean and TBean, kept as its own class as the element type of the W list.
         */
        public static class WBean {
            private int m_id;
            private String m_truename;
            private String m_phone;
            private String m_char;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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
        }

        /**
         * Same four fields as the other short records; here m_id is an int, whereas in DBean it is
         * a String.
         */
        public static class YBean {
            private int m_id;
            private String m_truename;
            private String m_phone;
            private String m_char;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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
        }

        /**
         * Last of the four-field records and the element type of the Z list. Like the others it
         * has no equals or hashCode, so two ZBean objects with equal fields are still distinct to
         * a Set or to List.contains.
         */
        public static class ZBean {
            private int m_id;
            private String m_truename;
            private String m_phone;
            private String m_char;

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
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

            /**
             * Stores the given reference, null included, with no trimming or check.
             */
            public void setM_char(String m_char) {
                this.m_char = m_char;
            }
        }
    }
}
