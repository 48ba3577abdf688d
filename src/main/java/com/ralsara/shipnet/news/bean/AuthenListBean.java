package com.ralsara.shipnet.news.bean;

import com.ralsara.shipnet.index.PinyinUtil;
import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Check/index: the time shown in the title, the member's state ("0" may add a
 * check) and the list of checks the member sees.
 */
public class AuthenListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String time;
        private String state;
        private List<ListBean> list;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Entries sort by the pinyin of c_company, which is computed once in the constructor.
         * c_star "1" means starred by this member; c_examine 0 means not reviewed yet.
         */
        public static class ListBean implements Comparable<ListBean> {
            private String c_id;
            private String c_company;
            private String c_star;
            private int c_examine;
            private String c_char;
            private String pinyin;

            public ListBean(String c_id, String c_company, String c_star, int c_examine, String c_char) {
                this.c_id = c_id;
                this.c_company = c_company;
                this.c_star = c_star;
                this.c_examine = c_examine;
                this.c_char = c_char;
                // The sort key is derived only here; a later setC_company leaves pinyin unchanged
                // unless setPinyin is also called.
                setPinyin(PinyinUtil.getPinyin(c_company));
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public String getC_id() {
                return c_id;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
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

            public int getC_examine() {
                return c_examine;
            }

            public void setC_examine(int c_examine) {
                this.c_examine = c_examine;
            }

            public String getC_char() {
                return c_char;
            }

            public void setC_char(String c_char) {
                this.c_char = c_char;
            }

            /**
             * Ordering follows String.compareTo on the pinyin; a null pinyin on either side throws
             * NullPointerException.
             */
            @Override
            public int compareTo(ListBean another) {
                // 按名称的拼音进行排序
                return this.getPinyin().compareTo(another.getPinyin());
            }
        }
    }
}
