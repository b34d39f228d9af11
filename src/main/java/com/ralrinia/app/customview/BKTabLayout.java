/*
 * A TabLayout that builds its own tabs while it is constructed, one inflated custom tab view per
 * channel label, with the sliding indicator hidden. By default there are two labels taken from
 * string resources. Each tab's container view stores its index as a tag and gets a click listener.
 * That listener selects tab 0 or 1 if it is not already selected, then reports the position and
 * tab to the registered SwitchTabCallback. reSetTabLayoutBackground later applies one drawable
 * behind every tab label.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BKTabLayout extends TabLayout {

    private String[] mChannels;
    private Context mContext;


    public BKTabLayout(Context context) {
        this(context, null);
    }

    public BKTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // The underline indicator gets zero height, so a tab's selection can only show through its
        // own custom view.
        setSelectedTabIndicatorHeight(0);
        // init runs from the constructor, before setChannels can be called, so the two default
        // resource labels are what get built here.
        if (mChannels == null || mChannels.length == 0) {
            mChannels = new String[2];
            mChannels[0] = mContext.getResources().getString(R.string.otc_quick_area);
            mChannels[1] = mContext.getResources().getString(R.string.trade_otc_custom_area);
        }
        for (int i = 0; i < mChannels.length; i++) {
            Tab tab = newTab();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.custom_tab_item, null);
            TextView itemText = (TextView) view.findViewById(R.id.item_text);
            itemText.setText(mChannels[i]);
            tab.setCustomView(view);
            addTab(tab);
            // TabLayout selects the first tab that is added, so the first label is marked selected
            // to match it.
            if (i == 0) {
                itemText.setSelected(true);
            }

            if (tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                // The index tag lets the click listener recover this tab's position with getTag.
                tabView.setTag(i);
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Tab tab1 = getTabAt(pos);
                        // If no tab exists at the stored position, the click is only tracked and
                        // the callback is skipped.
                        if (null == tab1) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // 这个判断是不让用户点击已经选中的tab
                        if (pos == 0 && !tab1.isSelected()) {
                            tab1.select();
                        } else if (pos == 1 && !tab1.isSelected()) {
                            tab1.select();
                        }

                        if (switchTabCallback != null) {
                            switchTabCallback.SwitchTab(pos, tab1);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * 设置tab分部
     *
     * @param Channels
     */
    public void setChannels(String[] Channels) {
        // Only stores the array. The tabs already built in the constructor are not rebuilt.
        mChannels = Channels;
    }

    /**
     * Null means clicks are tracked but nobody is notified.
     */
    public SwitchTabCallback switchTabCallback;

    public interface SwitchTabCallback {
        void SwitchTab(int pos, Tab tab);
    }

    public void setSwitchTabCallback(SwitchTabCallback callback) {
        switchTabCallback = callback;
    }

    /**
     * The same Drawable instance becomes the background of every tab label. Tabs without a custom
     * view are skipped.
     */
    public void reSetTabLayoutBackground(Drawable selectorDrawable) {

        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView itemText = (TextView) tab.getCustomView().findViewById(R.id.item_text);
            itemText.setBackground(selectorDrawable);
        }

    }


}
