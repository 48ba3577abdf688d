/*
 * Parses a list of speed records, each with an id, a name and an add time, all as plain strings.
 * The list is null if the reply has no data key. The launch and received lists share this one
 * shape.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Speed records (/App/Speed/launch, /App/Speed/received).
 */
public class BProgressBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String s_id;
        private String s_name;
        /**
         * Kept as the text sent; it is not parsed here.
         */
        private String s_addtime;

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_addtime() {
            return s_addtime;
        }

        public void setS_addtime(String s_addtime) {
            this.s_addtime = s_addtime;
        }
    }
}
