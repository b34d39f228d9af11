package com.ralrinia.app.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Card pager look: the centred card at full size, its neighbours shrunk towards MIN_SCALE as they
 * move off centre, and each card's elevation raised by the cards' elevation factor while it is
 * centred.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    private final ViewPager mViewPager;
    private final ICards mCards;

    public CardPageTransformer(ViewPager viewPager, ICards cards) {
        mViewPager = viewPager;
        mCards = cards;
    }

    @Override
    public void transformPage(View page, float position) {
        // The pager reports positions from its left edge; with side padding (cards peeking in)
        // the centred card is off by the padding, so it is taken back out.
        int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        if (clientWidth > 0) {
            position -= (float) mViewPager.getPaddingLeft() / clientWidth;
        }
        // 0 for the centred card, 1 for a card one page or more away.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        float elevation = mCards.getBaseElevation() * (1 + ICards.MAX_ELEVATION_FACTOR * (1 - offset));
        for (int i = 0; i < mCards.getCount(); i++) {
            CardView card = mCards.getCardViewAt(i);
            if (card != null && isInside(card, page)) {
                card.setCardElevation(elevation);
                break;
            }
        }
    }

    private static boolean isInside(View view, View page) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == page) {
                return true;
            }
        }
        return false;
    }
}
