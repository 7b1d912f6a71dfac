package com.fenletix.dkwxzs.data;

import java.util.List;

/**
 * Groups a result code, two flag strings and one entry list per channel; nothing here ties a flag
 * of 1 to a non-empty list.
 */
public class PayWayBean {


    public String code; //1:成功 -1:失败
    public String alipay_flag; //支付宝支付开关 1开启 0关闭
    public String weixin_flag; //微信支付开关 1开启 0关闭
    public List<AlipayBean> alipay;
    public List<WeixinpayBean> weixinpay;

    /**
     * Lists are printed through List.toString, and since the nested beans lack a toString, each
     * entry shows only its class name and hash.
     */
    @Override
    public String toString() {
        return "PayWayBean{" + "code='" + code + '\'' + ", alipay_flag='" + alipay_flag + '\'' + ", weixin_flag='" + weixin_flag + '\'' + ", alipay=" + alipay + ", weixinpay=" + weixinpay + '}';
    }

    public static class AlipayBean {


        public String appId;  //APP_ID
        public String payName; //支付名称
        public String payFlag; //支付方式
        public String payMemo; //支付备注

    }

    public static class WeixinpayBean {


        public String appId; //APP_ID
        public String payName; //支付名称
        public String payFlag; //支付方式
        public String payMemo; //支付备注

    }
}
