/*
 * Wraps a list of AIStrategyDao items in a ResultDao-based result; the getter hands back the
 * stored list, which is null until set.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.util.List;

public class AIRecommendStrategyDao extends ResultDao {
    private List<AIStrategyDao> items;

    public List<AIStrategyDao> getItems() {
        return items;
    }

    public void setItems(List<AIStrategyDao> items) {
        this.items = items;
    }
}
