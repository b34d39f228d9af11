/*
 * Shows a strategy back-test result as a bottom sheet with two tabs, built from a
 * StrategyPlayBackDao and strings passed in the arguments bundle. onCreateView reads the arguments
 * and binds a MagicIndicator tab strip to a ViewPager. It titles the sheet with the profit date
 * range and gives the pager two child fragments. Adjust and start taps go to listeners set by the
 * caller, and the cancel button dismisses. show() adds the fragment in a transaction committed
 * allowing state loss, and the lifecycle overrides report to Sensors Data fragment tracking.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.PositionHistoryFragment;
import com.ralrinia.app.fragment.PositionIncomeFragment;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPlayBackDao;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class BackTestResultDialog extends AppCompatDialogFragment {

    private RelativeLayout head;
    private TextView title;
    private IconTextView cancel;
    private MagicIndicator mMagicIndicator;
    private TextView line;
    private ViewPager mViewPager;
    private TabPagerAdapter mTabPagerAdapter;
    private TextView mAdjust;
    private TextView mStart;
    /**
     * Optional; while unset, a tap on adjust does nothing.
     */
    private OnAdjustClickListener mOnAdjustClickListener;
    /**
     * Optional; while unset, a tap on start only records the click.
     */
    private OnStartClickListener mOnStartClickListener;
    /**
     * Read from the "result_dao" argument. It must be present, because onCreateView reads its
     * profit list without a null check.
     */
    private StrategyPlayBackDao mStrategyDetailDao;
    private PositionIncomeFragment mPositionIncomeFragment;
    private PositionHistoryFragment mCurPositionFragment;
    private String mTotal;
    private String mStrategyCoin;
    private String mStrategySymbol;
    /**
     * Tab titles, filled only when arguments exist; the navigator count is read from this list, so
     * with no arguments the strip is empty.
     */
    private List<String> mTabList = new ArrayList<>();
    private SimpleDateFormat simpleDateFormat = DateFormatUtils.simpleDateFormatYear;
    /**
     * Reused across getFragments calls and cleared each time.
     */
    private List<Fragment> fragments_list = new ArrayList<>();

    public void setOnAdjustClickListener(OnAdjustClickListener mOnAdjustClickListener){
        this.mOnAdjustClickListener = mOnAdjustClickListener;
    }
    public void setOnStartClickListener(OnStartClickListener mOnStartClickListener){
        this.mOnStartClickListener = mOnStartClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with the bottom-sheet theme supplying the look.
        setStyle(AppCompatDialogFragment.STYLE_NO_FRAME, R.style.BK_BottomSheetDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_back_test_result, null);
        cancel = view.findViewById(R.id.cancel);
        head = view.findViewById(R.id.head);
        title = view.findViewById(R.id.title);
        mMagicIndicator = view.findViewById(R.id.magic_indicator);
        line = view.findViewById(R.id.line);
        mViewPager = view.findViewById(R.id.view_pager);
        mAdjust = view.findViewById(R.id.adjust);
        mStart = view.findViewById(R.id.start);
        if (getArguments() != null) {
            mStrategyDetailDao = (StrategyPlayBackDao) getArguments().getSerializable("result_dao");
            mTotal = getArguments().getString("total_count");
            mStrategyCoin = getArguments().getString("coin");
            mStrategySymbol = getArguments().getString("coin_symbol");
            // Titles are added in the same order as the fragments in getFragments, so index 0 and
            // index 1 of the strip and the pager refer to the same page.
            mTabList.add(getContext().getResources().getString(R.string.strategy_performance));
            mTabList.add(getContext().getResources().getString(R.string.interest_arbitrage_record));
        }
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(getNavigatorAdapter());
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding makes pager swipes move the indicator; title taps move the pager through their
        // own listener.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        //viewPager
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // With a limit of 2 and only two pages, both fragments stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mTabPagerAdapter);

        // Adjust uses OnMultiClickListener, while start below uses a plain listener that also
        // records the click.
        mAdjust.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOnAdjustClickListener != null){
                    mOnAdjustClickListener.onAdjustClick(v);
                }
            }
        });

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mOnStartClickListener != null){
                    mOnStartClickListener.onStartClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A single profit entry gives one date as the title. With more entries the title is a range from
        // the first entry's date to the last, as "start - end".
        if (mStrategyDetailDao.getProfitDic() != null && !mStrategyDetailDao.getProfitDic().isEmpty()) {
            if (mStrategyDetailDao.getProfitDic().size() == 1) {
                title.setText(simpleDateFormat.format(new Date(mStrategyDetailDao.getProfitDic().get(0).getTime())));
            } else {
                title.setText(simpleDateFormat.format(new Date(mStrategyDetailDao.getProfitDic().get(0).getTime())) + " " + "-" + " " + simpleDateFormat.format(new Date(mStrategyDetailDao.getProfitDic().get(mStrategyDetailDao.getProfitDic().size() - 1).getTime())));
            }
        }
        // The pager adapter gets its pages only after it is attached to the ViewPager.
        mTabPagerAdapter.updateList(getFragments());
        view.findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        return view;
    }

    /**
     * Builds fresh fragment instances on each call from the stored dao, total and coin. Clearing
     * first keeps repeated calls from piling up duplicates; the order is performance then record.
     */
    private List<Fragment> getFragments() {
        fragments_list.clear();
        mPositionIncomeFragment = PositionIncomeFragment.getInstance(mTotal,mStrategyCoin,mStrategyDetailDao);
        mCurPositionFragment = PositionHistoryFragment.newInstance(mStrategyDetailDao,mStrategyCoin);
        fragments_list.add(mPositionIncomeFragment);
        fragments_list.add(mCurPositionFragment);
        return fragments_list;
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window attributes are set here because the dialog window exists by onStart; it spans the
        // full width and sits at the bottom.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    protected CommonNavigatorAdapter getNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read live from mTabList, so it reflects whatever titles were added
                // in onCreateView.
                if (mTabList == null) {
                    return 0;
                }
                return BackTestResultDialog.this.mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // index is always below getCount, so the lookup stays in range.
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                // The normal and selected colors are the same, so only the indicator line marks
                // the current tab.
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Updates the indicator right away and then moves the pager to the same
                        // index.
                        mMagicIndicator.onPageSelected(index);
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30 dp width; a radius of half the 3 dp
                // height gives it rounded ends.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(Misc.dpToPx(30));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setRoundRadius(linePagerIndicator.getLineHeight() / 2);
                linePagerIndicator.setColors(context.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                return linePagerIndicator;
            }
        };
    }

    /**
     * Adds this fragment through the given manager under the caller's tag instead of calling
     * DialogFragment.show. A failure in the reflective block is only printed, and the add still
     * happens.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Constructor noFullScreenConstructor = DialogFragment.class.getConstructor();
            Object object = noFullScreenConstructor.newInstance();

            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(object, false);

            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(object, false);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Commit allowing state loss so showing after onSaveInstanceState does not throw
        FragmentTransaction ft = manager.beginTransaction();
        // Added without a container id, so the fragment has no place in a parent layout and is
        // displayed as a dialog.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the overrides below call the framework method first and then pass the same
        // event to Sensors Data fragment tracking.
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
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Callback for the adjust button; receives the tapped view.
     */
    public interface OnAdjustClickListener {
        void onAdjustClick(View view);
    }

    /**
     * Callback for the start button; receives the tapped view.
     */
    public interface OnStartClickListener{
        void onStartClick(View view);
    }
}
