/*
 * Groups a card's header, its list of middle rows and its footer; only the rows list can be
 * replaced after creation.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class BKSiteCommonCardDataDao implements Serializable {
    // header
    private BKSiteCommonCardHeaderDataDao header;
    // 中间内容的组列表
    private List<CommonCardValueDao> rows;
    // 底部模块
    private BKSiteCommonCardFooterDataDao footer;

    /**
     * Reads and writes the field rows under the name items. The list itself is returned, not a
     * copy.
     */
    public List<CommonCardValueDao> getItems() {
        return rows;
    }

    public void setItems(List<CommonCardValueDao> rows) {
        this.rows = rows;
    }

    public BKSiteCommonCardHeaderDataDao getHeader() {
        return header;
    }

    public BKSiteCommonCardFooterDataDao getFooter() {
        return footer;
    }
}
