/*
 * Hosts a row of toggle buttons and shows one child fragment at a time in a content container,
 * hiding the others. onCreateView inflates the subclass layout, registers with EventBus, wires
 * each button's click to replaceFragment, draws red-dot tips from BKRedPointDBManager, and then
 * restores the last tab saved in Config. replaceFragment builds child fragments on demand through
 * the subclass's getFragment and reuses any already registered under the button's id as tag. A
 * switch asked for while the fragment is not added, or after child state is saved, is kept in
 * pendingViewId/pendingRefresh and replayed in onResume.
 */
package com.ralrinia.app.util;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKRedPointDBManager;
import com.ralrinia.app.event.NewMessageRedDotEvent;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.fragment.BaseFragment;
import com.ralrinia.app.protocol.account.SystemMessage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout from getLayoutId must contain a toggle_group holding exchange and asset buttons, plus
 * the container returned by getContentId.
 */
public abstract class ToggleButtonGroupFragment extends BaseFragment implements IRefreshable {

    private ToggleButtonGroup mToggleGroup;
    protected ToggleButtonGroupButton exchange;
    protected ToggleButtonGroupButton asset;
    /**
     * The checked button found by the scans in onCreateView and updateRedPointStatus;
     * loadLastFragment falls back to its id and does nothing while it is null.
     */
    private View mFirstView;
    /**
     * Set together with currentFragment in syncCurrentFragment, so both always hold the same
     * instance.
     */
    public Fragment fragment;
    public Fragment currentFragment;
    /**
     * Stays -1 until the first successful switch; a rejected login-gated tap re-checks the button
     * with this id.
     */
    private int currentId = -1;
    /**
     * -1 means nothing is pending; otherwise this is the button id of a switch that was deferred.
     */
    private int pendingViewId = -1;
    private boolean pendingRefresh;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // Cleared so a re-created view never keeps a button from an earlier view hierarchy.
        mFirstView = null;
        // EventBus throws when the same subscriber registers twice, and unregistering happens only
        // in onDestroy, so a second onCreateView needs this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mToggleGroup = root.findViewById(R.id.toggle_group);
        exchange = root.findViewById(R.id.exchange);
        // In the simple version both exchange and asset are hidden; tip updates, tab restoring and
        // setToggleButtonChecked all skip hidden buttons.
        exchange.setVisibility(Config.getInstance().isSimpleVersion() ? View.GONE : View.VISIBLE);
        asset = root.findViewById(R.id.asset);
        asset.setVisibility(Config.getInstance().isSimpleVersion() ? View.GONE : View.VISIBLE);
        for (int childIndex = 0; childIndex < mToggleGroup.getChildCount(); ++childIndex) {
            View child = mToggleGroup.getChildAt(childIndex);
            if (child instanceof ToggleButtonGroupButton) {
                if (((ToggleButtonGroupButton) child).isChecked()) {
                    mFirstView = child;
                }
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A logged-out user tapping asset or message is sent to login, and the
                        // previous tab's button is re-checked so the group does not stay on the
                        // rejected tab.
                        if (!Config.getInstance().getUserIsLogin() && (R.id.asset == v.getId() || R.id.message == v.getId())) {
                            Misc.goLoginScreen(getActivity());
                            setToggleButtonChecked(currentId);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return ;
                        }
                        // Refresh is true, so tapping an already visible refreshable tab reloads
                        // it.
                        replaceFragment(v.getId(), true);
                        // Red-dot bookkeeping happens only when this button currently shows a tip.
                        if (!((ToggleButtonGroupButton) v).getTipOn()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return ;
                        }
                        // Buttons other than the four below keep an empty key, which
                        // updateRedPointStatus takes as "redraw only" with no database update.
                        String childKey = "";
                        if(v.getId()==R.id.price){
                            childKey = "7";
                        }else if(v.getId() == R.id.tribe){
                            childKey = "6";
                        }else if(v.getId() == R.id.exchange){
                            childKey = "8";
                        }else if(v.getId() == R.id.index){
                            childKey = "9";
                        }
                        updateRedPointStatus(childKey);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        updateRedPointStatus(null);
        // Runs after the loop so mFirstView holds the checked button.
        loadLastFragment();
        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessageRedPointConfig(NewMessageRedDotEvent dto) {
    }
    
    /**
     * Redraws every tip once the red-point config has loaded; delivered on the main thread because
     * it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPointConfig(RedPointConfigFinishEvent dto) {
        if (null == dto) {
            return;
        }
        updateRedPointStatus(null);
    }
    
    /**
     * 更新消息按钮红点显示状态
     */
    private void updateMessageTabRedPoint(boolean showRedPoint) {
        // Only the message button is changed, and its tip never carries text.
        for (int childIndex = 0; childIndex < mToggleGroup.getChildCount(); ++childIndex) {
            View child = mToggleGroup.getChildAt(childIndex);
            if (child instanceof ToggleButtonGroupButton) {
                //消息按钮
                if (R.id.message == child.getId()) {
                    if (showRedPoint) {
                        ((ToggleButtonGroupButton) child).setTipOn(true, null);
                    } else {
                        ((ToggleButtonGroupButton) child).setTipOn(false, null);
                    }
                }
            }
        }

    }

    /**
     * A non-empty key is first marked in the database, then every visible button's tip is redrawn
     * from the stored config. A null or empty key skips the write.
     */
    private void updateRedPointStatus(String key) {
        if(!Misc.isEmptyOrNull(key)){
            BKRedPointDBManager.getInstance().updateRedPointStatusByKey(key);
        }
        for (int childIndex = 0; childIndex < mToggleGroup.getChildCount(); ++childIndex) {
            View child = mToggleGroup.getChildAt(childIndex);
            if (child instanceof ToggleButtonGroupButton) {
                if (((ToggleButtonGroupButton) child).isChecked()) {
                    mFirstView = child;
                }
                // mFirstView is captured before this check, so a hidden checked button still
                // counts; hidden buttons keep their old tip.
                if(child.getVisibility() != View.VISIBLE){
                    continue;
                }
                SystemMessage.RedPointBeanDto dto = null;
                if(child.getId()==R.id.price){
                    dto = BKRedPointDBManager.getInstance().getRedPointConfigByKey("7");
                }else if(child.getId() == R.id.tribe){
                    dto = BKRedPointDBManager.getInstance().getRedPointConfigByKey("6");
                }else if(child.getId() == R.id.exchange){
                    dto = BKRedPointDBManager.getInstance().getRedPointConfigByKey("8");
                }else if(child.getId() == R.id.index){
                    dto = BKRedPointDBManager.getInstance().getRedPointConfigByKey("9");
                }
                // A config with a key shows the tip while status is 0, as a bare dot when type is
                // 0 or with dto.text otherwise. Buttons without a config, such as message and
                // asset, get the tip cleared. The tribe button may then be forced on when the
                // copy-trading conditions all hold.
                if(null != dto && !Misc.isEmptyOrNull(dto.key)){
                    ((ToggleButtonGroupButton) child).setTipOn(dto.status == 0, dto.type == 0 ? null : dto.text);
                }else{
                    ((ToggleButtonGroupButton) child).setTipOn(false, null);
                }

                //社群
                if (R.id.tribe == child.getId() && Config.getInstance().hasCopyTradingSpecialTabName
                        && !Misc.isEmptyOrNull(Config.getInstance().getLeadingMarketUrl()) && Config.getInstance().getNeedShowLeadingMarketRedPoint()) {
                    ((ToggleButtonGroupButton) child).setTipOn(true, null);
                }
            }

        }
    }

    /**
     * The saved string is parsed as a button id. If parsing fails, no button has that id, or the
     * button is hidden, the checked button's id is used instead. The tab is shown without
     * refreshing.
     */
    private void loadLastFragment() {
        if (mFirstView == null) {
            return;
        }
        int lastChecked = mFirstView.getId();
        // The same key is written by syncCurrentFragment on every switch.
        String restored = Config.getInstance().getLastFragment("MainFragment");
        if (!Misc.isEmptyOrNull(restored)) {
            try {
                int lastId = Integer.parseInt(restored);
                View lastView = mToggleGroup.findViewById(lastId);
                if (lastView != null && lastView.getVisibility() == View.VISIBLE) {
                    lastChecked = lastId;
                }
            } catch (NumberFormatException e) {}
        }
        replaceFragment(lastChecked, false);
        setToggleButtonChecked(lastChecked);
    }

    public int getCurrentId() {
        return currentId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    /**
     * Returns the target fragment, or null when this fragment is not added or getFragment yields
     * nothing.
     */
    public synchronized Fragment replaceFragment(int id, boolean refresh) {
        // Without being added there is no usable child manager, so the request is left for
        // onResume.
        if (!isAdded()) {
            pendingViewId = id;
            pendingRefresh = refresh;
            return null;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag is the button id in decimal, so each button maps to at most one child fragment.
        String fragTag = String.valueOf(id);

        Fragment newFragment = fragmentManager.findFragmentByTag(fragTag); // to avoid double instantiation.
        if (newFragment == null) {
            newFragment = getFragment(id);
        }
        if (newFragment == null) {
            return null;
        }

        // Once state is saved the switch is deferred: the fragment is returned but neither shown
        // nor recorded as current.
        if (fragmentManager.isStateSaved()) {
            pendingViewId = id;
            pendingRefresh = refresh;
            return newFragment;
        }

        pendingViewId = -1;
        pendingRefresh = false;

        List<Fragment> fragments = fragmentManager.getFragments();

        // Fast path: the target is already showing and no other added child is visible, so no
        // transaction is needed.
        boolean targetAttached = newFragment.isAdded() && !newFragment.isHidden();
        boolean anotherVisible = false;
        for (Fragment fragment : fragments) {
            if (fragment == null || fragment == newFragment || !fragment.isAdded()) {
                continue;
            }
            if (!fragment.isHidden()) {
                anotherVisible = true;
                break;
            }
        }
        if (targetAttached && !anotherVisible) {
            syncCurrentFragment(id, newFragment);
            if (refresh && newFragment instanceof IRefreshable) {
                final Fragment tobeRefreshFragment = newFragment;
                // The refresh runs after the current call returns; isAdded is checked again
                // because the fragment may be removed by then.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (tobeRefreshFragment.isAdded() && tobeRefreshFragment instanceof IRefreshable) {
                            ((IRefreshable) tobeRefreshFragment).refresh();
                        }
                    }
                });
            }
            return newFragment;
        }

        // Every other added child is hidden and the target is shown or added in one transaction;
        // this path never asks for a refresh.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (Fragment fragment : fragments) {
            if (fragment == null || fragment == newFragment) {
                continue;
            }
            if (fragment.isAdded()) {
                // hides all the attached fragments..
                fragmentTransaction.hide(fragment);
            }
        }
        
