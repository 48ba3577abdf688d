package com.ralsara.shipnet.news.bean;

/**
 * One file of a certificate as ZSAddActivity keeps it: the shown name and the stored file (the
 * address the server gave, or the path the upload returned). Not an answer bean.
 */
public class PDFBean {
    private String name;
    private String file;

    public PDFBean(String name, String file) {
        this.name = name;
        this.file = file;
    }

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
