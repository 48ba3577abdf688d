package com.ralsara.shipnet.bean;

/**
 * One process node of an order being made: its name and its party, auth "1" (甲) or "2" (乙).
 */
public class AddProjectOrderBean {

    private String name;
    private String auth;

    public AddProjectOrderBean(String name, String auth) {
        this.name = name;
        this.auth = auth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
