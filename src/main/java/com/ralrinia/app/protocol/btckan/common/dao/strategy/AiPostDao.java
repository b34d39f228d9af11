/*
 * Builds a request payload holding a type string and a nested paging object made from a page
 * number and size. Its state is set once in the constructor, and neither class has accessors.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

public class AiPostDao {
    private String type;
    private PageDao paging;

    public AiPostDao(String type, int page, int size) {
        this.type = type;
        // Each instance creates its own PageDao, so two requests never share paging state.
        this.paging = new PageDao(page, size);
    }

    /**
     * Static, so it needs no AiPostDao instance and could be built on its own; page and size are
     * stored without range checks.
     */
    public static class PageDao {
        private int page;
        private int size;

        public PageDao(int page, int size) {
            this.page = page;
            this.size = size;
        }

    }
}
