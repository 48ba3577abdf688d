package com.ralsara.shipnet.bean;

/**
 * Answer of /App/ShopSample/index: the own shop's samples, each with its files, as
 * ThreeShopInForFragBean holds a shop's samples.
 */
public class MyShopSampleBean extends ThreeShopInForFragBean {

}
