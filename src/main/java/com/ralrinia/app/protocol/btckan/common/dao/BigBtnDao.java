/*
 * Describes a large button with title, body text, button label, login requirement, action and
 * pop-up text, extending ResultDao.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class BigBtnDao extends ResultDao{

    public String  title;
    public String  content;
    public String  button_content;
    public int need_login;
    public ActionDao action;
    public String pop_content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonContent() {
        return button_content;
    }

    public void setButtonContent(String button_content) {
        this.button_content = button_content;
    }

    /**
     * need_login is stored as an int but read as a boolean. Only 1 gives true, so a value set with
     * setNeedLogin(2) still reads as false.
     */
    public boolean isNeedLogin() {
        return need_login == 1;
    }

    public void setNeedLogin(int need_login) {
        this.need_login = need_login;
    }

    public ActionDao getAction() {
        return action;
    }

    public void setAction(ActionDao action) {
        this.action = action;
    }

    /**
     * The pop_content accessors keep the snake_case field name, unlike the camelCase pair for
     * button_content.
     */
    public String getPop_content() {
        return pop_content;
    }

    public void setPop_content(String pop_content) {
        this.pop_content = pop_content;
    }
}
