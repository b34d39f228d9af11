/*
 * Builds a toolbar, hosted in React Native, from an inflated layout that holds a back button, a
 * close icon, two text icons and two title views, one centred and one start-aligned. Public
 * setters restyle or refill these views. Clicks go to an optional NavBarListener and are then
 * passed to SensorsData click tracking. setRightIcons parses a JSON string array into mData and
 * puts its first two entries on the icon views. Each measure pass fixes the height at 48dp and,
 * inside a ReactContext, sends the width and height to the UIManagerModule so the React layout
 * matches the native view.
 */
package com.ralrinia.app.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.custom.util.BKTheme;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BKNativeNavBar extends FrameLayout {

    public Context mContext;
    public RelativeLayout mToolbar;

    public LinearLayout mToolbarIconLayout;

    public ImageButton mIconBack;
    public IconTextView mIconClose;
    public IconTextView mIconLeft;
    public IconTextView mIconRight;

    public TextView mTitleCenter;
    public TextView mTitleStart;

    private NavBarListener mNavBarListener;

    /**
     * Holds the latest icon strings; it is cleared and refilled on each updateView call.
     */
    protected List<String> mData = new ArrayList<>();

    public BKNativeNavBar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BKNativeNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BKNativeNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BKNativeNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // FrameLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.toolbar_react_native, this, true);
        this.mContext = context;

        this.mToolbar = findViewById(R.id.toolbar);
        this.mToolbarIconLayout = findViewById(R.id.toolbar_icon_layout);
        this.mIconBack = findViewById(R.id.icon_back);
        this.mIconClose = findViewById(R.id.icon_close);
        this.mIconLeft = findViewById(R.id.icon_left);
        this.mIconRight = findViewById(R.id.icon_right);
        this.mTitleCenter = findViewById(R.id.title_center);
        this.mTitleStart = findViewById(R.id.title_start);

        // Starts with the arrow drawable from the current theme's attribute; setBackColor later
        // replaces it with a fixed light or dark one.
        this.mIconBack.setImageDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.ic_new_arrow_back)));

        // The listener is read at click time, so one set after construction still receives clicks.
        this.mIconBack.setOnClickListener(v -> {
            if(mNavBarListener != null){
                mNavBarListener.onBackClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        this.mIconClose.setOnClickListener(v -> {
            if(mNavBarListener != null){
                mNavBarListener.onCloseClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Defaults are the CTPrimary item colour and a centred title, the same as
        // setTitleAlignment(1).
        setItemColor("CTPrimary");
        this.mTitleCenter.setVisibility(View.VISIBLE);
        this.mTitleStart.setVisibility(View.GONE);
    }

    public void setTitle(String title){
        if(mTitleStart == null || mTitleCenter == null) return;
        // Both title views get the text, so a later alignment switch shows it without setting it
        // again.
        this.mTitleStart.setText(title);
        this.mTitleCenter.setText(title);
    }

    public void setTitleAlignment(int alignment){
        if(mTitleStart == null || mTitleCenter == null) return;
        // Only 1 centres the title; 0 or any other value shows the start-aligned one.
        if(alignment == 1){
            mTitleCenter.setVisibility(View.VISIBLE);
            mTitleStart.setVisibility(View.GONE);
        }else{
            mTitleCenter.setVisibility(View.GONE);
            mTitleStart.setVisibility(View.VISIBLE);
        }
    }

    public void setRightIcons(String items){
        if(this.mIconLeft == null || this.mIconRight == null) return;
        // Null or empty input leaves the current icon text and listeners unchanged.
        if(!Misc.isEmptyOrNull(items)){
            this.updateView(items);
        }
    }

    public void setShowClose(int showClose){
        if(mIconClose == null) return;
        // Only 1 shows the close icon; every other value hides it.
        this.mIconClose.setVisibility((showClose == 1 ? View.VISIBLE : View.GONE));
    }

    public void setBgColor(String startColor){
        if(mToolbar == null) return;
        // The colour is looked up by theme key through BKTheme, as in setItemColor.
        this.mToolbar.setBackgroundColor(BKTheme.getInstance().getColor(startColor));
    }

    public void setItemColor(String color){
        if(mTitleStart == null || mTitleCenter == null || mIconClose == null || mIconLeft == null || mIconRight == null) return;
        this.mTitleStart.setTextColor(BKTheme.getInstance().getColor(color));
        this.mTitleCenter.setTextColor(BKTheme.getInstance().getColor(color));
        this.mIconClose.setTextColor(BKTheme.getInstance().getColor(color));
        this.mIconLeft.setTextColor(BKTheme.getInstance().getColor(color));
        this.mIconRight.setTextColor(BKTheme.getInstance().getColor(color));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setBackColor(int theme){
        if(mIconBack == null) return;
        // 0 picks the light arrow drawable and any other value picks the dark one.
        this.mIconBack.setImageDrawable(mContext.getResources().getDrawable(theme == 0 ? R.drawable.ic_new_arrow_back_light : R.drawable.ic_new_arrow_back_dark));
    }

    private void updateView(String itemsJSON) {
        if(this.mData == null) {
            this.mData = new ArrayList<>();
        }
        // Clearing first means a parse failure leaves the list empty, so the catch below returns
        // before any icon is changed.
        this.mData.clear();

        // 1、初始化
        try {
            Gson gson = new Gson();
            this.mData.addAll(gson.fromJson(itemsJSON, new TypeToken<List<String>>() {
            }.getType()));
        } catch (Exception e) {
            if(this.mData == null || this.mData.size() == 0) {
                return;
            }
        }

        // 2、数据处理
        for(int i = 0; i < this.mData.size(); i++) {
            if (i == 0) {
                this.mIconLeft.setText(this.mData.get(i));
            }
            if (i == 1) {
                this.mIconRight.setText(this.mData.get(i));
            }
        }

        // Listeners are replaced on each successful call; the left icon reports position 0 and the
        // right icon position 1 through onRightIconClick.
        this.mIconLeft.setOnClickListener(v -> {
            if(mNavBarListener != null){
                mNavBarListener.onRightIconClick(0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        this.mIconRight.setOnClickListener(v -> {
            if(mNavBarListener != null){
                mNavBarListener.onRightIconClick(1);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setNavBarListener(NavBarListener mNavBarListener) {
        this.mNavBarListener = mNavBarListener;
    }

    public interface NavBarListener {
        void onBackClick();
        void onCloseClick();
        void onRightIconClick(int position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed at 48dp whatever the parent offers, while width follows the spec's size;
        // for example, a 1080px spec gives 1080 by dpToPx(48).
        int height = Misc.dpToPx(48);
        if (getContext() instanceof ReactContext) {
            sendMeasureEvent(width, height);
        }
    }

    private void sendMeasureEvent(final int width, final int height) {
        final ReactContext context = (ReactContext) getContext();
        // Node sizes are updated on the native modules queue thread, not the UI thread, and
        // GuardedRunnable passes any exception to the React context's handler.
        context.runOnNativeModulesQueueThread(
                new GuardedRunnable(context) {
                    @Override
                    public void runGuarded() {
                        UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
                        // Fails fast with a NullPointerException if the UIManagerModule is not
                        // registered, instead of calling into null.
                        Objects.requireNonNull(uiManager);
                        uiManager.updateNodeSize(getId(), width, height);
                    }
                });
    }
}
