package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of strategy in the library: its type ("grid", "infinite" …), title, image, text, what it
 * suits, the key of its help and, for "link" kinds, the page it opens.
 */
public class StrategyDao implements Serializable {
    private String type;
    private String title;
    private String image;
    private String desc;
    private List<String> apply;
    private String help_key;
    private String link_type;
    private String link;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getApply() {
        return apply;
    }

    public String getHelpKey() {
        return help_key;
    }

    public String getLinkType() {
        return link_type;
    }

    public String getLink() {
        return link;
    }
}
