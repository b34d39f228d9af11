package com.ralrinia.app.adapter;

import androidx.viewpager.widget.ViewPager;

/**
 * The card pager look of CardPageTransformer, for the strategy screen's AI cards.
 */
public class ShadowTransformer extends CardPageTransformer {

    public ShadowTransformer(ViewPager viewPager, ICards cards) {
        super(viewPager, cards);
    }
}
