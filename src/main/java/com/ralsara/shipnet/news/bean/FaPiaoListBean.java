/*
 * Holds a list response whose DataBean entries sort by the pinyin of their i_args1 text. The
 * constructor derives that key through PinyinUtil.getPinyin, and compareTo compares the stored
 * keys. As a result, Collections.sort on getData() puts the entries in String order of their
 * pinyin.
 */
package com.ralsara.shipnet.news.bean;

import com.ralsara.shipnet.index.PinyinUtil;
import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class FaPiaoListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Comparable<DataBean> {
        private String i_id;
        private String i_args1;
        private String i_state;
        private String i_char;
        private String pinyin;

        public DataBean(String i_id, String i_args1, String i_state, String i_char) {
            this.i_id = i_id;
            this.i_args1 = i_args1;
            this.i_state = i_state;
            this.i_char = i_char;
            // The key is computed only here, and setI_args1 does not refresh it, so after changing
            // i_args1 call setPinyin to keep the entry's sort position correct.
            setPinyin(PinyinUtil.getPinyin(i_args1));
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getI_id() {
            return i_id;
        }

        public void setI_id(String i_id) {
            this.i_id = i_id;
        }

        public String getI_args1() {
            return i_args1;
        }

        public void setI_args1(String i_args1) {
            this.i_args1 = i_args1;
        }

        public String getI_state() {
            return i_state;
        }

        public void setI_state(String i_state) {
            this.i_state = i_state;
        }

        public String getI_char() {
            return i_char;
        }

        public void setI_char(String i_char) {
            this.i_char = i_char;
        }


        /**
         * The order follows String.compareTo on the keys, so "beijing" sorts before "shanghai",
         * and entries with equal keys compare as 0.
         */
        @Override
        public int compareTo(DataBean another) {
            // 按名称的拼音进行排序
            return this.getPinyin().compareTo(another.getPinyin());
        }


    }



}
