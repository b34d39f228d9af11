package com.ralrinia.app.protocol.btckan.common.dao.convert;

/**
 * One row of a convert confirmation or detail: a title and its content, with an icon, a tip to
 * explain the content, or a colour flag (0 shows it green, any other value red).
 */
public class NormalConfirmDao {
    private String title;
    private String content;
    private String icon;
    private String contentTip;
    private int color;

    public NormalConfirmDao(String title, String content, String icon) {
        this.title = title;
        this.content = content;
        this.icon = icon;
    }

    public NormalConfirmDao(String title, String content, int color) {
        this.title = title;
        this.content = content;
        this.color = color;
    }

    public NormalConfirmDao(String title, String content, String contentTip, int color) {
        this(title, content, color);
        this.contentTip = contentTip;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getContentTip() {
        return contentTip;
    }

    public int getColor() {
        return color;
    }
}
