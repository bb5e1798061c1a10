package com.calrobex.edangjian.constant;

/**
 * @Description: 登录
 */
public class LoginAction {

    // 登录
    public static final String LOGIN_SUCCESS = LoginAction.BASE_ACTION + ".login.success";
    // 登出
    public static final String LOGIN_OUT = LoginAction.BASE_ACTION + ".login.out";
    // 更新HomeFragment
    public static final String UPDATE_HOME_FRAGMENT = LoginAction.BASE_ACTION + ".update.home.fragment";
    // 基础
    public static final String BASE_ACTION = "com.mile.core";
}