        if (newFragment.isAdded()) {
            fragmentTransaction.show(newFragment);
        } else {
            // Adding under fragTag lets findFragmentByTag reuse this instance on later switches.
            fragmentTransaction.add(getContentId(), newFragment, fragTag);
        }
        
        // Loss of state is allowed because the saved-state case already returned above; current id
        // is recorded at once even though the commit runs later.
        fragmentTransaction.commitAllowingStateLoss();
        syncCurrentFragment(id, newFragment);
        return newFragment;
    }
    
    private void syncCurrentFragment(int id, Fragment newFragment) {
        currentId = id;
        currentFragment = newFragment;
        fragment = newFragment;
        // loadLastFragment reads this value back when the view is next created.
        Config.getInstance().saveLastFragment("MainFragment", Integer.toString(id));
    }

    /**
     * Does nothing before the view exists, when no button has this id, or when that button is
     * hidden.
     */
    public void setToggleButtonChecked(int id) {
        if (mToggleGroup != null) {
            View child = mToggleGroup.findViewById(id);
            if (child instanceof ToggleButtonGroupButton && child.getVisibility() == View.VISIBLE) {
                ((ToggleButtonGroupButton) child).setChecked(true);
            }
        }
    }

    /**
     * isVisible also requires the child to be added, not hidden and attached to a window.
     */
    public void refresh() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment instanceof IRefreshable) {
                ((IRefreshable) fragment).refresh();
            }
        }
    }

    /**
     * Subclasses may override this to put children in another container.
     */
    protected int getContentId() {
        return R.id.content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If state is still saved, the request stays pending for a later resume.
        if (pendingViewId == -1 || getChildFragmentManager().isStateSaved()) {
            return;
        }
        // Copied and cleared first, because replaceFragment sets the pending fields again whenever
        // it defers.
        int pendingId = pendingViewId;
        boolean shouldRefresh = pendingRefresh;
        pendingViewId = -1;
        pendingRefresh = false;
        Fragment fragment = replaceFragment(pendingId, shouldRefresh);
        // The button is checked only when the switch produced a fragment.
        if (fragment != null) {
            setToggleButtonChecked(pendingId);
        }
    }

    protected abstract int getLayoutId();

    /**
     * Returning null makes replaceFragment give up without changing the tab.
     */
    protected abstract Fragment getFragment(int id);
}
