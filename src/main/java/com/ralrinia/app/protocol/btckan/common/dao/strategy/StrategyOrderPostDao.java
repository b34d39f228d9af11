package com.ralrinia.app.protocol.btckan.common.dao.strategy;

/**
 * The request for a page of a strategy's orders: the strategy id and the paging.
 */
public class StrategyOrderPostDao {
    private String id;
    private PageDao paging;

    public void setId(String id) {
        this.id = id;
    }

    public void setPaging(PageDao paging) {
        this.paging = paging;
    }

    public static class PageDao {
        private int page;
        private int size;

        public void setPage(int page) {
            this.page = page;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
