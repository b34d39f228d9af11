/*
 * Contract for a view reporting the views it scrolls and the one currently scrolling.
 */
package com.ralrinia.app.customview.consecutive;

import android.view.View;

import java.util.List;

public interface IConsecutiveScroller {

    List<View> getScrolledViews();

    View getCurrentScrollerView();
}
