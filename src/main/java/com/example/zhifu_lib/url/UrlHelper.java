/*
 * Builds the request JSON strings for the gateway address in URL, one static method per service.
 * Each method writes six head keys at top level: service, signtype, sign, signkeyindex, charest
 * and formid. It then nests its own fields in a requestData object. The service name and a few
 * codes are fixed literals, and the rest come from the arguments. No method computes sign; the
 * caller passes it in and the method only places it. Every method catches JSONException, prints it
 * and returns whatever was written up to that point.
 */
package com.example.zhifu_lib.url;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlHelper {
    /**
     * 接口地址
     */
    public static final String URL = "https://www.pay-gateway.example:8443/forward/service";

    //银行卡信息
    /**
     * userid 用户id
     * orderid 订单号
     * orgcode  机构号
     * merno  商户号
     * transdate 交易日期
     * cardno   卡号
     * bankname  银行名称
     * mobile   手机号
     * idcard   身份证
     * cvn     cvn （信用卡信息）
     * validity  有效期（信用卡信息）
     * currencycode     币种
     * money    金额
     * reqreserved      请求方保留字段
     * backurl    回调
     * username   用户名
     * reserved    返回保留字段
     * password   借记卡密码
     */

    /**
     * 签名类型、编码、表单号
     */
    static String signtype = "SHA512";
    /**
     * Each builder below takes parameters named signtype, charest and formid, which shadow these
     * statics, so the values written into the JSON are the caller's.
     */
    static String charest = "utf-8";
    /**
     * Has no initializer, so it holds null.
     */
    static String formid;



    /**
     * Builds a real-name check request for a credit card. Besides the common fields it sends
     * validity and cvn, which the debit-card variant does not. All 20 parameters are Strings, so
     * swapping two arguments still compiles and sends the wrong data. Note that sign sits between
     * userid and orgcode.
     */
    public static String nameAuthenticatioCreditcard(
                                                     String idcard,
                                                     String username,
                                                     String mobile,
                                                     String validity,
                                                     String cvn,
                                                     String orderid,
                                                     String bankname,
                                                     String userid,
                                                     String sign,
                                                     String orgcode,
                                                     String cardno,
                                                     String merno,
                                                     String transdate,
                                                     String reqreserved,
                                                     String reserved,
                                                     String backurl,
                                                    String signtype,
                                                     String signkeyindex,
                                                     String charest,
                                                     String formid) {
        // Head and requestData are separate objects, and requestData is attached only after all
        // its fields are set. A JSONException part-way through therefore leaves requestData out of
        // the output entirely.
        JSONObject requsetHead = new JSONObject();
        try {
            // The service literal is the only head value not taken from an argument.
            requsetHead.put("service", "realname.realname");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号
            JSONObject reqJson = new JSONObject();
            // idtype and acctype are fixed at 01 for every caller, so changing them here changes
            // every credit-card real-name request.
            reqJson.put("idtype", "01");
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("mobile", mobile);//手机号
            reqJson.put("orgcode", orgcode);//机构号
            // mername and merabbr are literals, not arguments, so every request carries the same
            // merchant name text whatever merno is.
            reqJson.put("mername", "测试商户");//商户名称
            reqJson.put("idcard", idcard);//身份证号
            reqJson.put("username", username);//用户名称
            reqJson.put("validity", validity);//有效期
            reqJson.put("cvn", cvn);//安全码
            reqJson.put("bankname", bankname);//银行名称
            reqJson.put("userid", userid);//用户id
            reqJson.put("acctype", "01");//账号类型
            reqJson.put("merno", merno);//商户号
            reqJson.put("transdate", transdate);//交易日期
            reqJson.put("merabbr", "测试商户");//商家简称
            reqJson.put("cardno", cardno);//卡号
            // Both real-name builders send the same service name; cardtype 1 here versus 0 in the
            // debit variant marks the card kind.
            reqJson.put("cardtype", "1");//卡类型
            reqJson.put("backurl", backurl);//异步请求地址
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            reqJson.put("reserved", reserved);//返回保留字段
            // The nested object goes in as a JSONObject, so toString emits it as an embedded
            // object, not a quoted string.
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }


    /**
     * Uses the same service and fixed literals as the credit-card variant, but sets cardtype 0 and
     * leaves out validity and cvn. The parameter order also differs: cardno is second and sign
     * comes after merno. The two methods therefore do not take their arguments in the same order.
     */
    public static String nameAuthenticatioDebitcard(String idcard,
                                                    String cardno,
                                                    String username,
                                                    String mobile,
                                                    String orderid,
                                                    String bankname,
                                                    String userid,
                                                    String orgcode,
                                                    String merno,
                                                    String sign,
                                                    String reqreserved,
                                                    String reserved,
                                                    String transdate,
                                                    String backurl,
                                                    String signtype,
                                                    String signkeyindex,
                                                    String charest,
                                                    String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "realname.realname");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号
            JSONObject reqJson = new JSONObject();
            reqJson.put("idtype", "01");
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("mername", "测试商户");//商户名称
            reqJson.put("idcard", idcard);//身份证号
            reqJson.put("username", username);//用户名称
            reqJson.put("mobile", mobile);//手机号
            reqJson.put("bankname", bankname);//银行名称
            reqJson.put("userid", userid);//用户id
            reqJson.put("acctype", "01");//账号类型
            reqJson.put("merno", merno);//商户号
            reqJson.put("merabbr", "测试商户");//商家简称
            reqJson.put("cardno", cardno);//卡号
            // cardtype 0 marks the debit variant; the rest of the head matches the credit builder.
            reqJson.put("cardtype", "0");//卡类型
            reqJson.put("backurl", backurl);//异步请求地址
            reqJson.put("transdate", transdate);//交易日期
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            reqJson.put("reserved", reserved);//返回保留字段
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }


    /**
     * Builds a charge against a bound card under service bindcollection.bindcoll. It writes
     * password, money, newbindid and finger as given, with acctype 01 and a fixed currencycode.
     * money passes through as a string, so its format, such as the number of decimal places, is
     * whatever the caller supplies. Nothing here parses or validates it.
     */
    public static String bindingCollection(String password,
                                           String orderid,
                                           String newbindid,
                                           String cardno,
                                           String userid,
                                           String sign,
                                           String reqreserved,
                                           String reserved,
                                           String backurl,
                                           String transdate,
                                           String merno,
                                           String money,
                                           String orgcode,
                                           String signtype,
                                           String signkeyindex,
                                           String charest,
                                           String formid,
                                           String finger) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "bindcollection.bindcoll"); //1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("acctype", "01");//账号类型
            // The password is written exactly as received; this method applies no transformation
            // to it.
            reqJson.put("password", password);//密码
            reqJson.put("merno", merno);//商户号
            reqJson.put("money", money);//金额
            reqJson.put("transdate", transdate);//交易日期
            reqJson.put("cardno", cardno);//银行卡号
            reqJson.put("userid", userid);//用户id
            // currencycode is a literal, so every bound-card charge carries the same currency
            // code, and money carries none of its own.
            reqJson.put("currencycode", "156");//币种
            reqJson.put("newbindid", newbindid);//绑定关系
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            reqJson.put("reserved", reserved);//返回保留字段
            reqJson.put("backurl", backurl);//异步请求地址
            // finger is written as passed; with Android's org.json a null value leaves the key
            // out.
            reqJson.put("finger", finger);//指纹
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }


    /**
     * The smallest request, with only cardno, orgcode and merno in requestData. A null cardno
     * drops that key rather than sending null.
     */
    public static String cardbinQuery(String cardno,
                                      String orgcode,
                                      String merno,
                                      String sign,
                                      String signtype,
                                      String signkeyindex,
                                      String charest,
                                      String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "cardbin.cardbinquery");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest",charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("cardno", cardno);//卡号
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("merno", merno);//商户号
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }


    /**
     * Builds a request to send a dynamic code under service dynameic.dynameicsend. It uses fixed
     * transtype, sendtype and channelid literals and takes mobile, merno, orgcode and newbindid
     * from the caller. verificationCode, which checks the code, sends the same mobile, merno,
     * orgcode and newbindid keys.
     */
    public static String dynamiccodeTransmission(
                                                 String mobile,
                                                 String merno,
                                                 String sign,
                                                 String orgcode,
                                                 String newbindid,
                                                 String signtype,
                                                 String signkeyindex,
                                                 String charest,
                                                 String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "dynameic.dynameicsend");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("mobile", mobile);//手机号
            // transtype 0022 and the channelid literal are repeated in verificationCode, so change
            // both places together.
            reqJson.put("transtype", "0022");//交易类型
            reqJson.put("channelid", "CHANNEL_ID_PLACEHOLDER");//渠道号
            reqJson.put("merno", merno);//商户号
            reqJson.put("orgcode", orgcode);//机构号
            // sendtype 02 appears only in this send request; the check request has no sendtype
            // key.
            reqJson.put("sendtype", "02");//发送方式
            reqJson.put("newbindid", newbindid);//绑定关系
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }


    /**
     * Builds the check of a dynamic code under service dynameic.checkdynameic. It sends the same
     * keys as dynamiccodeTransmission minus sendtype, plus dynameic, which is the first parameter
     * here.
     */
    public static String verificationCode(
                                        String dynameic,
                                        String mobile,
                                        String merno,
                                        String sign,
                                        String orgcode,
                                        String newbindid,
                                        String signtype,
                                        String signkeyindex,
                                        String charest,
                                        String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "dynameic.checkdynameic");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号
            JSONObject reqJson = new JSONObject();
            reqJson.put("mobile", mobile);//手机号
            reqJson.put("transtype", "0022");//交易类型
            // dynameic carries the dynamic code and is the only key the send request lacks.
            reqJson.put("dynameic", dynameic);//动态密码
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("newbindid", newbindid);//绑定关系
            reqJson.put("channelid", "CHANNEL_ID_PLACEHOLDER");//渠道号
            reqJson.put("merno",  merno);//商户号
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }

    /**
     * Builds a query for the cards bound to a user under service
     * historycardno.histyorycardnoquery. requestData holds only userid, orgcode and merno.
     */
    public static String querybindingCard(
                                                String userid,
                                                String orgcode,
                                                String merno,
                                                String sign,
                                                String signtype,
                                                String signkeyindex,
                                                String charest,
                                                String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "historycardno.histyorycardnoquery");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign",sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("userid", userid);//用户id
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("merno", merno);//商户号
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }

    /**
     * Builds an unbinding request under service bindcollection.unbindrelation. newbindid is the
     * same key that bindingCollection and both dynamic-code builders send. Here sign is the first
     * parameter, as in the four builders after this one, unlike the seven before it.
     */
    public static String jiebangcard(
                                     String sign,
                                     String orderid,
                                     String merno,
                                     String orgcode,
                                     String newbindid,
                                     String transdate,
                                     String reqreserved,
                                     String reserved,
                                     String signtype,
                                     String signkeyindex,
                                     String charest,
                                     String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "bindcollection.unbindrelation");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign",sign );//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest",charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("merno", merno);//商户号
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("newbindid", newbindid);//绑定关系
            reqJson.put("transdate", transdate);//交易日期
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            reqJson.put("reserved", reserved);//返回保留字段
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }

    /**
     * Builds a score query for a virtual account under service virtual.scorequery. requestData
     * carries orderid, merno, orgcode, virtual_account, userid and reqreserved, with no transdate,
     * backurl or reserved.
     */
    public static String xunizhanghaojifen(
                                        String sign,
                                        String orderid,
                                        String merno,
                                        String orgcode,
                                        String virtual_account,
                                        String reqreserved,
                                        String userid,
                                        String signtype,
                                        String signkeyindex,
                                        String charest,
                                        String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "virtual.scorequery");//1、接口名称
            requsetHead.put("signtype",signtype );//2、签名类型
            requsetHead.put("sign",sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("merno", merno);//商户号
            reqJson.put("orgcode", orgcode);//机构号
            // virtual_account is the one key with an underscore; the key text is sent exactly as
            // written.
            reqJson.put("virtual_account", virtual_account);//虚拟账号
            reqJson.put("userid", userid);//用户id
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }

    /**
     * Builds a consumption on a virtual account under service virtual.consume. It sends password,
     * money and score as given plus a voucherlist. Only one ticketnumber and ticketbalance pair
     * can be passed, and it is nested as an object under voucherlist.
     */
    public static String xunizhanghaoconsumption(
                                                 String sign,
                                                 String orderid,
                                                 String merno,
                                                 String orgcode,
                                                 String transdate,
                                                 String userid,
                                                 String virtual_account,
                                                 String password,
                                                 String money,
                                                 String score,
                                                 String reqreserved,
                                                 String ticketnumber,
                                                 String ticketbalance,
                                                 String signtype,
                                                 String signkeyindex,
                                                 String charest,
                                                 String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "virtual.consume");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("merno", merno);//商户号
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("transdate", transdate);//交易日期
            reqJson.put("userid", userid);//用户id
            reqJson.put("virtual_account", virtual_account);//虚拟账号
            // password, money and score pass through as strings without parsing; a score of 100
            // reaches the JSON as the text 100.
            reqJson.put("password",password);//密码
            reqJson.put("money", money);//金额
            reqJson.put("score", score);//积分
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            // This single-space value does not reach the output when no exception occurs, because
            // the put after the voucher object is built overwrites the same key.
            reqJson.put("voucherlist", " ");//电子券集合
            requsetHead.put("requestData", reqJson);

            JSONObject reqJsons = new JSONObject();
            reqJsons.put("ticketnumber", ticketnumber);//电子券号
            reqJsons.put("ticketbalance", ticketbalance);//电子券余额

            // The head already holds this same reqJson object, so this late put still shows up in
            // the returned string and replaces the single-space value. For example, ticketnumber
            // T1 and ticketbalance 10 give voucherlist {"ticketnumber":"T1","ticketbalance":"10"}.
            // If an exception stops the method earlier, voucherlist stays a single space.
            reqJson.put("voucherlist", reqJsons);//电子券号 电子券余额 集合
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }


    /**
     * Builds an Alipay start request under service alipay.start. The sum goes under the key
     * amount, not money as in bindingCollection and virtual.consume. formid is the fifth parameter
     * here.
     */
    public static String zhifubaojieru (String sign,
                                        String signtype,
                                        String signkeyindex,
                                        String charest,
                                        String formid,
                                        String orderid,
                                        String orgcode,
                                        String merno,
                                        String transdate,
                                        String userid,
                                        String reqreserved,
                                        String backurl,
                                        String amount) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "alipay.start");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("userid", userid);//用户id
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("merno", merno);//商户号
            reqJson.put("transdate", transdate);//交易日期
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            reqJson.put("backurl", backurl);//异步请求地址
            // amount is written unchanged as a string, so 0.01 is sent as the text 0.01.
            reqJson.put("amount", amount);//金额
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }


    /**
     * Sends payretcode and payresult under service alipay.end, with the same user, order, merchant
     * and date keys as alipay.start but no backurl or amount. formid comes last here but fifth in
     * zhifubaojieru, so the argument order of the two does not match.
     */
    public static String zhifubaofanhuijieguo (String sign,
                                               String signtype,
                                               String signkeyindex,
                                               String charest,
                                               String orderid,
                                               String orgcode,
                                               String merno,
                                               String transdate,
                                               String userid,
                                               String reqreserved,
                                               String payretcode,
                                               String payresult,
                                               String formid) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("service", "alipay.end");//1、接口名称
            requsetHead.put("signtype", signtype);//2、签名类型
            requsetHead.put("sign", sign);//3、签名
            requsetHead.put("signkeyindex", signkeyindex);//4、密钥索引
            requsetHead.put("charest", charest);//5、编码
            requsetHead.put("formid", formid);//6、表单号

            JSONObject reqJson = new JSONObject();
            reqJson.put("userid", userid);//用户id
            reqJson.put("orderid", orderid);//订单号
            reqJson.put("orgcode", orgcode);//机构号
            reqJson.put("merno", merno);//商户号
            reqJson.put("transdate", transdate);//交易日期
            reqJson.put("reqreserved", reqreserved);//请求方保留字段
            // payretcode and payresult are written exactly as received, with no checking or
            // mapping.
            reqJson.put("payretcode", payretcode);//支付返回码
            reqJson.put("payresult", payresult);//支付结果
            requsetHead.put("requestData", reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }



}
