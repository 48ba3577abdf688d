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

    /**
     * The certificate's name and its three review results ("审核通过" passed, "-" not reviewed yet,
     * or the reason it failed), as in a check's certificate list, with its pictures and files.
     */
    public static class DataBean extends AuthenDetailBean.DataBean.CCertBean {
        private List<String> cd_pic;
        private List<CdFileBean> cd_file;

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
