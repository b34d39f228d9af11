/*
 * Holds a notification payload: display text and title, confirm and cancel button labels,
 * auto-dismiss settings, a confirm action and a content type. The fields use snake_case while the
 * accessors use camelCase. A notification field of the same class lets an outer object act as an
 * envelope for an inner one. No method here unwraps it, so callers decide whether to read the
 * outer or the inner fields.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class SystemNotificationDao implements Serializable {
    /**
     * Self-typed reference; nesting can repeat to any depth, since nothing here limits it or
     * guards against cycles.
     */
    private SystemNotificationDao notification;
    private String type;
    private String content;
    private String title;
    /**
     * isAutoDismiss reads only auto_dismiss and never consults dismiss_time, which defaults to 0
     * when unset.
     */
    private boolean auto_dismiss;
    private int dismiss_time;
    private String cancel_text;
    private String confirm_text;
    private String hash;
    private ActionDao confirm_action;
    private boolean need_confirm;
    private String confirm_content;
    /**
     * Has no getter or setter; it is read only through contentTypeIsHtml.
     */
    private String content_type;

    public SystemNotificationDao getNotification() {
        return notification;
    }

    public void setNotification(SystemNotificationDao notification) {
        this.notification = notification;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAutoDismiss() {
        return auto_dismiss;
    }

    public void setAutoDismiss(boolean auto_dismiss) {
        this.auto_dismiss = auto_dismiss;
    }

    public int getDismissTime() {
        return dismiss_time;
    }

    public void setDismissTime(int dismiss_time) {
        this.dismiss_time = dismiss_time;
    }

    public String getCancelText() {
        return cancel_text;
    }

    public void setCancelText(String cancelText) {
        this.cancel_text = cancelText;
    }

    public String getConfirmText() {
        return confirm_text;
    }

    public void setConfirmText(String confirmText) {
        this.confirm_text = confirmText;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public ActionDao getConfirmAction() {
        return confirm_action;
    }

    public void setConfirmAction(ActionDao confirmAction) {
        this.confirm_action = confirmAction;
    }

    public boolean isNeedConfirm() {
        return need_confirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.need_confirm = needConfirm;
    }

    public String getConfirmContent() {
        return confirm_content;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirm_content = confirmContent;
    }

    /**
     * Exact, case-sensitive comparison: "HTML", an unset field or null all give false, so such
     * content is treated as not HTML.
     */
    public boolean contentTypeIsHtml(){
        return "html".equals(this.content_type);
    }

    /**
     * Pairs an action name with one string parameter for the confirm button; param is kept as raw
     * text and not parsed here.
     */
    public static class ActionDao implements Serializable {
        private String action;
        private String param;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
