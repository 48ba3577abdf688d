package com.ralsara.shipnet.bean;

/**
 * Answer of /App/ShopSample/detail (the own shop's sample, for editing): the same title and files
 * as SampleDetailsBean.
 */
public class ShopSampleDetailsBean extends SampleDetailsBean {

}
