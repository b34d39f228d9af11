package com.ralrinia.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatSubscribeFragment;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.ToggleButtonGroupFragment;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

/**
 * The one fragment of MainActivity: the bottom tab bar and, above it, the page of the checked
 * tab. Each tab button id picks its page; the pages are the shared instances of their screens.
 */
public class MainFragment extends ToggleButtonGroupFragment {

    /**
     * The first-run guide over the tab bar. It stays until the user dismisses it or opens the
     * drawer from the home page.
     */
    private SpotlightSequence mIntroSequence;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected Fragment getFragment(int id) {
        if (id == R.id.index) {
            return IndexFragment.getInstance();
        } else if (id == R.id.price) {
            return new PriceFragment();
        } else if (id == R.id.tribe) {
            return new NewsFragment();
        } else if (id == R.id.exchange) {
            return TradeFragment.getInstance();
        } else if (id == R.id.asset) {
            return AllAssetFragment.getInstance();
        } else if (id == R.id.message) {
            return new BkChatSubscribeFragment();
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!Config.getInstance().getIndexBottomTip()) {
            final View tabBar = view.findViewById(R.id.toggle_group);
            // The bar's place on screen is known only after layout.
            tabBar.post(new Runnable() {
                @Override
                public void run() {
                    showIntro(tabBar);
                }
            });
        }
    }

    private void showIntro(View tabBar) {
        if (getActivity() == null || !isAdded() || mIntroSequence != null || !tabBar.isShown()) {
            return;
        }
        Resources resources = getResources();
        ViewTarget target = new ViewTarget(tabBar, "", ViewTarget.ON_SCREEN, getActivity());
        mIntroSequence = new SpotlightSequence(getActivity(), null);
        mIntroSequence.addSpotlight(target, new SpotlightView.dismissListener() {
            @Override
            public void dismiss(boolean moveBack) {
                saveIntroShown();
            }
        }, new GuideShape(target, resources.getString(R.string.guide_main_tab_tip),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.background1)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)),
                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)),
                "", resources.getString(R.string.public_i_know), "RoundRect", false, Misc.dpToPx(17),
                Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
        mIntroSequence.startSequence();
    }

    /**
     * Closes the tab bar guide for good: it is not shown again on later starts.
     */
    public void dismissIntro() {
        if (mIntroSequence != null) {
            mIntroSequence.dismiss();
            mIntroSequence = null;
        }
        saveIntroShown();
    }

    private void saveIntroShown() {
        Config.getInstance().getEditor().putBoolean("KEY_INDEX_BOTTOM_TIP", true).apply();
    }

    @Override
    protected boolean hasChildNodes() {
        return true;
    }

    @Override
    protected String markTrackerValue() {
        return "MainFragment";
    }
}
