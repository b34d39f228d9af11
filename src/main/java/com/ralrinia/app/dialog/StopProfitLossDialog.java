/*
 * Shows a bottom-sheet dialog with two tabs, each backed by a StopProfitLossFragment view for the
 * same contract item and config. onCreate inflates the layout and calls init, which builds both
 * views, stacks them in one FrameLayout, and fills a MagicIndicator navigator with two tab titles.
 * Clicking a tab moves the indicator, shows that tab's view, hides the other, and focuses its
 * input. When a view asks to dismiss, the dialog closes, and dismiss hides the soft keyboard
 * first. setCallBack must be called before show(), because init hands the stored callback to both
 * views when they are built.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractOrderListAdapter;
import com.ralrinia.app.fragment.StopProfitLossFragment;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

// 此弹窗作废
@Deprecated
public class StopProfitLossDialog extends Dialog implements StopProfitLossFragment.onDismissListener {
    /**
     * Navigator whose adapter supplies the tab titles and indicator line; it is created in init.
     */
    private CommonNavigator mCommonNavigator;
    /**
     * Titles for tab index 0 and tab index 1; the same indexes select the view pair shown in the
     * tab click handler.
     */
    private List<String> mTabList;
    private MagicIndicator mMagicIndicator;
    private Context context;
    private ContractCommonDao itemsBean;
    /**
     * View under tab 0, built with mode value 1; stopLossView sits under tab 1 and is built with
     * mode value 2.
     */
    private StopProfitLossFragment stopProfitView;
    private StopProfitLossFragment stopLossView;
    private String contractType;
    private ContractConfigDao mContractConfigDao;
    /**
     * Read only once, when init builds the two views, so later changes do not reach them.
     */
    private ContractOrderListAdapter.CallBack callBack;
    /**
     * Container with id viewpager that holds both views stacked; only one of them is VISIBLE at a
     * time.
     */
    private FrameLayout frameLayout;


    public StopProfitLossDialog(Context context, ContractCommonDao item, String contractType, ContractConfigDao contractConfigDao) {
        // The bottom-sheet style is applied here, while the full width and bottom gravity are set
        // in show().
        super(context, R.style.BK_ContractBottomSheetDialog);
        this.context = context;
        this.itemsBean = item;
        this.contractType = contractType;
        this.mContractConfigDao = contractConfigDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stop_profit_loss_layout);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        frameLayout = findViewById(R.id.viewpager);
        // init must run after both findViewById calls, because it adds views to frameLayout and
        // sets the navigator on mMagicIndicator.
        init();


    }

    private void init() {
        stopProfitView = new StopProfitLossFragment(context, itemsBean, 1, contractType, mContractConfigDao);
        // The dialog listens to each view so that either one can close it through onDismiss.
        stopProfitView.setOnDismissListener(this);
        stopProfitView.setCallBack(callBack);
        stopLossView = new StopProfitLossFragment(context, itemsBean, 2, contractType, mContractConfigDao);
        stopLossView.setOnDismissListener(this);
        stopLossView.setCallBack(callBack);
        mTabList = new ArrayList<>();
        mTabList.add(context.getString(R.string.stop_profit));
        mTabList.add(context.getString(R.string.stop_loss_setting));

        mCommonNavigator = new CommonNavigator(context);
        mCommonNavigator.setAdjustMode(false);
        // The adapter reads mTabList, which is filled just above, so getCount returns 2.
        mCommonNavigator.setAdapter(getNavigatorAdapter());
        mMagicIndicator.setNavigator(mCommonNavigator);


        // Both views are added to the container, then visibility makes the first tab's view the
        // only one shown.
        frameLayout.addView(stopProfitView);
        frameLayout.addView(stopLossView);
        stopProfitView.setVisibility(View.VISIBLE);
        stopLossView.setVisibility(View.GONE);
        // The profit view starts with its input shown, matching the first tab being the visible
        // one.
        stopProfitView.showInput();
    }


    @Override
    public void show() {
        super.show();
        // A screen tracking event is sent on every show, keyed by the current-position and stop
        // keys joined together.
        BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_CURRENT_POSITION + BkTrackerKeyHelper.STOP);
        // Applied after super.show() on each show, so the sheet spans the full screen width and is
        // anchored to the bottom edge.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

    }

    protected CommonNavigatorAdapter getNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while the tab list has not been built.
                return mTabList == null ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(mTabList.get(index));
                // 30dp of padding on both sides sets the tab width around the title text.
                title.setPadding(Misc.dpToPx(30),0,Misc.dpToPx(30),0);
                // Normal and selected colours are both the text_normal theme colour, so only the
                // indicator line shows which tab is selected.
                title.setNormalColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                title.setSelectedColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_normal)));
                title.setTextSize(16);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // No pager drives the indicator, so the click moves it to this tab by hand
                        // before the views are switched.
                        mMagicIndicator.onPageSelected(index);
                        // Index 0 selects the profit view and any other index selects the loss
                        // view; with two tabs that means index 1.
                        if (index == 0) {
                            stopProfitView.setVisibility(View.VISIBLE);
                            stopLossView.setVisibility(View.GONE);
                            stopProfitView.EditrequestFocus();
                        } else {
                            stopLossView.setVisibility(View.VISIBLE);
                            stopProfitView.setVisibility(View.GONE);
                            stopLossView.EditrequestFocus();
                        }
                        // Reports the click to the Sensors analytics SDK after the tab switch is
                        // done.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set next, matching the 30dp
                // title padding.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Misc.dpToPx(30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(context.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                // A radius of half the 3dp line height rounds both ends of the line fully.
                indicator.setRoundRadius(indicator.getLineHeight() / 2);
                return indicator;
            }
        };
    }

    @Override
    public void dismiss() {
        // mMagicIndicator is set only in onCreate; the guard skips hiding the keyboard when
        // dismiss runs before the dialog was ever created.
        if (mMagicIndicator != null) {
            // The keyboard opened by the tab inputs is hidden using the indicator's window token,
            // before the window goes away.
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mMagicIndicator.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Called by either view through its dismiss listener and closes the whole dialog.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }


    public void setCallBack(ContractOrderListAdapter.CallBack callBack) {
        this.callBack = callBack;
    }
}
