/*
 * Splits an in-memory list into fixed-size pages numbered from 1. The Builder applies its setters
 * to one shared instance in call order, and setData computes the page count from the page size
 * current at that moment, so the size must be set before the data. loadData returns an empty list
 * for pages out of range and otherwise a subList view backed by the original list.
 */
package com.ralrinia.app.util;

import java.util.ArrayList;
import java.util.List;

public class DataSourcePagingUtils<T> {
    private int page = 1; //当前页数
    private int pageSize = 10; //每页显示多少条数据
    private List<T> dataSource; // 数据源
    private int maxPage = 0; //最大页数

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        // A zero or negative size is ignored and the previous size is kept, which also keeps the
        // division in setDataSource from failing.
        if (pageSize <= 0) {
            return;
        }
        this.pageSize = pageSize;
    }

    private void setDataSource(List<T> dataSource) {
        this.dataSource = dataSource;
        if (dataSource == null || dataSource.size() == 0) {
            maxPage = 0;
            return;
        }
        // Ceiling division: 25 items at size 10 give 3 pages, and 20 items give exactly 2.
        if (dataSource.size() % this.pageSize == 0){
            maxPage = dataSource.size()/this.pageSize;
        } else {
            maxPage = dataSource.size()/this.pageSize + 1;
        }
    }

    public static class Builder {
        private DataSourcePagingUtils instance = new DataSourcePagingUtils();

        public Builder setPage(int page) {
            instance.setPage(page);
            return this;
        }
        public Builder setPageSize(int pageSize) {
            instance.setPageSize(pageSize);
            return this;
        }
        public Builder setData(List dataSource) {
            instance.setDataSource(dataSource);
            return this;
        }
        public DataSourcePagingUtils build() {
            return this.instance;
        }
    }

    public List<T> loadData(int page) {
        if (page <= 0 || dataSource == null || dataSource.size() == 0 || page > maxPage) {
            return new ArrayList<>();
        }
        if (page == maxPage) {
            dataSource.subList(pageSize * (page - 1), dataSource.size());
        } else {
            dataSource.subList(pageSize * (page - 1), pageSize * page);
        }
        // The last page ends at the list size, so page 3 of 25 items covers indices 20 to 24.
        // Changes to the source list show through this view.
        return dataSource.subList((page - 1) * pageSize,
                (page == maxPage ? dataSource.size() : page * pageSize));
    }
}
