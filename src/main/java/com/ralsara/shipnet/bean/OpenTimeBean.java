package com.ralsara.shipnet.bean;

/**
 * Answer of /App/Shop/getOpenTime, read with plain Gson. data.status is -1 when the service was
 * never opened; stime and etime are the start and end dates.
 */
public class OpenTimeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int status;
        private String stime;
        private String etime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }
    }
}
