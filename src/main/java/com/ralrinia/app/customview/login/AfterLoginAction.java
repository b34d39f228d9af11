package com.ralrinia.app.customview.login;

/**
 * afterLogin receives the login state, so it is also called with false.
 */
public interface AfterLoginAction {
    /**
     * 登录后执行的方法
     *
     * @param isLogin 是否已经登录
     */
    void afterLogin(boolean isLogin);

    void preLogin();
}
