/*
 * Shows two password-rule indicators, each an icon with tip text, and recolors them when a level
 * arrives through onChange. Both icons keep the same glyph and only the theme color changes. The
 * tertiary color means nothing was entered, the error color means a rule is not met and the
 * success color means it is met.
 */
package com.ralrinia.app.customview.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Implementing PwdLevelChangeListener lets this view be passed wherever that listener is taken.
 */
public class PwdLevelAlertView extends LinearLayout implements PwdLevelChangeListener{

    private Context mContext;
//    一级图标
    private IconTextView mLevelOneIcon;
//    二级图标
    private IconTextView mLevelTwoIcon;
    private TextView mLevelOneTipTv;
    private TextView mLevelTwoTipTv;


    public PwdLevelAlertView(Context context) {
        this(context, null);
    }

    public PwdLevelAlertView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdLevelAlertView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and added without params, so it gets LinearLayout's default
        // layout params rather than the root attributes in the XML.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pwd_level_alert_view, null, false);
        addView(contentView);
        mLevelOneIcon = contentView.findViewById(R.id.level_one_icon);
        mLevelTwoIcon = contentView.findViewById(R.id.level_two_icon);
        mLevelOneTipTv = contentView.findViewById(R.id.level_one_tip);
        mLevelTwoTipTv = contentView.findViewById(R.id.level_two_tip);
    }

    /**
     * change update ui
     *
     * @param level 密码级别如下：
     *               -1 未输入内容
     *               0 一级、二级均未满足
     *               1 仅满足一级
     *               2 仅满足二级
     *               3 一级、二级均满足
     */
    @Override
    public void onChange(int level) {
        // The level reads as a two-bit mask: bit 0 means the first rule is met and bit 1 the
        // second, so 1 marks only the first, 2 only the second and 3 both, while -1 is the
        // no-input state. With no default branch, any other value leaves the indicators as they
        // were.
        switch (level) {
            case -1:
                // Misc.getThemeResource turns the theme attribute into a color resource id for
                // getColor; the icon and tip in a row always share a color.
                mLevelOneIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                mLevelOneIcon.setText("{bk-about}");
                mLevelOneTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));

                mLevelTwoIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                mLevelTwoIcon.setText("{bk-about}");
                mLevelTwoTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                break;
            case 0:
                // Something was entered but neither rule holds, so both rows take the error color.
                mLevelOneIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                mLevelOneIcon.setText("{bk-about}");
                mLevelOneTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));

                mLevelTwoIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                mLevelTwoIcon.setText("{bk-about}");
                mLevelTwoTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                break;
            case 1:
                // Level 1: first row success, second row error.
                mLevelOneIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));
                mLevelOneIcon.setText("{bk-about}");
                mLevelOneTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));

                mLevelTwoIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                mLevelTwoIcon.setText("{bk-about}");
                mLevelTwoTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                break;
            case 2:
                // Level 2 mirrors level 1: first row error, second row success.
                mLevelOneIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                mLevelOneIcon.setText("{bk-about}");
                mLevelOneTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));

                mLevelTwoIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));
                mLevelTwoIcon.setText("{bk-about}");
                mLevelTwoTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));
                break;
            case 3:
                // Level 3: both rows success.
                mLevelOneIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));
                mLevelOneIcon.setText("{bk-about}");
                mLevelOneTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));

                mLevelTwoIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));
                mLevelTwoIcon.setText("{bk-about}");
                mLevelTwoTipTv.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalSuccess)));
                break;
        }
    }
}
