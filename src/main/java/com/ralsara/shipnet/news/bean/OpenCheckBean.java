/*
 * Holder for the order reply, nested in three levels. data leads to order, whose co_id names the
 * order, and to wechat, the parameters of a payment request for that order. Every level is a plain
 * getter and setter pair with no checks, so callers reach values through getData().getOrder() and
 * getData().getWechat().
 */
package com.ralsara.shipnet.news.bean;

import com.ning.fastwork.net.bass.BaseBean;

/**
 * Answer of /App/Check/order: the service order (co_id) and the signed WeChat Pay parameters for
 * it. Every value is a String.
 */
public class OpenCheckBean extends BaseBean {

    /**
     * Whole payload of the reply; the entry point to order and wechat.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The order created by the request.
         */
        private OrderBean order;
        /**
         * The payment parameters matching that order.
         */
        private WechatBean wechat;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public void setWechat(WechatBean wechat) {
            this.wechat = wechat;
        }

        public static class OrderBean {
            private String co_id;

            public String getCo_id() {
                return co_id;
            }

            public void setCo_id(String co_id) {
                this.co_id = co_id;
            }
        }

        public static class WechatBean {
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * Kept as text like the other values, so no number conversion happens here.
             */
            private String timestamp;
            /**
             * Held as received; nothing here computes or checks it.
             */
            private String sign;

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
