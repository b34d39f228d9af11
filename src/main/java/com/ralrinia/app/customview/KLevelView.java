/*
 * Shows a user's badge, an icon with a text label, in one of several looks. The constructor reads
 * the size attribute to choose which layout to inflate, finds the shared child views, and attaches
 * a click listener on the root. setUserSiteLevel then stores a UserLevelDao and hands it, by its
 * type code, to one renderer that sets the icon, text, visibility and sometimes background from
 * the dao's level, hidden flag and the app theme. A later click reads the stored dao to open the
 * user's trade level page in a web view, or shows a toast when another user's level is hidden.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KLevelView extends RelativeLayout {
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserLevelType {
    }
    /**
     * Type codes matched against dao.getType() in setUserSiteLevel to choose a renderer.
     */
    public static final int K_LEVEL = 1;
    public static final int MANAGER = 2;
    public static final int V_INFO = 3;
    public static final int TRADE_LEVEL = 4;
    public static final int TRADE_LEVEL_USER_HOME = 5;
    public static final int TRADE_LEVEL_GROUP = 6;

    private String mUrl;
    /**
     * Last non-null dao passed to setUserSiteLevel; the click handler does nothing while it is
     * null.
     */
    private UserLevelDao mUserLevelDao;
    private ViewGroup mRoot;
    private TextView mLevelText;
    private ImageView mLevelImg;
    private ViewGroup mLevelLayout;
    /**
     * Read once, in init, to decide whether the root gets a click listener.
     */
    private boolean clickEnable = true;
    /**
     * Value of the size attribute, 0 when the attribute is absent; it selects the layout inflated
     * in init.
     */
    private int mKLevelViewSize;
    /**
     * Stored before init runs, since init inflates and builds the click handler with it.
     */
    private Context mContext;

    public KLevelView(@NonNull Context context) {
        this(context, null);
    }

    public KLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLevelView(@NonNull Context context,
                      @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the size attribute; the TypedArray must be recycled after use so the framework can
        // reuse it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KLevelView);
        mKLevelViewSize = a.getInt(R.styleable.KLevelView_size, 0);
        a.recycle();
        // Each size code 0 to 6 inflates a different layout into this view; codes outside that
        // range get the same layout as 1. Attaching to this view (last argument true) makes the
        // inflated children reachable by the findViewById calls below.
        switch (mKLevelViewSize){
            case 0:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level_small, this, true);
                break;
            case 1:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level, this, true);
                break;
            case 2:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level_large, this, true);
                break;
            case 3:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level_mini, this, true);
                break;
            case 4:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level_vip, this, true);
                break;
            case 5:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level_vip_detail, this, true);
                break;
            case 6:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level_new_chat, this, true);
                break;
            default:
                LayoutInflater.from(this.mContext).inflate(R.layout.custom_view_k_level, this, true);
                break;
        }

        // Every layout above must supply root, level_text and level_img, which the renderers use
        // without null checks; level_layout is used only by getTradeLevel.
        mRoot = findViewById(R.id.root);
        mLevelText = findViewById(R.id.level_text);
        mLevelImg = findViewById(R.id.level_img);
        mLevelLayout = findViewById(R.id.level_layout);
        if (clickEnable) {
            // The click opens the trade level page of the dao's user; nothing happens until
            // setUserSiteLevel has supplied a dao.
            mRoot.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mUserLevelDao != null) {
                        // The signed-in user's own badge opens the plain trade level URL; the
                        // short-circuit && means the user id is only compared when logged in.
                        if (Config.getInstance().getUserIsLogin() && Config.getInstance().getUserId().equals(mUserLevelDao.getUserId())) {
                            mUrl = Config.getInstance().getTradeLevelUrl();
                        } else {
                            // Another user who hides their level gets a toast naming them, and the
                            // return skips both the analytics event and navigation.
                            if (mUserLevelDao.getIsHideTradeLevel()) {
                                Misc.showToast(mContext, String.format(mContext.getResources().getString(R.string.trade_level_hide), mUserLevelDao.getNickName()));
                                return;
                            }
                            // Otherwise the same page is opened with a tourists query parameter
                            // set to the viewed user's id, e.g. the URL followed by
                            // "?tourists=123" for user id 123.
                            mUrl = Config.getInstance().getTradeLevelUrl() + "?tourists=" + mUserLevelDao.getUserId();
                        }
                        // Records the click with the dao's event value as previous_click and the
                        // user id as trading_level_id before navigating.
                        BKSensorsManager.sendEvent("TradingLevelClick"
                                , BKSensorsManager.getMarkerString("previous_click", mUserLevelDao.getEventValue())
                                , BKSensorsManager.getMarkerString("trading_level_id", mUserLevelDao.getUserId()));

                        NewWebViewActivity.startActivity(mContext, mUrl,false,false);
                    }
                }
            });
        }
    }

    /**
     * Main entry point: stores the dao for the click handler and picks a renderer by its type. A
     * null dao is ignored and the view keeps what it showed; an unknown type stores the dao but
     * changes nothing on screen.
     */
    public void setUserSiteLevel(UserLevelDao dao) {
        if (dao != null) {
            mUserLevelDao = dao;
            switch (dao.getType()) {
                case K_LEVEL:
                    getKLevel(dao);
                    break;
                case MANAGER:
                    // Manager badges use a fixed string and icon and ignore the dao's level.
                    mLevelText.setText(mContext.getString(R.string.k_site_level_vip_manager));
                    mLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_manager1));
                    break;
                case V_INFO:
                    getVInfo(dao);
                    break;
                case TRADE_LEVEL:
                    getTradeLevel(dao);
                    break;
                case TRADE_LEVEL_USER_HOME:
                    clickEnable = false;
                    getTradeLevelUserHome(dao);
                    break;
                case TRADE_LEVEL_GROUP:
                    getGroupTradeLevel(dao);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the site level as text from the k_site_level_title format string filled with the level
     * number, beside an icon chosen only by whether the app theme is dark.
     */
    public void getKLevel(UserLevelDao dao) {
        int level = dao.getLevel();
        Drawable drawable;
        if (Config.getInstance().getThemePreference() == AppTheme.DARK)
            drawable = mContext.getResources().getDrawable(R.mipmap.k_site_level_black);
        else
            drawable = mContext.getResources().getDrawable(R.mipmap.k_site_level_light);
        mLevelImg.setImageDrawable(drawable);
        mLevelText.setText(String.format(getResources().getString(R.string.k_site_level_title), level));
    }

    /**
     * Levels 1 to 4 each have an icon, with dark and light variants for 2 and 4 picked by the app
     * theme; any other level, including 0, falls back to the level-one icon. The text comes from
     * the dao's level string rather than the number.
     */
    public void getVInfo(UserLevelDao dao) {
        int level = dao.getLevel();
        Drawable drawable;
        switch (level) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.vip_level_one1);
                break;
            case 2:
                if (Config.getInstance().getThemePreference() == AppTheme.DARK)
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_two1_dark);
                else
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_two1_light);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.vip_level_three1);
                break;
            case 4:
                if (Config.getInstance().getThemePreference() == AppTheme.DARK)
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_four1_dark);
                else
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_four1_light);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.vip_level_one1);
                break;
        }

        mLevelImg.setImageDrawable(drawable);
        mLevelText.setText(dao.getLevelString());
    }

    /**
     * Picks the icon exactly as getVInfo does but leaves the text view unchanged.
     */
    public void setNewVInfo(UserLevelDao dao) {
        int level = dao.getLevel();
        Drawable drawable;
        switch (level) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.vip_level_one1);
                break;
            case 2:
                if (Config.getInstance().getThemePreference() == AppTheme.DARK)
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_two1_dark);
                else
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_two1_light);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.vip_level_three1);
                break;
            case 4:
                if (Config.getInstance().getThemePreference() == AppTheme.DARK)
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_four1_dark);
                else
                    drawable = mContext.getResources().getDrawable(R.drawable.vip_level_four1_light);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.vip_level_one1);
                break;
        }

        mLevelImg.setImageDrawable(drawable);
      }

    public void getTradeLevel(UserLevelDao dao) {
        int level = dao.getLevel();
        // Level 0 hides the whole badge and returns before anything else is touched; any other
        // level first makes the root visible again, since the same view may have been hidden by an
        // earlier call.
        if (level == 0) {
            mRoot.setVisibility(GONE);
            return;
        }
        mRoot.setVisibility(VISIBLE);

        // A hidden level shows only the hide icon; otherwise levels are grouped three at a time,
        // each group's icon named after its top level.
        if (dao.getIsHideTradeLevel()) {
            mLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.trade_hide));
        } else {
            Drawable drawable;
            // Example: level 8 falls in 7 to 9 and gets trade_lv9; levels above 21 or below 0 take
            // the default and show trade_lv3.
            switch (level) {
                case 1:
                case 2:
                case 3:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv3);
                    break;
                case 4:
                case 5:
                case 6:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv6);
                    break;
                case 7:
                case 8:
                case 9:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv9);
                    break;
                case 10:
                case 11:
                case 12:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv12);
                    break;
                case 13:
                case 14:
                case 15:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv15);
                    break;
                case 16:
                case 17:
                case 18:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv18);
                    break;
                case 19:
                case 20:
                case 21:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv21);
                    break;
                default:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_lv3);
                    break;
            }
            mLevelImg.setImageDrawable(drawable);
        }
        // The level number is written in both cases; level_layout is then gone when the level is
        // hidden and visible otherwise.
        mLevelText.setText(String.valueOf(dao.getLevel()));
        mLevelLayout.setVisibility(dao.getIsHideTradeLevel() ? GONE : VISIBLE);
        mLevelLayout.setVisibility(dao.getIsHideTradeLevel() ? GONE : VISIBLE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void getGroupTradeLevel(UserLevelDao dao) {
        int level = dao.getLevel();
        if (level == 0) {
            mRoot.setVisibility(GONE);
            return;
        }
        mRoot.setVisibility(VISIBLE);

        if (dao.getIsHideTradeLevel()) {
            mLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.trade_hide));
        } else {
            Drawable drawable;
            // A level outside 1 to 21, e.g. 22 or a negative value, shows the hide icon rather
            // than a level icon.
            switch (level) {
                case 1:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv1);
                    break;
                case 2:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv2);
                    break;
                case 3:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv3);
                    break;
                case 4:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv4);
                    break;
                case 5:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv5);
                    break;
                case 6:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv6);
                    break;
                case 7:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv7);
                    break;
                case 8:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv8);
                    break;
                case 9:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv9);
                    break;
                case 10:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv10);
                    break;
                case 11:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv11);
                    break;
                case 12:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv12);
                    break;
                case 13:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv13);
                    break;
                case 14:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv14);
                    break;
                case 15:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv15);
                    break;
                case 16:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv16);
                    break;
                case 17:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv17);
                    break;
                case 18:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv18);
                    break;
                case 19:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv19);
                    break;
                case 20:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv20);
                    break;
                case 21:
                    drawable = mContext.getResources().getDrawable(R.mipmap.group_trader_lv21);
                    break;
                default:
                    drawable = mContext.getResources().getDrawable(R.mipmap.trade_hide);
                    break;
            }
            mLevelImg.setImageDrawable(drawable);
        }
    }

    /**
     * Richer badge: besides the icon it sets the root background, a tier title with the level, and
     * the text color, all chosen per three-level tier as in getTradeLevel.
     */
    public void getTradeLevelUserHome(UserLevelDao dao) {
        int level = dao.getLevel();
        if (level == 0) {
            mRoot.setVisibility(GONE);
            return;
        }
        mRoot.setVisibility(VISIBLE);

        String tradeLevelTitle;
        Drawable tradeLevelImgSrc;
        Drawable drawable;
        int color;
        // The hidden case clears the background and hides the text, which is why the other branch
        // must set the text visible again.
        if (dao.getIsHideTradeLevel()) {
            mLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.trade_hide));
            mRoot.setBackground(null);
            mLevelText.setVisibility(View.GONE);
        } else {
            // Every case assigns all four locals, so they are definitely assigned after the
            // switch; levels outside 1 to 21 get the lowest tier's values.
            switch (level) {
                case 1:
                case 2:
                case 3:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_bronze);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv3);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg3);
                    // color holds a color resource id, resolved with getColor only when applied to
                    // the text.
                    color = R.color.trade_level_3;
                    break;
                case 4:
                case 5:
                case 6:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_silver);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv6);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg6);
                    color = R.color.trade_level_6;
                    break;
                case 7:
                case 8:
                case 9:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_gold);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv9);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg9);
                    color = R.color.trade_level_9;
                    break;
                case 10:
                case 11:
                case 12:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_platinum);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv12);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg12);
                    color = R.color.trade_level_12;
                    break;
                case 13:
                case 14:
                case 15:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_diamond);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv15);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg15);
                    color = R.color.trade_level_15;
                    break;
                case 16:
                case 17:
                case 18:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_king);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv18);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg18);
                    color = R.color.trade_level_18;
                    break;
                case 19:
                case 20:
                case 21:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_legend);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv21);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg21);
                    color = R.color.trade_level_21;
                    break;
                default:
                    tradeLevelTitle = mContext.getString(R.string.ksite_trade_level_title_bronze);
                    tradeLevelImgSrc = mContext.getResources().getDrawable(R.mipmap.trade_lv3);
                    drawable = mContext.getResources().getDrawable(R.drawable.trade_level_bg3);
                    color = R.color.trade_level_3;
                    break;
            }

            // Icon, background and text color are applied together so all three come from the same
            // tier.
            mLevelImg.setImageDrawable(tradeLevelImgSrc);
            mRoot.setBackground(drawable);

            // Inside this branch the level is not hidden, so the text is the tier title plus "
            // Lv." and the level, e.g. level 8 gives the ksite_trade_level_title_gold string
            // followed by " Lv.8".
            String levelText = dao.getIsHideTradeLevel() ? tradeLevelTitle
                    : new StringBuffer().append(tradeLevelTitle).append(" Lv.").append(level).toString();
            mLevelText.setVisibility(View.VISIBLE);
            mLevelText.setText(levelText);
            mLevelText.setTextColor(getResources().getColor(color));
        }
    }
}
