/*
 * Models a display configuration response that extends ResultDao. It has one TabDao each for
 * trade, leading, assets, quote and tribe, plus a list of FrameDao entries for the bottom bar.
 * Each TabDao names a default tab and lists DisplayDao entries. A DisplayDao can nest further
 * DisplayDao entries as sub pages, so the layout forms a tree.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * 返回首页tab
 */
public class AppDisplayConfig extends ResultDao {

    /**
     * 交易tab
     */
    private TabDao trade;

    /**
     * 跟单tab
     */
    private TabDao leading;

    /**
     * 资产tab
     */
    private TabDao assets;

    public TabDao getTrade() {
        return trade;
    }

    public void setTrade(TabDao trade) {
        this.trade = trade;
    }

    /**
     * Leading, quote and tribe have getters only; no setter exists for them here.
     */
    public TabDao getLeading() {
        return leading;
    }

    public TabDao getAssets() {
        return assets;
    }

    public void setAssets(TabDao assets) {
        this.assets = assets;
    }

    /**
     * 底部tab
     */
    private List<FrameDao> frame;

    public List<FrameDao> getFrame() {
        return frame;
    }

    public void setFrame(List<FrameDao> frame) {
        this.frame = frame;
    }

    /**
     * 行情tab
     */
    private TabDao quote;

    public TabDao getQuote() {
        return quote;
    }

    /**
     * 部落tab
     */
    private TabDao tribe;

    public TabDao getTribe() {
        return tribe;
    }

    /**
     * 单个tab
     */
    public static class TabDao {
        public String defaultTab;

        public List<DisplayDao> getDisplay() {
            return display;
        }

        public List<DisplayDao> display;

        /**
         * Kept alongside display, each list with its own getter; neither falls back to the other
         * when null.
         */
        public List<DisplayDao> leading_trader_display;

        public List<DisplayDao> getLeadingTraderDisplay() {
            return leading_trader_display;
        }

        /**
         * Returns the defaultTab string as is; no numeric index is computed.
         */
        public String getDefaultIndex() {
            return defaultTab;
        }
    }

    /**
     * display
     */
    public static class DisplayDao {
        private String key;
        private String title;
        private int support;
        private String url;
        private boolean is_h5;
        /**
         * Entries of the same type, so sub pages can nest to any depth; the field is left null
         * unless set.
         */
        private List<DisplayDao> sub_page;
        private String tab_type;
        private long version;
        private String target;

        /**
         * Only title and key are set; support and version start at 0, is_h5 at false and the rest
         * at null.
         */
        public DisplayDao(String title, String key) {
            this.title = title;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public int getSupport() {
            return support;
        }

        public String getUrl() {
            return url;
        }

        public boolean IsH5() {
            return is_h5;
        }

        public List<DisplayDao> getSubPage() {
            return sub_page;
        }

        public String getTabType() {
            return tab_type;
        }

        public long getVersion() {
            return version;
        }

        public String getTarget() {
            return target;
        }
    }

}
