/*
 * Pairs a name with a phone number and computes a pinyin sort key once, in the constructor.
 */
package com.ralsara.shipnet.bean;

import com.ralsara.shipnet.index.PinyinUtil;

/**
 * A name and phone number pair, sorted by the pinyin of the name. Not a server answer.
 */
public class TelBean implements Comparable<TelBean> {

    private String name;
    private String tel;
    private String pinyin;

    public TelBean(String name, String tel) {
        this.name = name;
        this.tel = tel;
        // setName does not recompute this key, so after renaming, call setPinyin or the sort order
        // stays on the old name.
        setPinyin(PinyinUtil.getPinyin(name));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(TelBean telBean) {
        // Orders by plain String comparison of the keys, so ZHANGSAN sorts after LISI; a null key
        // set through setPinyin would throw here.
        return getPinyin().compareTo(telBean.getPinyin());
    }
}
