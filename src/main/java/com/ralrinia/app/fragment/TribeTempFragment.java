/*
 * Hosts the tribe tab by putting one of two child fragments into the R.id.contact container: a
 * home fragment for a logged-in user who is not new, and otherwise an invite-code fragment. The
 * invite-code fragment shows a login prompt and requests user info on every resume. For a new user
 * it loads tribe categories and recommended tribes into a full-screen popup; dismissing that popup
 * marks the user as not new and posts a UserStatusEvent. The parent receives that event on the
 * main thread and swaps in a TribeHomeFragment. Both classes cache a static instance, which
 * onDestroy clears.
 */
package com.ralrinia.app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.Config;
import com.ralrinia.app.adapter.CategoryAdapter;
import com.ralrinia.app.adapter.NoviceTribeAdapter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.j.UserStatusEvent;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.p.ResponseCodes;
import com.ralrinia.app.protocol.btckan.GetRecommendTribeTask;
import com.ralrinia.app.protocol.btckan.GetTribeCategoryTask;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.NoviceJoinTask;
import com.ralrinia.app.protocol.btckan.UpdateUserIsNewTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 临时替换的群Fragemnt
 */

public class TribeTempFragment extends BaseFragment {

    /**
     * Shared instance handed out by getInstance; onDestroy resets it to null so the next call
     * builds a fresh fragment.
     */
    private static Fragment sInstance;

    private Fragment currentFragment;
    private Fragment inviteCodeFragment;
    private Fragment tribeFragment;

    /**
     * Theme mode saved by the most recent constructor call; getInstance compares it with the
     * current mode, so switching themes yields a new fragment instead of the cached one.
     */
    private static ThemeMode sAccountKey;

    private View emptyView;


    public TribeTempFragment() {
        sAccountKey = Config.getInstance().getThemeMode();
    }

    /**
     * Example: an instance is cached while the theme mode is A, and the mode then changes to B, so
     * the comparison fails; a new fragment is built and its constructor records B.
     */
    public static Fragment getInstance() {
        if (sInstance == null || Config.getInstance().getThemeMode() != sAccountKey) {
            sInstance = new TribeTempFragment();
        }
        return sInstance;
    }

