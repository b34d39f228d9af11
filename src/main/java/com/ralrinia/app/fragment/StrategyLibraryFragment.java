/*
 * Lists the strategy library in a RecyclerView, and a tap opens either a web page or the
 * create-strategy screen for that item. onCreateView reuses the root view unless the theme or
 * context changed, builds a fresh adapter, and fills it first from the held StrategyLibraryDao and
 * then from JSON cached under "GetStrategyConfigTask". updateData lets a caller swap in new data.
 * When the fragment becomes visible it posts a delayed SHOW message to a weakly referencing
 * handler, which then calls showIntro to show a one-time spotlight guide on the adapter's add
 * view. Hiding, pausing or destroying the view cancels pending messages.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.StrategyLibraryAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.trade.strategy.CreateStrategyActivity;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyLibraryDao;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.lang.ref.WeakReference;

public class StrategyLibraryFragment extends BaseFragment {

    /**
     * The message code that makes MyHandler call showIntro.
     */
    private static final int SHOW = 1;
    /**
     * A static handler class holding only a weak reference, so a pending delayed message does not
     * keep this fragment reachable.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private RecyclerView mStrategyRv;
    private LinearLayoutManager mLinearLayoutManager;
    private StrategyLibraryAdapter mStrategyLibraryAdapter;
    private StrategyLibraryDao mStrategyLibraryDao;
    /**
     * The latest value from onVisibleToUserChanged. showIntro re-reads it when the delayed message
     * arrives.
     */
    private boolean isVisibleToUser;
    /**
     * Set only through setStrategyAmount. The guide is offered only while it is 0 or less.
     */
    private int strategyAmount;
    /**
     * Survives across onCreateView calls. Its tag holds the theme resource id that was current
     * when it was inflated.
     */
    View rootView;

    @Override
    protected String markTrackerValue() {
        return "StrategyLibraryFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates again if there is no view yet, if the tagged theme differs from the current
        // one, or if the view was built with another context. In every other case the old view is
        // returned as it is.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_strategy_library, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }
        // The RecyclerView is looked up on every call because the root view may be a reused one.
        mStrategyRv = rootView.findViewById(R.id.strategy_rv);
        // initView runs on every call and builds a new adapter, so the held or cached list is
        // loaded into it again below.
        initView();
        if (mStrategyLibraryDao != null) {
            mStrategyLibraryAdapter.updateList(mStrategyLibraryDao.getLibrary());
        }
        try {
            // A non-empty cached copy replaces the held dao, so the list ends up showing the
            // cached library when one exists.
            String data = BKTribeCacheDBManager.getInstance().getData("GetStrategyConfigTask");
            if (!Misc.isEmptyOrNull(data)) {
                mStrategyLibraryDao = new Gson().fromJson(data, StrategyLibraryDao.class);
                if (mStrategyLibraryDao != null) {
                    mStrategyLibraryAdapter.updateList(mStrategyLibraryDao.getLibrary());
                }
            }
        } catch (JsonSyntaxException e) {
            // Unreadable JSON clears the whole cache database, not only this one key.
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return rootView;
    }

    /**
     * Stores the data even before any view exists. The next onCreateView then loads it into the
     * new adapter.
     */
    public void updateData(StrategyLibraryDao data) {
        mStrategyLibraryDao = data;
        if (mStrategyLibraryAdapter == null) {
            return;
        }
        mStrategyLibraryAdapter.updateList(mStrategyLibraryDao.getLibrary());
    }

    private void initView() {
        mStrategyRv.setHasFixedSize(true);
        // Turns off change animations so that updated rows are redrawn in place.
        if (mStrategyRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) mStrategyRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mStrategyRv.setLayoutManager(mLinearLayoutManager);

        mStrategyLibraryAdapter = new StrategyLibraryAdapter(getActivity());
        mStrategyRv.setAdapter(mStrategyLibraryAdapter);
        mStrategyLibraryAdapter.setOnItemClickListener(new StrategyLibraryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A user who is not logged in is sent to login, and the tapped item is not looked
                // up.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                } else {
                    // The click position is used as an index into the dao's library, so the
                    // adapter rows must keep that list's order.
                    StrategyDao strategyDao = (StrategyDao) mStrategyLibraryDao.getLibrary().get(position);
                    // "link" items open their link in a web view. Any other item opens strategy
                    // creation with its title and the library fee rate, in "grid" mode when its
                    // type is "grid" and in "infinite" mode otherwise.
                    if ("link".equals(strategyDao.getLinkType())) {
                        NewWebViewActivity.startActivity(getActivity(), strategyDao.getLink(), false);

                    } else {
                        if (strategyDao.getType().equals("grid")) {
                            CreateStrategyActivity.startCreateGridStrategy(getActivity(), ((StrategyDao) mStrategyLibraryDao.getLibrary().get(position)).getTitle(), "grid", mStrategyLibraryDao.getFeeRate());
                        } else {
                            CreateStrategyActivity.startCreateGridStrategy(getActivity(), ((StrategyDao) mStrategyLibraryDao.getLibrary().get(position)).getTitle(), "infinite", mStrategyLibraryDao.getFeeRate());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // A null token removes every pending callback and message, including a queued SHOW.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private SpotlightSequence spotlightSequence;

    private void showIntro() {
        // If the parent StrategyFragment has not finished refreshing, this attempt is dropped and
        // is not posted again. The guide can then only appear after a later visibility change.
        if (getParentFragment() != null && (getParentFragment() instanceof StrategyFragment)) {
            if (!((StrategyFragment) getParentFragment()).isFinishRefresh()) {
                return;
            }
        }

        if (isVisibleToUser) {
            // The guide is shown only while the saved guidance flag is still set, no strategies
            // are counted, and the adapter has an add view to point at.
            boolean isShow = Config.getInstance().getCreateStrategyGuidance() && strategyAmount <= 0;
            if (isShow && mStrategyLibraryAdapter.getAdd() != null) {
                ViewTarget viewTarget = new ViewTarget(mStrategyLibraryAdapter.getAdd(), "", 2, getActivity());
                spotlightSequence = new SpotlightSequence(getActivity(), null);
                spotlightSequence.addSpotlight(viewTarget, new SpotlightView.dismissListener() {
                            @Override
                            public void dismiss(boolean byUser) {
                                // The flag is cleared on any dismissal, whether or not the user
                                // caused it, so the guide is not offered again.
                                Config.getInstance().saveCreateStrategyGuidance(false);
                            }
                        },
                        new GuideShape(viewTarget, getActivity().getResources().getString(R.string.strategy_creat_guidehint),
                                getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1)),
                                getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)),
                                getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)),
                                getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)),
                                getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)), "", getContext().getResources().getString(R.string.public_i_know), "circular", false,
                                Misc.dpToPx(15.0F), Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));

                spotlightSequence.startSequence();
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirst) {
        super.onVisibleToUserChanged(isVisibleToUser, isFirst);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (mHandler != null) {
                // Waits 1000 ms before showIntro runs. Each change to visible posts another
                // message.
                mHandler.sendEmptyMessageDelayed(SHOW, 1000);
            }
        } else {
            if (mHandler != null) {
                // Becoming hidden cancels a pending showIntro and closes a guide that is already
                // on screen.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (spotlightSequence != null) {
                spotlightSequence.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    public void setStrategyAmount(int strategyAmount) {
        this.strategyAmount = strategyAmount;
    }

    private static class MyHandler extends Handler {
        private final WeakReference<StrategyLibraryFragment> priceFragmentWeakReference;

        public MyHandler(StrategyLibraryFragment postFragment) {
            priceFragmentWeakReference = new WeakReference<>(postFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is dropped.
            final StrategyLibraryFragment strategyLibraryFragment = priceFragmentWeakReference.get();
            if (strategyLibraryFragment != null) {
                switch (msg.what) {
                    case SHOW:
                        strategyLibraryFragment.showIntro();
                        break;
                }
            }
        }
    }
}
