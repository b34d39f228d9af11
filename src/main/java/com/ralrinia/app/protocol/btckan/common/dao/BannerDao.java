package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * One banner or activity entry: what it shows (title, intro, content, images for the light and
 * dark themes), where it leads (url, or an action by type and parameter id), and the flags that
 * say whether it needs a login and whether its page may open in a browser or be shared
 * (1 means yes).
 */
public class BannerDao {
    private String id;
    private String title;
    private String intro;
    private String content;
    private String url;
    private String image;
    private String img;
    private String img_dark;
    private String[] extend;
    private int login;
    private int browser;
    private int share;
    private ActionBean action;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getImg() {
        return img;
    }

    public String getImgDark() {
        return img_dark;
    }

    /**
     * Labels of the activity; the first one decides its badge.
     */
    public String[] getExtend() {
        return extend;
    }

    public int getLogin() {
        return login;
    }

    public boolean canBrowser() {
        return browser == 1;
    }

    public boolean canShare() {
        return share == 1;
    }

    public ActionBean getAction() {
        return action;
    }

    public static class ActionBean {
        private String type;
        private String param_id;

        public String getType() {
            return type;
        }

        public String getParam_id() {
            return param_id;
        }
    }
}
