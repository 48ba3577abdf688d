package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Public/update. Only success matters: a success means a newer version exists, and
 * no field of data is read.
 */
public class UpdateBean extends BaseBean {

}
