package com.ralsara.shipnet.news.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Check/showDetail: one certificate with its three review results, its pictures
 * (server paths) and its files (name and address).
 */
public class ZSAddBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String cd_id;
        private String cd_name;
        /**
         * The three review results: "审核通过" (passed), "-" (not reviewed yet) or the reason it
         * failed.
         */
        private String cd_args1;
        private String cd_args2;
        private String cd_args3;
        private List<String> cd_pic;
        private List<CdFileBean> cd_file;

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

        public List<String> getCd_pic() {
            return cd_pic;
        }

        public void setCd_pic(List<String> cd_pic) {
            this.cd_pic = cd_pic;
        }

        public List<CdFileBean> getCd_file() {
            return cd_file;
        }

        public void setCd_file(List<CdFileBean> cd_file) {
            this.cd_file = cd_file;
        }

        public static class CdFileBean {
            private String name;
            private String file;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }
        }
    }
}
