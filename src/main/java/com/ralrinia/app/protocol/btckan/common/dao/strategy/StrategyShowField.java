package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;
import java.util.List;

/**
 * The figure a strategy card shows: its value and its label, either as text or as the Chinese and
 * English names (in that order).
 */
public class StrategyShowField implements Serializable {
    private String value;
    private String text;
    private List<String> name;

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public List<String> getName() {
        return name;
    }
}
