// Stand-in for the com.ning.fastwork library (not served): the status envelope every JSON answer carries.
package com.ning.fastwork.net.bass;

/**
 * {"type":200,"msg":"...","data":...}: type 200 means success; response beans add their data.
 */
public class BaseBean {

    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
