/*
 * Server endpoint paths as constants, each starting with a slash, joined to the baseUrl prefix by
 * getUrls. BACK_PASSWORD and SEND_CHECK_CODE hold the same path.
 */
package com.privilin.wifi.data;

public class Urls {

    public static final String SIGN_IN="/attWeb/signIn";
    public static final String SIGN_OUT="/attWeb/signOut";
    /**
     * Unlike the other constants, this holds a complete address rather than a path, so putting
     * baseUrl in front of it would not give a usable URL.
     */
    public static final String CHECK_NETWORK="http://172.16.3.252:8880/wifi/attWeb/checkNetwork";
    public static final String STATE="/attWeb/getAttStatus";
    //用户登录
    public static final String USER_LOGIN = "/employee/login";
    //用户注册
    public static final String USER_REGIST = "/employee/registerMember";
    //修改部门
    public static final String RESET_USER_DEPT = "/employee/resetDept";
    //修改用户名
    public static final String RESET_USER_NAME = "/employee/resetUserName";
    //修改密码
    public static final String RESET_PWD = "/employee/editPassword";
    //忘记密码(重置密码)
    public static final String FINDBACK_PWD = "/employee/resetPassword";
    //获取部门列表
    public final static String DEPARTMENTS = "/employee/getDeptList";
    public final static String CORNER = "/app/corner";
    //获取考勤记录
    public final static String ATTENDANCEINFO="/attWeb/attList";
    //注销登录
    public final static String LOGOUT = "/app/logout";
    public static final String CHECK_CODE = "/employee/checkValidateCode";
    public static final String Registered_CheckCode = "/employee/getCheckMobile";// 注册验证码
    // 服务器地址前缀
    public static String baseUrl = "http://203.0.113.50:9027/wifi";

    /**
     * Appends the path to baseUrl; baseUrl has no trailing slash and the paths start with one, so
     * getUrls(SIGN_IN) gives the prefix followed by "/attWeb/signIn". baseUrl is a non-final
     * static, so changing it affects every later call.
     */
    public static String getUrls(String url) {
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(baseUrl);
        sbUrl.append(url);
        return sbUrl.toString();
    }



    /**
     * 获取用户信息
     */
    public static final String USER_INFO = "/app/individualCenter";

    /**
     * 上传更新用户头像
     */
    public static final String UPLOAD_HEAD_IMG = "/app/uploadHeadImg";
    /**
     * 获取系统最新更新时间
     */
    public static final String SN_LATEST_TIME = "/app/getSnLatestTime";

    /**
     * 忘记密码时，获取验证码
     */
    public static final String BACK_PASSWORD = "/app/sendCheckCode";

    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD = "/app/registerSec";
    /**
     * 绑定新手机号，获取验证码
     */
    public static final String SEND_CHECK_CODE = "/app/sendCheckCode";

    /**
     * 绑定新手机号，修改手机号
     */
    public static final String CHANGE_MOBILE = "/app/changeMobile";

    /**
     * 获取验证码 修改登录手机号
     */
    public static final String SEND_CHECK_CODE_FORNEW = "/app/sendCheckCodeForNew";
}
