package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Upload/pic, read with plain Gson: data.file is the server path of the uploaded
 * picture, beginning with "/".
 */
public class UpLoadPicBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String file;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }
}
