/*
 * Shows a reward icon glyph beside an amount. The glyph picks a ¥ or $ variant from the configured
 * preferred currency and a "yet" or "not" variant from the rewarded flag. Rewarded items turn
 * orange; others use the theme's text_fifteenth color. initPayAndRewardView adds a paid state that
 * overrides all of this and formats amounts as trade volume. initRewardView formats them as
 * currency with 2 as the precision argument.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class RewardView extends LinearLayout {

    private IconTextView mRewardIc;
    private TextView mRewardAmount;
    private Context mContext;

    public RewardView(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public RewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public RewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before init, because init inflates through it. The shorter
        // constructors assign it again only after this one returns.
        this.mContext = context;
        init(context,attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(mContext).inflate(R.layout.custom_view_reward, this, true);
        mRewardIc = findViewById(R.id.reward_ic);
        mRewardAmount = findViewById(R.id.reward_amount);
    }

    /**
     * The paid state wins over the rewarded flag and the amount. It shows the paid text in the
     * theme color and returns.
     */
    public void initPayAndRewardView(boolean isPaid, boolean isRewarded, String amount) {
        if (isPaid) {
            mRewardIc.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_fifteenth)));
            mRewardAmount.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_fifteenth)));
            mRewardIc.setText("{bk-reward-¥-yet}");
            mRewardAmount.setText(mContext.getResources().getText(R.string.ksite_tribe_paid));
            return;
        }
        // The ¥ glyphs are used only when the preferred currency equals CNY; any other currency
        // gets the $ glyphs.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            if (isRewarded) {
                mRewardIc.setText("{bk-reward-¥-yet}");
            } else {
                mRewardIc.setText("{bk-reward-¥-not}");
            }
        } else {
            if (isRewarded) {
                mRewardIc.setText("{bk-reward-$-yet}");
            } else {
                mRewardIc.setText("{bk-reward-$-not}");
            }
        }

        if (isRewarded) {
            mRewardIc.setTextColor(mContext.getResources().getColor(R.color.orange));
            mRewardAmount.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            mRewardIc.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_fifteenth)));
            mRewardAmount.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_fifteenth)));
        }
        // Only strings that isDouble accepts are parsed, after reverseReplaceSeparator, and
        // formatted. Anything else, such as a label, is shown as given.
        mRewardAmount.setText(Misc.isDouble(amount) ?
                FormatUtils.formatTradeVolume(Double.parseDouble(ConvertUtils.reverseReplaceSeparator(amount))) : amount);
    }

    public void initRewardView(boolean isRewarded, String amount){
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            if(isRewarded){
                mRewardIc.setText("{bk-reward-¥-yet}");
            }else{
                mRewardIc.setText("{bk-reward-¥-not}");
            }
        }else{
            if(isRewarded){
                mRewardIc.setText("{bk-reward-$-yet}");
            }else{
                mRewardIc.setText("{bk-reward-$-not}");
            }
        }

        if(isRewarded){
            mRewardIc.setTextColor(mContext.getResources().getColor(R.color.orange));
            mRewardAmount.setTextColor(mContext.getResources().getColor(R.color.orange));
        }else{
            mRewardIc.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_fifteenth)));
            mRewardAmount.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_fifteenth)));
        }
        // Same numeric check as initPayAndRewardView, but the amount is formatted as currency
        // instead of trade volume.
        mRewardAmount.setText(Misc.isDouble(amount) ? FormatUtils.formatOTCCurrency(Double.parseDouble(ConvertUtils.reverseReplaceSeparator(amount)), 2) : amount);
    }

    /**
     * INVISIBLE keeps the amount's space, so the icon does not shift.
     */
    public void hideRewardAmount(){
        if(null != mRewardAmount){
            mRewardAmount.setVisibility(View.INVISIBLE);
        }
    }


}
