package com.ralsara.shipnet.bean;

/**
 * Answer of /App/Shop/checkCode (paying with an invitation code): the same order and WeChat Pay
 * request as OpenOrderBean.
 */
public class ShopCodeBean extends OpenOrderBean {

}
