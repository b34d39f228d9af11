/*
 * Renders a selectable option row with a title, an optional tip and a selection marker whose look
 * depends on a style code and a status code. updateView alone maps style and status onto icons,
 * colours, background and the checked and clickable flags, and every setter and the click handler
 * go through it. A tap toggles status between 0 and 1 and then notifies the listener. It does
 * nothing when the row is disabled, or when the row is already checked and not cancelable.
 * setChecked and setStatus do not notify.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class BKNativeRadio extends LinearLayout {
    private Context context;
    private TextView squareBoxTv;
    private TextView hookBoxTv;
    private TextView titleTv;
    private TextView tipTv;


    /**
     * Checked and checked-disabled share one glyph, as do normal and disabled; only the colours
     * set in updateView tell them apart.
     */
    protected String normalSquareBoxIcon;
    protected String checkedSquareBoxIcon;
    protected String checkedDisableSquareBoxIcon;
    protected String disableSquareBoxIcon;

    private boolean checked = false;

    /**
     * 0 is unchecked, 1 checked, 2 checked and disabled, 3 unchecked and disabled; 2 and 3 take
     * effect only in style 0.
     */
    private int status;
    /**
     * Style 0 shows the round box, 1 shows a hook only when checked, and 2 shows neither and marks
     * selection with a stroked background.
     */
    private int style;
    private boolean clickable = true;
    /**
     * False by default, so a checked row cannot be unchecked by tapping, as with a radio button.
     */
    private boolean cancelable = false;

    /**
     * App-level identifier, kept apart from the View id returned by getId().
     */
    private int id;

    private OnRadioStatusChangeListener onRadioStatusChangedListener;

    public BKNativeRadio(Context context) {
        this(context, null);
    }

    public BKNativeRadio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKNativeRadio(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        normalSquareBoxIcon = BtckanIcons.checkbox_unselected_round.getText();
        checkedSquareBoxIcon = BtckanIcons.bk_round_check_thin.getText();
        checkedDisableSquareBoxIcon = BtckanIcons.bk_round_check_thin.getText();
        disableSquareBoxIcon = BtckanIcons.checkbox_unselected_round.getText();
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.bk_native_radio_layout, this, true);
        squareBoxTv = findViewById(R.id.square_box);
        titleTv = findViewById(R.id.title);
        hookBoxTv = findViewById(R.id.hook_box);
        tipTv = findViewById(R.id.tip);

        // Must follow the findViewById calls because updateView touches all four views.
        setStyle(0);
        setStatus(0);

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every return path still calls the tracking helper, matching the instrumented
                // annotation.
                if (!clickable) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!cancelable && checked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                checked = !checked;
                // Flips 0 to 1 and 1 to 0; updateView then rewrites checked from the new status,
                // so the two stay in step.
                status = (1 - status);
                updateView();
                if (onRadioStatusChangedListener != null) {
                    onRadioStatusChangedListener.OnCheckedChanged(BKNativeRadio.this, checked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateView() {
        // Clearing the background first stops a style 2 stroke from lingering after a style or
        // status change.
        this.setBackground(null);
        if (style == 0) {
            squareBoxTv.setVisibility(View.VISIBLE);
            hookBoxTv.setVisibility(View.GONE);
            if (status == 0) {
                clickable = true;
                checked = false;
                squareBoxTv.setText(normalSquareBoxIcon);
                squareBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTPrimary)));
                hookBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
            } else if (status == 1) {
                clickable = true;
                checked = true;
                squareBoxTv.setText(checkedSquareBoxIcon);
                squareBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CBrandPrimary)));
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTPrimary)));
                hookBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CBrandPrimary)));
            } else if (status == 2) {
                clickable = false;
                checked = true;
                squareBoxTv.setText(checkedDisableSquareBoxIcon);
                squareBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
                hookBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
            } else if (status == 3) {
                clickable = false;
                checked = false;
                squareBoxTv.setText(disableSquareBoxIcon);
                squareBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
                hookBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
            }
        } else if (style == 1) {
            // Styles 1 and 2 always stay clickable; a status other than 0 or 1 changes only
            // visibility and leaves checked as it was.
            clickable = true;
            squareBoxTv.setVisibility(View.GONE);
            // INVISIBLE keeps the hook's space, so the title does not shift when the hook appears.
            hookBoxTv.setVisibility(View.INVISIBLE);
            if (status == 0) {
                checked = false;
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTPrimary)));
                hookBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTQuaternary)));
                hookBoxTv.setVisibility(View.INVISIBLE);
            } else if (status == 1) {
                checked = true;
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTPrimary)));
                hookBoxTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CBrandPrimary)));
                hookBoxTv.setVisibility(View.VISIBLE);
            }

        } else if (style == 2) {
            clickable = true;
            squareBoxTv.setVisibility(View.GONE);
            hookBoxTv.setVisibility(View.GONE);
            if (status == 0) {
                checked = false;
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTPrimary)));
                // Style 2 shows selection only through these two stroked drawables; the title
                // colour is the same in both states.
                setBackground(ContextCompat.getDrawable(context, R.drawable.stroke_badger_item_unselect_bg));
            } else if (status == 1) {
                checked = true;
                titleTv.setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.CTPrimary)));
                setBackground(ContextCompat.getDrawable(context, R.drawable.stroke_badger_item_select_bg));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pushes a size for this view to the React Native UIManager on the native modules queue
     * thread, keyed by the view's id.
     */
    private void sendMeasureEvent(int width, int height) {
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class)).updateNodeSize(BKNativeRadio.this.getId(), width, height);
            }
        });
    }

    public void setStatus(int status) {
        this.status = status;
        updateView();
    }

    public void setStyle(int style) {
        this.style = style;
        updateView();
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Null or empty text hides the tip so it takes no space.
     */
    public void setDescription(String content) {
        if (Misc.isEmptyOrNull(content)) {
            tipTv.setVisibility(View.GONE);
        } else {
            tipTv.setText(content);
            tipTv.setVisibility(View.VISIBLE);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The status change drives updateView, which derives checked again; the listener is not
        // called.
        setStatus(checked ? 1 : 0);
    }

    public void setIdd(int idd) {
        this.id = idd;
    }

    public int getIdd() {
        return this.id;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Returns the same listener that setOnStatusChangeListener stored, or null if none was set.
     */
    public OnRadioStatusChangeListener getOnCheckedChangeListener() {
        return this.onRadioStatusChangedListener;
    }

    public void setOnStatusChangeListener(OnRadioStatusChangeListener onRadioStatusChangedListener) {
        this.onRadioStatusChangedListener = onRadioStatusChangedListener;
    }

    public interface OnRadioStatusChangeListener {
        void OnCheckedChanged(BKNativeRadio checkBox, boolean isChecked);
    }
}
