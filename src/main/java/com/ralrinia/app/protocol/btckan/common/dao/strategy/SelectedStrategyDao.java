package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;
import java.util.List;

/**
 * A strategy picked to show: its pair, what kind it is, the figure to show, and where a tap leads
 * (link holds an action as JSON, url a page). viewType is the list's own row type.
 */
public class SelectedStrategyDao implements Serializable {
    private String strategy_type;
    private String url;
    private String link;
    private StrategyCoinInfoDao coin_info;
    private StrategyInfoDao info;
    private StatDao stat;
    private transient int viewType;

    public String getStrategy_type() {
        return strategy_type;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public StrategyCoinInfoDao getCoinInfo() {
        return coin_info;
    }

    public StrategyInfoDao getInfo() {
        return info;
    }

    public StatDao getStat() {
        return stat;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The kind of strategy: its type key, title, tags and label icons.
     */
    public static class StrategyInfoDao implements Serializable {
        private String type;
        private String title;
        private List<String> tags;
        private List<String> icons;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<String> getIcons() {
            return icons;
        }
    }

    public static class StatDao implements Serializable {
        private StrategyShowField show_field;

        public StrategyShowField getShowField() {
            return show_field;
        }
    }
}
