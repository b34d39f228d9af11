// Stand-in for ChipsLayoutManager's IRowBreaker (not served): says which items end their row.
package com.beloo.widget.chipslayoutmanager.layouter.breaker;

public interface IRowBreaker {
    boolean isItemBreakRow(int position);
}
