/*
 * Shows one guide item as a cell in a horizontal banner, with a theme-dependent icon, a title, a
 * colored status mark, connector lines and an arrow. updateView stores the item and sets every
 * visual part from it. The click listener is installed once in initView and reads the stored item
 * only when tapped, so a rebound view acts on its newest item, and a view that was never bound
 * ignores taps. A tap first sends a tracking event, then runs the item's action, asking for
 * confirmation first when the action changes the security password.
 */
package com.ralrinia.app.customview.banner;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetGuideBannerTask;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuideBannerItemView extends LinearLayout {

    private Context mContext;
    ImageView mActionIcon;
    TextView mActionTv;
    View mLeftLine;
    View mRightLine;
    IconTextView mStatusIcon;
    LinearLayout mStatusArea;
    IconTextView mArrow;

    /**
     * Item from the last non-null updateView call; it stays null until then.
     */
    private GetGuideBannerTask.GuideBannerItemDao mGuideBannerItemDao;

    public GuideBannerItemView(Context context) {
        this(context, null);
    }

    public GuideBannerItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBannerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with attachToRoot true, so the returned view is this layout, and
        // the lookups below find its inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_banner_item_view, this, true);
        mActionIcon = view.findViewById(R.id.action_icon);
        mActionTv = view.findViewById(R.id.action_tv);
        mLeftLine = view.findViewById(R.id.left_line);
        mRightLine = view.findViewById(R.id.right_line);
        mStatusIcon = view.findViewById(R.id.status_icon);
        mStatusArea = view.findViewById(R.id.status_area);
        mArrow = view.findViewById(R.id.arrow);
        // Set once; because it reads mGuideBannerItemDao at tap time, rebinding never needs a new
        // listener.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mGuideBannerItemDao != null && mGuideBannerItemDao.action != null) {
                    // Tracking must not block the action: an empty param_id is sent as 0, and a
                    // non-numeric one such as "abc" makes Long.parseLong throw, which is swallowed
                    // here.
                    try {
                        BKTracker.sendEvent(mGuideBannerItemDao.key, "click",
                                mGuideBannerItemDao.key,
                                TextUtils.isEmpty(mGuideBannerItemDao.action.param_id) ? 0 : Long.parseLong(mGuideBannerItemDao.action.param_id));
                    } catch (Exception e) {
                    }
                    // Only this action type is confirmed first; the first button runs the same
                    // call as the else branch, the second only closes the dialog.
                    if ("change_security_password".equals(mGuideBannerItemDao.action.type)) {
                        BKDialogManager.showBKDialog(mContext,
                                "",
                                mContext.getResources().getString(R.string.public_security_change_hint),
                                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The field is read when the button is pressed, not when
                                        // the dialog was opened.
                                        Misc.doActionByTypeId(mContext, mGuideBannerItemDao.action.type, mGuideBannerItemDao.action.param_id, "");
                                        dialog.dismiss();
                                        // Reports the pressed button index to the analytics helper
                                        // after the dialog is closed.
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }});

                    } else {
                        Misc.doActionByTypeId(mContext, mGuideBannerItemDao.action.type, mGuideBannerItemDao.action.param_id, "");

                    }
                }
            }
        });
    }

    /**
     * A null item returns at once, keeping the previous binding and look. Every branch below sets
     * its property both ways, so a recycled cell never keeps the state of its earlier item.
     */
    public void updateView(GetGuideBannerTask.GuideBannerItemDao guideBannerItemDao, boolean showStatus, boolean hiddenLeft, boolean hiddenRight) {
        if (guideBannerItemDao == null) {
            return;
        }
        mGuideBannerItemDao = guideBannerItemDao;
        Glide.with(mContext)
                .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? guideBannerItemDao.icon.dark : guideBannerItemDao.icon.light)
                .centerCrop().into(mActionIcon);
        mActionTv.setText(guideBannerItemDao.title);
        // Status 0 gets a faint color, 0x40 alpha (about a quarter) over white or black to suit
        // the theme; any other status gets the green resource color.
        if (mGuideBannerItemDao.status == 0) {
            if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
                mStatusIcon.setTextColor(Color.parseColor("#40ffffff"));
            } else {
                mStatusIcon.setTextColor(Color.parseColor("#40000000"));
            }
        } else {
            mStatusIcon.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        if (!showStatus) {
            // GONE removes the status area's space, so the cell lays out without it.
            mStatusArea.setVisibility(GONE);
        } else {
            mStatusArea.setVisibility(VISIBLE);
        }
        if (hiddenLeft) {
            // INVISIBLE keeps the line's space, so cells with hidden lines stay aligned with their
            // neighbours.
            mLeftLine.setVisibility(INVISIBLE);
        } else {
            mLeftLine.setVisibility(VISIBLE);
        }
        // With the right side hidden, the arrow goes too, and the lines and status icon shift left
        // 1dp instead of the 5dp used when the arrow is shown.
        if (hiddenRight) {
            mRightLine.setVisibility(INVISIBLE);
            mArrow.setVisibility(GONE);
            mLeftLine.setTranslationX(Misc.dpToPx(-1));
            mStatusIcon.setTranslationX(Misc.dpToPx(-1));
            mRightLine.setTranslationX(Misc.dpToPx(-1));
        } else {
            mRightLine.setVisibility(VISIBLE);
            mArrow.setVisibility(VISIBLE);
            mLeftLine.setTranslationX(Misc.dpToPx(-5));
            mStatusIcon.setTranslationX(Misc.dpToPx(-5));
            mRightLine.setTranslationX(Misc.dpToPx(-5));
        }
    }
}