    @Override
    protected String getScreenName() {
        return "TribeTempFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second onCreate on the same object from registering
        // again, because EventBus throws on a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The placeholder view is inflated once and returned on every later call; attachToRoot is
        // false because the framework attaches what onCreateView returns.
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.fragment_empty, container, false);
        }
        // The child is replaced when none has been set yet, when the choice has changed (for
        // example, a user shown the invite fragment has since logged in and is not new), or when
        // p0() returns null or empty. resolveContentFragment caches its result, so the repeated
        // calls in this chain return the same object.
        if (currentFragment == null || (currentFragment != resolveContentFragment()) || (getChildFragmentManager().p0() == null || getChildFragmentManager().p0().isEmpty())) {
            getChildFragmentManager().j()
                    .C(R.id.contact, resolveContentFragment())
                    .T(resolveContentFragment())
                    .q();
            // Saved so that onResume knows which child is showing and the next onCreateView can
            // skip the replacement.
            currentFragment = resolveContentFragment();
        }
        return emptyView;
    }

    @Override
    protected boolean showsToolbar() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any non-null event, whatever its fields, puts a newly created TribeHomeFragment into the
     * container. currentFragment is not changed here, so the next onCreateView decides again by
     * comparing it with resolveContentFragment.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onOpenTribeFunction(UserStatusEvent event) {
        if (event != null) {
            getChildFragmentManager().j()
                    .C(R.id.contact, TribeHomeFragment.newInstance())
                    .q();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the invite-code child gets a layout that draws under the status bar and a
        // transparent status bar; nothing is changed when the home child is showing.
        if (currentFragment instanceof TribeInputInviteCodeFragment) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Window.setStatusBarColor exists only from API 21, so older devices keep their
            // default status bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    /**
     * Example: a logged-in account that isNewUser reports as not new gets the cached
     * TribeHomeFragment. A logged-out user, or a new one, gets the shared invite-code instance.
     * Each choice is created once per parent and then reused.
     */
    public Fragment resolveContentFragment() {
        if (Config.getInstance().getUserIsLogin() && !Config.getInstance().isNewUser(Config.getInstance().getAccountKey())) {
            if (tribeFragment == null) {
                tribeFragment = TribeHomeFragment.newInstance();
            }
            return tribeFragment;
        } else {
            if (inviteCodeFragment == null) {
                inviteCodeFragment = TribeInputInviteCodeFragment.getInstance();
            }
            return inviteCodeFragment;
        }
    }

    /**
     * Shows a login prompt when logged out, and for new users a full-screen novice popup.
     * sInstance is cleared in onDestroy; until then every parent instance shares this one fragment.
     */
    public static class TribeInputInviteCodeFragment extends Fragment {

        /**
         * Filled in by the generated ViewBinder when ButterKnife.bind runs in onCreateView; the
         * popup is anchored at mAnchorLayout.
         */
        @Bind(R.id.un_login_layout)
        ViewGroup unLoginLayout;
        @Bind(R.id.anchor_layout)
        View mAnchorLayout;

        private RecyclerView categoryRecycler;
        private RecyclerView recommendRecycler;

        /**
         * Set in showNovicePopup; the cancel and ready-go listeners dismiss it, and that dismissal
         * is what triggers updateUserIsNew.
         */
        private CustomPopWindow popWindow;
        private boolean isNewUser = false;

        /**
         * The inflated layout is kept across view recreation so that state survives; onDestroy
         * clears it.
         */
        private View rootView;

        private static Fragment sInstance;

        public static Fragment getInstance() {
            if (sInstance == null) {
                sInstance = new TribeInputInviteCodeFragment();
            }
            return sInstance;
        }

        /**
         * A failed request shows the server message as a toast. The popup opens only when the
         * reply has a non-empty category list, so an empty list shows nothing and leaves the user
         * marked as new.
         */
        private void fetchTribeCategories() {
            GetTribeCategoryTask.execute(
                    1, 1,
                    new OnTaskFinishedListener<GetTribeCategoryTask.TribeCreateCategoryDao>() {
                        @Override
                        public void onTaskFinished(int i, String s, GetTribeCategoryTask.TribeCreateCategoryDao tribeCreateCategoryDao) {
                            // Callbacks can arrive after the fragment has been removed, when
                            // getActivity may return null, so the result is dropped.
                            if (!isAdded()) {
                                return;
                            }

                            if (ResponseCodes.isFail(i)) {
                                UiUtils.showToast(getActivity(), s);
                            } else if (tribeCreateCategoryDao != null && tribeCreateCategoryDao.getItems() != null && !tribeCreateCategoryDao.getItems().isEmpty()) {
                                showNovicePopup(tribeCreateCategoryDao.getItems());
                            }
                        }
                    }, null);
        }

        /**
         * The popup fills the screen (screenWidth by screenHeight) and is anchored at
         * mAnchorLayout. Every way of closing it goes through onDismiss, so the user is marked not
         * new whether they cancel or join.
         */
        private void showNovicePopup(List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> tribeCreateCategories) {
            UiUtils.hideSoftKeyboard(getActivity());
            View xContentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_novice, null);
            setupPopupView(xContentView, tribeCreateCategories);
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(xContentView)
                    .size(BtckanApplication.screenWidth, BtckanApplication.screenHeight)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            updateUserIsNew();
                        }
                    })
                    .create().showAsDropDown(mAnchorLayout, 0, 0);
        }

        // 将当前用户标记为非新用户
        private void updateUserIsNew() {
            // The local not-new mark and the event are applied even when the server call fails;
            // the failure only adds a toast first. The event makes the parent swap in the home
            // fragment.
            UpdateUserIsNewTask.execute(0, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int i, String s, ResultDao resultDao) {
                    if (!isAdded()) {
                        return;
                    }

                    if (ResponseCodes.isFail(i)) {
                        UiUtils.showToast(getActivity(), s);
                    }
                    Config.getInstance().markNotNewUser(Config.getInstance().getAccountKey());
                    EventBus.getDefault().post(new UserStatusEvent("", "1"));
                }
            }, null);
        }

        /**
         * Both lists are vertical. Categories are set right away from the list passed in, but the
         * recommended list only gets its adapter once loadRecommendTribes returns data.
         */
        private void setupPopupView(View contentView, List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> tribeCreateCategories) {
            categoryRecycler = (RecyclerView) contentView.findViewById(R.id.category_recycler);
            recommendRecycler = (RecyclerView) contentView.findViewById(R.id.recommend_recycler);
            TextView readyGoBtn = (TextView) contentView.findViewById(R.id.ready_go_btn);
            TextView noviceTitle = (TextView) contentView.findViewById(R.id.novice_title);
            TextView noviceTip = (TextView) contentView.findViewById(R.id.novice_tip);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.f0(LinearLayoutManager.VERTICAL);

            LinearLayoutManager noviceLinearLayoutManager = new LinearLayoutManager(getActivity());
            noviceLinearLayoutManager.f0(LinearLayoutManager.VERTICAL);

            categoryRecycler.setLayoutManager(linearLayoutManager);
            recommendRecycler.setLayoutManager(noviceLinearLayoutManager);

            CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity());
            final NoviceTribeAdapter noviceTribeAdapter = new NoviceTribeAdapter(getActivity());
            loadRecommendTribes(recommendRecycler, noviceTribeAdapter);

            contentView.findViewById(R.id.cancel_btn).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    popWindow.dismiss();
                }
            });

            // Joining needs at least one selected gid. If none are selected, a toast is shown and
            // the popup stays open. A successful join dismisses the popup, which runs
            // updateUserIsNew; a failed join only shows a toast.
            readyGoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (noviceTribeAdapter.getSelectedGids() == null || noviceTribeAdapter.getSelectedGids().isEmpty()) {
                        UiUtils.showToast(getActivity(), getResources().getString(R.string.tribe_novice_no_choose_message));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    NoviceJoinTask.execute(noviceTribeAdapter.getSelectedGids(), new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int i, String s, ResultDao restResult) {
                            if (!isAdded()) {
                                return;
                            }

                            if (ResponseCodes.isFail(i)) {
                                UiUtils.showToast(getActivity(), s);
                                return;
                            }
                            popWindow.dismiss();
                        }
                    }, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            categoryRecycler.setAdapter(categoryAdapter);
            // The spacing passed to SpaceItemDecoration is 15dp converted to pixels for the
            // current screen density.
            categoryRecycler.o(new SpaceItemDecoration(UiUtils.dp2px(15)));
            categoryAdapter.setData(tribeCreateCategories);
        }


        // 获取当前用户的信息，新用户弹出新手引导
        private void loadUserInfo(String accountKey) {
            // Branches on the response code: a not-available code is treated as a new user and
            // refreshes the prompt; a bind-phone code opens BindPhoneActivity; any other failure
            // shows a toast. On success, isNew()==1 starts the popup flow and returns early, and
            // any other value marks the account not new. Example: success with isNew 0 while
            // logged in marks the account not new, hides the prompt and posts the event.
            GetUserInfoTask.execute(accountKey, new OnTaskFinishedListener<UserInfoDao>() {
                @Override
                public void onTaskFinished(int i, String s, UserInfoDao userInfoDao) {
                    if (!isAdded()) {
                        return;
                    }

                    if (ResponseCodes.isNotAvailableTrie(i)) {
                        isNewUser = true;
                        updateLoginLayout();
                    } else if (ResponseCodes.isNeedBindPhone(i)) {
                        UiUtils.showToast(getActivity(), s);
                        BindPhoneActivity.start(getActivity());
                    } else if (ResponseCodes.isFail(i)) {
                        UiUtils.showToast(getContext(), s);
                    } else {
                        isNewUser = userInfoDao.isNew() == 1;
                        if (isNewUser) {
                            fetchTribeCategories();
                            return;
                        } else {
                            Config.getInstance().markNotNewUser(Config.getInstance().getAccountKey());
                            updateLoginLayout();
                        }
                    }
                    // Every branch except the new-user success path reaches this point; the event
                    // is posted only for a logged-in user, so the parent switches to the home
                    // fragment.
                    if (Config.getInstance().getUserIsLogin()) {
                        EventBus.getDefault().post(new UserStatusEvent("", "1"));
                    }
                }
            }, getContext());
        }

        /**
         * Every recommended tribe starts out selected: the gids from each group's group_list are
         * collected into one list. Example: two groups holding 3 and 2 tribes give 5 selected
         * gids. The adapter is attached only when there is at least one group.
         */
        private void loadRecommendTribes(final RecyclerView recommendRecyclerView, final NoviceTribeAdapter noviceTribeAdapter) {
            GetRecommendTribeTask.execute(new OnTaskFinishedListener<GetRecommendTribeTask.RecommendTribeDao>() {
                @Override
                public void onTaskFinished(int i, String s, GetRecommendTribeTask.RecommendTribeDao recommendTribeDao) {
                    if (!isAdded()) {
                        return;
                    }

                    if (ResponseCodes.isFail(i)) {
                        UiUtils.showToast(getActivity(), s);
                    } else if (recommendTribeDao != null && recommendTribeDao.items != null && !recommendTribeDao.items.isEmpty()) {
                        recommendRecyclerView.setAdapter(noviceTribeAdapter);
                        List<String> beSelected = new ArrayList<>();
                        beSelected.clear();
                        // 默认全部选中
                        for (int index = 0; index < recommendTribeDao.items.size(); index++) {
                            for (TribeDao tribeDao : recommendTribeDao.items.get(index).group_list) {
                                beSelected.add(tribeDao.getGid());
                            }
                        }
                        noviceTribeAdapter.setSelectedGids(beSelected);
                        noviceTribeAdapter.setData(recommendTribeDao.items);
                    }
                }
            }, getActivity());
        }

        /**
         * Both buttons open the same login flow; login passes the activity and signup passes the
         * context.
         */
        @OnClick({R.id.signup, R.id.login})
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    UiUtils.startLogin(getActivity());
                    break;
                case R.id.signup:
                    UiUtils.startLogin(getContext());
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated once through a light-theme wrapper, so this layout always uses
            // AppThemeLight whatever the app theme is. Later calls reuse rootView, and
            // ButterKnife.bind rebinds the fields to it.
            if (rootView == null) {
                rootView = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppThemeLight)).inflate(R.layout.fragment_input_invite, container, false);
            }
            ButterKnife.bind(this, rootView);

            updateLoginLayout();
            return rootView;
        }

        /**
         * unLoginLayout must already be bound, so this works only after onCreateView has run; the
         * loadUserInfo callback reaches it only while the fragment is added.
         */
        private void updateLoginLayout() {
            if (Config.getInstance().getUserIsLogin()) {
                unLoginLayout.setVisibility(View.GONE);
            } else {
                unLoginLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            // User info is requested on every resume. While the server still reports the user as
            // new, each resume opens the novice popup again.
            super.onResume();
            updateLoginLayout();
            loadUserInfo(Config.getInstance().getAccountKey());
            FragmentTrackHelper.trackFragmentResume(this);
        }

        /**
         * This override and the other annotated lifecycle and visibility overrides only forward to
         * FragmentTrackHelper, so that Sensors analytics can record page views and visibility
         * changes.
         */
        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clearing both fields means the next getInstance builds a new fragment, and that
            // fragment inflates its own layout.
            rootView = null;
            sInstance = null;
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }

    }
}
