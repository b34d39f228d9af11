package com.ralrinia.app.protocol.common;

public class TribeSettingType {
    public static String JOIN_TYPE = "join_type";  //1: 需要审核，2: 免审核
    public static String MEMBERS_SHOW = "members_show";  //1: 显示，0: 不显示
    public static String SEARCH_ALLOWED = "search_allowed";  //允许搜索选项参数   1: 显示，0: 不显示
    public static String SHARE_ALLOWED = "share_allowed";  // 允许分享选项参数   1: 显示，0: 不显示
    public static String POST_BLOG = "post_blog";  // all: 所有人, manager: 管理员, creater: 只有群主  公开、允许群分享
    public static String POST_FEED = "post_feed";  // 同文章 发起话题

    /**
     * Strings typed as Object. They are the values for POST_BLOG and POST_FEED.
     */
    public static class TribeSettingPostValue {
        public static Object ALL = "all";
        public static Object CREATOR = "creater";
        public static Object MANAGER = "manager";
    }

    /**
     * FALSE and TRUE box the Integers 0 and 1, not Booleans. Compare them with equals, since == on
     * boxes checks identity.
     */
    public static class TribeSettingValue {
        public static Object FALSE = 0;
        public static Object TRUE = 1;
    }
}
