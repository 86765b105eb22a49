/*
 * Builds every server endpoint URL by joining one base address and a path, and exposes each as a
 * public static field.
 */
package com.cyranix.norvenor.constant;

public class Const {

    /**
     * The base comes from the system property norvenor.oldserver, falling back to the default
     * address, and gets a trailing slash. Because static fields start in the order they are
     * declared, this one must stay above every field that uses it.
     */
    private static String HTTPURL = System.getProperty("norvenor.oldserver", "https://api.service.example/1.0") + "/";

    public static String APPKEY = HTTPURL + "user/setKey";//密钥

    public static String LOGIN = HTTPURL + "user/login";//用户登录

    public static String PERCEN = HTTPURL + "user/index";//用户个人信息

    public static String FEEDBACK = HTTPURL + "feedback/feedBackText";//用户反馈

    public static String INVESTMENTRECORD = HTTPURL + "invest/queryInvestLog";//投资记录

    public static String MONEYRECORD = HTTPURL + "money/moneylog";//资金日志

    /**
     * The three ticket-list URLs differ only in the last path segment, 1, 2 or 3, which selects
     * the status shown in each field's comment.
     */
    public static String CARDUNUSER = HTTPURL + "ticket/queryTicketList/1";//未使用红包

    public static String CARDUSER = HTTPURL + "ticket/queryTicketList/2";//已使用红包

    public static String CARDEXPIRED = HTTPURL + "ticket/queryTicketList/3";//已过期红包

    public static String CODEREGISTER = HTTPURL + "user/validcode";//发送注册验证码

    public static String REGISTER = HTTPURL + "user/register";//注册

    public static String CODEFINDPWD = HTTPURL + "user/resetPasswordValidCode";//发送找回密码验证码

    public static String FINDPWD = HTTPURL + "user/resetPassword";//找回密码

    public static String BANKLIST = HTTPURL + "card/bankList";//银行列表

    public static String CODEBANK = HTTPURL + "card/sendMsgBindCard";//发送绑卡验证码

    /**
     * Ends in a slash, like PAYMONEY and WITHDRAWAL, so any text added to the end becomes a
     * further path segment.
     */
    public static String BINDDINGBANK = HTTPURL + "card/bindBank/";//绑定银行卡

    public static String USEBANK = HTTPURL + "charge/queryBankListForUse";//可使用的银行卡

    public static String PAYMONEY = HTTPURL + "charge/charge/";//充值金额

    public static String WITHDRAWAL = HTTPURL + "cash/drawals/";//可提现

    public static String CODEUSER = HTTPURL + "user/openValidCode";//资金托管开户短信验证码

    public static String USER = HTTPURL + "user/openHostingAccount";//资金托管开户

    public static String UPDATA = HTTPURL + "version/versionInfo"; //应用更新地址

    public static String LOGOUT = HTTPURL + "user/logout";//用户登出
}
