package com.ralsara.shipnet.bean;

import com.ralsara.shipnet.index.PinyinUtil;
import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Collection/index: the shops the member keeps as favourites. Gson fills DataBean
 * without running its constructor, so pinyin stays null until ListSort.sortCollectors rebuilds the items.
 */
public class CollectorBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    // Shops are sorted by the pinyin of their company name
    public static class DataBean implements Comparable<DataBean> {

        private String ms_id;
        private String ms_company;
        private String pinyin;

        public DataBean(String ms_id, String ms_company) {
            this.ms_id = ms_id;
            this.ms_company = ms_company;
            setPinyin(PinyinUtil.getPinyin(ms_company));
        }

        public String getMs_id() {
            return ms_id;
        }

        public void setMs_id(String ms_id) {
            this.ms_id = ms_id;
        }

        public String getMs_company() {
            return ms_company;
        }

        public void setMs_company(String ms_company) {
            this.ms_company = ms_company;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public int compareTo(DataBean bean) {
            return getPinyin().compareTo(bean.getPinyin());
        }
    }
}
