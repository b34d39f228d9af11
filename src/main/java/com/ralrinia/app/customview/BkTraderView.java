/*
 * Trader card that fills its avatar, name, level badge and three tag chips from a JSON string.
 * updateBkTraderView parses the string with Gson into a CardTraderDao, passes the identity fields
 * to refreshUserInfo, then builds a profit-share chip, a leverage chip chosen by numeric range and
 * a favourite-coin chip. refreshUserInfo is also public, so the identity part can be refreshed
 * without JSON.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CardTraderDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

public class BkTraderView extends LinearLayout {

    Context mContext;

    private VipAvatarView mUserAvatarView;
    private AppCompatTextView mUserNameView;
    private KLevelView mUserLevelView;

    private TextView mTag1;
    private TextView mTag2;
    private TextView mTag3;

    private LinearLayout mRoot;

    public BkTraderView(Context context) {
        this(context, null);
    }

    public BkTraderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkTraderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr){

        LayoutInflater.from(mContext).inflate(R.layout.bk_trader_view, this, true);

        mUserAvatarView = (VipAvatarView) findViewById(R.id.user_avatar_view);
        mUserNameView = (AppCompatTextView) findViewById(R.id.user_name_view);
        mUserLevelView = (KLevelView) findViewById(R.id.user_vip);

        mTag1 = (TextView) findViewById(R.id.tag1);
        mTag2 = (TextView) findViewById(R.id.tag2);
        mTag3 = (TextView) findViewById(R.id.tag3);
    }

    /**
     * Empty input returns before parsing, leaving every child as it was.
     */
    public void updateBkTraderView(String traderVaul){
        if (Misc.isEmptyOrNull(traderVaul)) return;

        Gson gson = new Gson();

        CardTraderDao dto = gson.fromJson(traderVaul, CardTraderDao.class);
        // Gson can yield null, for example for the JSON literal null, so a null object also leaves
        // the view unchanged.
        if (dto == null){
            return;
        }

        // The level sub-value is always 0 on this path.
        refreshUserInfo(dto.getAvatar(),dto.getNickname(),dto.getTrader_level(),0);

        //分成比例
        String showTag1 = mContext.getResources().getString(R.string.ksite_copy_share_ratio) +
                Misc.DoubleToPercent(ConvertUtils.stringToDouble(dto.getProfitShare(),0d),2);
        // The share ratio is parsed with a default of 0, so an absent or unparsable value shows
        // the label with a zero percentage instead of failing.
        mTag1.setText(showTag1);
        mTag1.setBackground( mContext.getResources().getDrawable(R.drawable.bk_card_trader_tg1));
        mTag1.setTextColor( mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_blue)));

        // Starting with no background marks "no leverage chip" until one of the ranges below
        // matches.
        Drawable showTag2Bg = null;
        String showTag2 = "";
        int tagColor = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_green));

        // Ranges are tested from the top down: 20 or more and 10 to under 20 use the red style, 5
        // to under 10 and 2 to under 5 the green one; for example 7.5 gives the "5-10x" green
        // chip, while 1.5 or an unparsable value (read as 0) matches nothing.
        double lever = ConvertUtils.stringToDouble(dto.getFavor_leverage(),0d);
        if(lever >= 20) {
            showTag2Bg = mContext.getResources().getDrawable(R.drawable.bk_card_trader_tg2_red);
            showTag2 = "高杠杆";
            tagColor = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_red));
        }else if (lever >= 10){
            showTag2Bg = mContext.getResources().getDrawable(R.drawable.bk_card_trader_tg2_red);
            showTag2 = "10-20x杠杆";
            tagColor = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_red));
        }else if (lever >= 5){
            showTag2Bg = mContext.getResources().getDrawable(R.drawable.bk_card_trader_tg2_green);
            showTag2 = "5-10x杠杆";
            tagColor = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_green));
        }else if (lever >= 2){
            showTag2Bg = mContext.getResources().getDrawable(R.drawable.bk_card_trader_tg2_green);
            showTag2 = "2-5x杠杆";
            tagColor = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_green));
        }
        // Visibility is set on both branches so that repeated updates on the same view show or
        // hide the chip to match the latest data.
        if (showTag2Bg == null){
            mTag2.setVisibility(GONE);
        }else {
            mTag2.setVisibility(VISIBLE);
            mTag2.setBackground(showTag2Bg);
            mTag2.setTextColor(tagColor);
            mTag2.setText(showTag2);
        }

        //最爱交易币种
        String showTag3 = "热衷于" + dto.getFavor_coin();
        // The coin is appended as returned, with no empty check, unlike the avatar and nickname
        // fields.
        mTag3.setText(showTag3);
        mTag3.setBackground( mContext.getResources().getDrawable(R.drawable.bk_card_trader_tg3));
        mTag3.setTextColor( mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_orange)));
    }

    /**
     * Avatar and nickname are only written when non-empty, so an empty value keeps whatever the
     * view showed before, while the level badge is rebuilt on every call from level and levelSub.
     */
    public void refreshUserInfo(String avatar, String nickname, int level, int levelSub) {

        if (!Misc.isEmptyOrNull(avatar)){
            // The avatar view is given the context before the avatar is loaded and the border
            // applied, and these three calls run in that order.
            mUserAvatarView.setContext(mContext);
            mUserAvatarView.setCircleAvatar(avatar, "", 10, true);
            mUserAvatarView.setUserHomeBorder();
        }

        if (!Misc.isEmptyOrNull(nickname)){
            mUserNameView.setText(nickname);
        }

        mUserLevelView.getGroupTradeLevel(new UserLevelDao(4, level,levelSub, "", "", "chat"));
    }
}
