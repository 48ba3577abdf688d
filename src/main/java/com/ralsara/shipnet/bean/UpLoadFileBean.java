/*
 * Wraps a single uploaded file's name and server path under data, as strings with plain getters
 * and setters; getData is null until the answer's data object is set.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Upload/file: data.name is the file's name and data.file its server path.
 */
public class UpLoadFileBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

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
