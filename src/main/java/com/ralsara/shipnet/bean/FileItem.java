/*
 * Plain holder for one found document: name, path, whether it is a file, size, last modify time
 * and two flags. Fields start at Java defaults, which are null strings, false flags and zero size
 * and time, until the setters run.
 */
package com.ralsara.shipnet.bean;

/**
 * A document found on the device by PDFListActivity.
 */
public class FileItem {

    private String name;
    private String path;
    private boolean file;
    /**
     * A long, so sizes past the int range fit; its unit is whatever the caller passes.
     */
    private long fileSize;
    private long lastModifyTime;
    private boolean data;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
