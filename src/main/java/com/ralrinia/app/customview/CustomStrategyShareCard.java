/*
 * A card view that shows one ShareCardInfoDao. The layout is inflated once in the constructor, and
 * each setData call stores the data and feed id and then redraws the card through freshView.
 * freshView picks Chinese or English texts and shows either the value columns or, for new-coin
 * cards, a countdown layout; each column is filled by setMarketPrice, setMarketChange or
 * setTextColorFromType. Two click listeners read the stored data when tapped: the card body runs
 * the data's action and the button runs the button's action, and each first sends an analytics
 * event. setOnClickEnable must be called before setData, because only freshView reads it.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.lableview.LabelLinearLayout;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.MarketInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CustomStrategyShareCard extends LinearLayout {
    /**
     * Color types for a value column: GREEN_RED colors the text by its sign and BLACK uses the
     * normal text color, as applied in setTextColorFromType.
     */
    public static final String GREEN_RED = "green_red";
    public static final String BLACK = "black";
    /**
     * Column value types that make freshView fill the content from the live price in the data's
     * extra instead of from the given text.
     */
    public static final String MARKET_PRICE = "market_price";
    public static final String MARKET_CHANGE = "market_change";
    /**
     * Card type that switches freshView to the countdown layout and gives the subtitle the orange
     * badge style.
     */
    public static final String MARKET_NEW = "market_new";//新币上线
    public static final String MARKET_FUTURE = "market_future";
    /**
     * Card type that uses the subtitle row with a sub icon, a subtitle and a colored direction
     * label.
     */
    public static final String FUTURE = "future";
    /**
     * Card type that also gives the single subtitle label the orange badge style.
     */
    public static final String MARKET = "market";//行情
    /**
     * Source-retention marker for the strings that getCopyTradingTypeFromEntrance returns; it is
     * not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CopyTradingType {

    }
    public static final String BOT = "bot";
    /**
     * Copy-trading values that getCopyTradingTypeFromEntrance returns for entrances 0 to 4, in
     * this order.
     */
    public static final String CT_TRADER = "ct_trader";// K币牛详情页面
    public static final String CT_TRADER_ORDER_POSITION = "ct_trader_order_position";//K币牛持仓页
    public static final String CT_TRADER_ORDER_HISTORY = "ct_trader_order_history";//K币牛交易页面
    public static final String CT_FOLLOWER_ORDER_POSITION = "ct_follower_order_position";//持仓页面
    public static final String CT_FOLLOWER_ORDER_HISTORY = "ct_follower_order_history";//交易页面

    public VipAvatarView mIcon;
    public VipAvatarView mSubIcon;
    private Context mContext;
    public AutoScaleTextView mTitle;
    public AutoScaleTextView mSubTitle1;
    public TextView mSubTitle;
    public TextView mDirection;
    public TextView mTitleColumn1;
    public TextView mTitleColumn2;
    public TextView mTitleColumn3;
    public TextView mContentColumn1;
    public TextView mContentColumn2;
    public TextView mContentColumn3;
    public TextView mContentColumn4;
    public LabelLinearLayout mRoot;
    public ViewGroup mLayoutTop;
    public View mLine;
    public ViewGroup mLayoutMarketAll;
    public ViewGroup mLayoutMarketNew;
    public LinearLayout mLayoutColumn1;
    public RelativeLayout mLayoutColumn2;
    public LinearLayout mLayoutColumn3;
    public LinearLayout mLayoutColumn4;
    public ViewGroup mLlSubTitle;
    public BKMarketCountDownTimerView mBkCountDownTimer;
    public TextView mTvOnlineDate;
    public TextView mTraderNewCoin;

    /**
     * Read only inside freshView, so a change takes effect at the next setData; turning it off
     * afterwards does not remove a click listener that is already set.
     */
    private boolean onClickEnable = true;

    private String mAction = GoogleAnalystics.KSITE;
    /**
     * Index-aligned with the data's values list: value i goes to title view i and content view i,
     * and init adds the views in column order 1 to 3.
     */
    private List<TextView> mTitleColumnViewList = new ArrayList<>();
    private List<TextView> mContentColumnViewList = new ArrayList<>();
    /**
     * Kept in a field so the click listeners read the latest bound data at tap time.
     */
    private ShareCardInfoDao mData;
    private String mSourceFeedId;


    private OnMultiClickListener defaultClickListener = new OnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            // Without data or a card action a tap does nothing and sends no event.
            if(mData != null && mData.getAction() != null){
                BKSensorsManager.sendEvent("KStationMarketClick"
                        ,BKSensorsManager.getMarkerString("type",mData.getType())
                        ,BKSensorsManager.getMarkerString("position","card")
                        ,BKSensorsManager.getMarkerString("market_previous","kstationcard")
                        ,BKSensorsManager.getMarkerString("trade_name",mData.getTitle() == null ? "" : mData.getTitle().getEn())
                        ,BKSensorsManager.getMarkerString("kstation_id",mSourceFeedId));
                // An empty H5 URL routes the action by its type and param id. Otherwise the URL is
                // first offered to the in-app URL handler and opens in a web view only when that
                // handler returns false.
                if(TextUtils.isEmpty(mData.getAction().getH5Url())){
                    Misc.doActionByTypeId(mContext,mData.getAction().getType(),mData.getAction().getParamId(),null);
                }else{
                    if(!Misc.doTribeActionByURL(getContext(),mData.getAction().getH5Url())){
                        NewWebViewActivity.startActivity(getContext(), "",mData.getAction().getH5Url(), null, null, false, false);
                    }
                }
            }
        }
    };

    private OnMultiClickListener buttonClickListener = new OnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            // Uses the button's own action, not the card's; a button without an action does
            // nothing.
            if(mData != null && mData.getButton() != null){
                ShareCardInfoDao.ActionEntity action = mData.getButton().getAction();
                if(action != null){
                    BKSensorsManager.sendEvent("KStationMarketClick"
                            ,BKSensorsManager.getMarkerString("type",mData.getType())
                            ,BKSensorsManager.getMarkerString("position","button")
                            ,BKSensorsManager.getMarkerString("market_previous","kstationcard")
                            ,BKSensorsManager.getMarkerString("trade_name",mData.getTitle() == null ? "" : mData.getTitle().getEn())
                            ,BKSensorsManager.getMarkerString("kstation_id",mSourceFeedId));
                    // When the URL is not handled in place, MainActivity is started with the
                    // action type and id in its extras, tagged as a notification intent, so it
                    // routes the action itself.
                    if(!Misc.doTribeActionByURL(mContext,action.getH5Url())){
                        //跳到主页面使用。
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of
                        // stacking a new one, and NEW_TASK allows the start from a context that is
                        // not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("intent_type", "notification");
                        intent.putExtra("action_type", action.getType());
                        intent.putExtra("action_id", action.getParamId());
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    };

    public CustomStrategyShareCard(Context context) {
        this(context, null);
    }

    public CustomStrategyShareCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStrategyShareCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout is added as children of this view and the returned
        // view, on which the lookups run, is this view itself.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.custom_view_strategy_share_card, this, true);
        mRoot = (LabelLinearLayout) root.findViewById(R.id.root);
        mLayoutTop = (ViewGroup) root.findViewById(R.id.layout_top);
        mLine = (View) root.findViewById(R.id.line);

        mIcon = (VipAvatarView) root.findViewById(R.id.icon);
        mSubIcon = (VipAvatarView) root.findViewById(R.id.sub_icon);
        mLayoutMarketAll = (ViewGroup) root.findViewById(R.id.layout_market_all);
        mTitle = (AutoScaleTextView) root.findViewById(R.id.title);

        mLlSubTitle = (ViewGroup) root.findViewById(R.id.ll_sub_title);
        mSubTitle = (TextView) root.findViewById(R.id.sub_title);
        mDirection = (TextView) root.findViewById(R.id.direction);

        mSubTitle1 = (AutoScaleTextView) root.findViewById(R.id.sub_title_1);

        mLayoutColumn1 = (LinearLayout) root.findViewById(R.id.layout_column_1);
        mTitleColumn1 = (TextView) root.findViewById(R.id.title_column_1);
        mContentColumn1 = (TextView) root.findViewById(R.id.content_column_1);

        mLayoutColumn2 = (RelativeLayout) root.findViewById(R.id.layout_column_2);
        mTitleColumn2 = (TextView) root.findViewById(R.id.title_column_2);
        mContentColumn2 = (TextView) root.findViewById(R.id.content_column_2);

        mLayoutColumn3 = (LinearLayout) root.findViewById(R.id.layout_column_3);
        mTitleColumn3 = (TextView) root.findViewById(R.id.title_column_3);
        mContentColumn3 = (TextView) root.findViewById(R.id.content_column_3);

        mLayoutColumn4 = (LinearLayout) root.findViewById(R.id.layout_column_4);
        mContentColumn4 = (TextView) root.findViewById(R.id.content_column_4);

        mLayoutMarketNew = (ViewGroup) root.findViewById(R.id.layout_market_new);
        mBkCountDownTimer = (BKMarketCountDownTimerView) root.findViewById(R.id.bk_count_down_timer);
        mTvOnlineDate = (TextView) root.findViewById(R.id.tv_online_date);
        mTraderNewCoin = (TextView) root.findViewById(R.id.trader_new_coin);
        // The order matters: indexes 0 to 2 must match columns 1 to 3 for the per-index fill in
        // freshView.
        mTitleColumnViewList.add(mTitleColumn1);
        mTitleColumnViewList.add(mTitleColumn2);
        mTitleColumnViewList.add(mTitleColumn3);
        mContentColumnViewList.add(mContentColumn1);
        mContentColumnViewList.add(mContentColumn2);
        mContentColumnViewList.add(mContentColumn3);
    }

    /**
     * Replaces the bound data and feed id and redraws at once; null data leaves the previous
     * content on screen.
     */
    public void setData(ShareCardInfoDao data, String sourceFeedId){
        this.mData = data;
        this.mSourceFeedId = sourceFeedId;
        freshView();
    }

    private void freshView() {
        if(this.mData == null) return;
        // Only the language code zh, in any letter case, picks the Chinese texts; every other
        // language uses the English ones.
        boolean isZh = "zh".equals(Misc.getLocationLanguagePro().toLowerCase());
        // Without a tag the label text is cleared and the label is disabled, so no label from an
        // earlier binding stays on a reused card.
        if(mData.getTag() != null){
            mRoot.setLabelText(isZh ? mData.getTag().getZh() : mData.getTag().getEn());
            mRoot.setLabelEnable(true);
        }else{
            mRoot.setLabelText("");
            mRoot.setLabelEnable(false);
        }
        // A missing title shows as an empty label rather than keeping the old text.
        String title = "";
        if(mData.getTitle() != null){
            title = isZh ? mData.getTitle().getZh() : mData.getTitle().getEn();
        }
        mTitle.setText(title);
        mIcon.setCircleAvatar(mData.getIcon(),null);
        if(mData.getSubTitle() != null){
            List<ShareCardInfoDao.TitleEntity> subTitle = mData.getSubTitle();
            // Future cards use the row with sub icon, subtitle and direction: subtitle element 0
            // is the text and element 1 is the direction.
            if(FUTURE.equals(mData.getType())){
                mLlSubTitle.setVisibility(VISIBLE);
                mSubTitle1.setVisibility(GONE);
                if(!Misc.isEmptyOrNull(mData.getSubIcon())){
                    mSubIcon.setVisibility(VISIBLE);
                    mSubIcon.setCircleAvatar(mData.getSubIcon(),null);
                }else{
                    mSubIcon.setVisibility(GONE);
                }
                if(subTitle.size() > 0){
                    mSubTitle.setVisibility(VISIBLE);
                    mSubTitle.setText(isZh ? subTitle.get(0).getZh() : subTitle.get(0).getEn());
                }else{
                    mSubTitle.setVisibility(GONE);
                }
                if(subTitle.size() > 1){
                    mDirection.setVisibility(VISIBLE);
                    mDirection.setText(isZh ? subTitle.get(1).getZh() : subTitle.get(1).getEn());
                    // Position side 2 takes the fall color and any other side the rise color;
                    // without extra, the direction keeps whatever color it had before.
                    if(mData.getExtra() != null){
                        if(mData.getExtra().getPositionSide() == 2){
                            mDirection.setTextColor(Config.getInstance().getFallColor());
                        } else{
                            mDirection.setTextColor(Config.getInstance().getRiseColor());
                        }
                    }
                }else{
                    mDirection.setVisibility(GONE);
                }
            }else{
                // Other card types hide that row and show only subtitle element 0, in a single
                // label.
                mLlSubTitle.setVisibility(GONE);
                if(subTitle.size() > 0){
                    mSubTitle1.setVisibility(VISIBLE);
                    mSubTitle1.setText(isZh ? subTitle.get(0).getZh() : subTitle.get(0).getEn());
                    // New-coin and market cards get the orange badge style with 5 dp by 2 dp
                    // padding. Other types are reset to plain tertiary text with no padding, so a
                    // reused label loses the badge look.
                    if(MARKET_NEW.equals(mData.getType()) || (MARKET.equals(mData.getType()) && subTitle.size() > 0)){
                        mSubTitle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner2_solid_orange));
                        mSubTitle1.setTextColor(mContext.getResources().getColor(R.color.orange9));
                        mSubTitle1.setPadding(Misc.dpToPx(5.0f), Misc.dpToPx(2.0f), Misc.dpToPx(5.0f), Misc.dpToPx(2.0f));
                    }else{
                        mSubTitle1.setBackground(null);
                        mSubTitle1.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                        mSubTitle1.setPadding(0,0,0,0);
                    }
                }else{
                    mSubTitle1.setVisibility(GONE);
                }
            }
        }else{
            mLlSubTitle.setVisibility(GONE);
            mSubTitle1.setVisibility(GONE);
        }
        // New-coin cards swap the value columns for the countdown layout.
        if(MARKET_NEW.equals(mData.getType())){
            mLayoutMarketAll.setVisibility(GONE);
            mLayoutMarketNew.setVisibility(VISIBLE);
            // The countdown runs only when extra holds a publish time and flags a new coin;
            // otherwise the date shows a placeholder and the coming-soon state.
            if(mData.getExtra()!= null && !Misc.isEmptyOrNull(mData.getExtra().getPublishTime()) && mData.getExtra().isNewCoin()){
                // The publish time is in seconds and is scaled to milliseconds for the timer, e.g.
                // 1500 becomes 1500000, while the date label gets the raw seconds. A value that is
                // not numeric makes parseLong throw out of setData.
                long endTime = Long.parseLong(mData.getExtra().getPublishTime()) * 1000;
                mTvOnlineDate.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(mData.getExtra().getPublishTime()),DateFormatUtils.diffYearSdf));
                // A time that has already passed stops any running countdown and shows the
                // coming-soon state at once.
                if((endTime - System.currentTimeMillis()) <= 0){
                    mBkCountDownTimer.cancelTimer();
                    mBkCountDownTimer.isShowComingSon(true);
                }else{
                    mBkCountDownTimer.setEndTime(endTime,true,true);
                    mBkCountDownTimer.setCountDownTimeColor(getResources().getColor(R.color.red));
                    // When the countdown ends, the view switches to the same state as a time that
                    // had already passed.
                    mBkCountDownTimer.setOnCountDownTimerFinishListener(new BKMarketCountDownTimerView.OnCountDownTimerFinishListener() {
                        @Override
                        public void onCountDownTimerFinish() {
                            mBkCountDownTimer.isShowComingSon(true);
                        }
                    });
                }
            }else{
                mTvOnlineDate.setText("- -");
                mBkCountDownTimer.isShowComingSon(true);
            }
            // A button title shows the new-coin button, which is routed through
            // buttonClickListener; without one the button is hidden.
            if(MARKET_NEW.equals(mData.getType()) && mData.getButton() != null && mData.getButton().getTitle() != null){
                mTraderNewCoin.setVisibility(VISIBLE);
                mTraderNewCoin.setText(isZh ? mData.getButton().getTitle().getZh() : mData.getButton().getTitle().getEn());
                mTraderNewCoin.setOnClickListener(buttonClickListener);
            }else {
                mTraderNewCoin.setVisibility(GONE);
            }
        }else{
            mLayoutMarketAll.setVisibility(VISIBLE);
            mLayoutMarketNew.setVisibility(GONE);
            // Column visibility follows the number of values, e.g. two values show columns 1 and 2
            // and hide column 3.
            if(mData.getValues() != null){
                List<ShareCardInfoDao.ValuesEntity> values = mData.getValues();
                mLayoutColumn1.setVisibility(values.size() > 0 ? VISIBLE : GONE);
                mLayoutColumn2.setVisibility(values.size() > 1 ? VISIBLE : GONE);
                mLayoutColumn3.setVisibility(values.size() > 2 ? VISIBLE : GONE);
                // Price and change columns are computed from the extra's price data; every other
                // type shows the value's text, colored by its type.
                for (int i = 0; i < mData.getValues().size(); i++) {
                    String type = values.get(i).getType();
                    TextView title1 = mTitleColumnViewList.get(i);
                    title1.setText(isZh ? values.get(i).getTitle().getZh() : values.get(i).getTitle().getEn());
                    if(MARKET_PRICE.equals(type)){
                        setMarketPrice(mContentColumnViewList.get(i));
                    }else if(MARKET_CHANGE.equals(type)){
                        setMarketChange(mContentColumnViewList.get(i));
                    }else{
                        setTextColorFromType(type,mContentColumnViewList.get(i),isZh ? values.get(i).getValue().getZh() : values.get(i).getValue().getEn());
                    }
                }
                // With three values the second title is centered between the outer columns; with
                // fewer it sits at the start, e.g. two values leave it start-aligned.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                if(values.size() > 2){
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }else{
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                mTitleColumn2.setLayoutParams(layoutParams);

            }
            // A button title adds the fourth column as a tappable button routed through
            // buttonClickListener.
            if(mData.getButton() != null && mData.getButton().getTitle() != null){
                mLayoutColumn4.setVisibility(View.VISIBLE);
                mContentColumn4.setText(isZh ? mData.getButton().getTitle().getZh() : mData.getButton().getTitle().getEn());
                mContentColumn4.setOnClickListener(buttonClickListener);
            }else{
                mLayoutColumn4.setVisibility(View.GONE);
            }
        }
        // The listener is set only when clicks are enabled; when they are disabled, a listener
        // from an earlier binding stays in place.
        if(onClickEnable){
            mRoot.setOnClickListener(defaultClickListener);
        }
        // A long press always returns true and consumes the gesture, so no click follows, even
        // when no card listener is set.
        mRoot.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onCardLongClickListener != null){
                    onCardLongClickListener.onCardLongClick();
                }
                return true;
            }
        });
    }


    /**
     * The first parameter is the column's color type, not its text. The text is set first so the
     * sign check reads the new content.
     */
    public void setTextColorFromType(String value, TextView textView, String content) {
        textView.setText(content);
        if(GREEN_RED.equals(value)){
            // Sign coloring applies only when the first content column holds text: any text with a
            // minus sign, e.g. -2.5%, gets the fall color, and all other text the rise color.
            if(!Misc.isEmptyOrNull(mContentColumn1.getText().toString())){
                if(textView.getText().toString().contains("-")){
                    textView.setTextColor(Config.getInstance().getFallColor());
                }else{
                    textView.setTextColor(Config.getInstance().getRiseColor());
                }
            }
        }else if(BLACK.equals(value)) {
            textView.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }else{
            textView.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
    }
    /**
     * Shows the last price formatted with the market's original precision, looked up in the market
     * config database by the price id; an unknown market or a missing precision falls back to 0.
     */
    public void setMarketPrice(TextView textView){
        if(mData.getExtra() != null && mData.getExtra().getPrice() != null){
            MarketInfoDao.PriceBean priceBean = mData.getExtra().getPrice();
            if(priceBean == null) return;
            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(priceBean.getId());
            int precision = marketDao != null && marketDao.getPrecision() != null? marketDao.getPrecision().getOriginalFloat() : 0;
            textView.setText(FormatUtils.formatOriginalPrice(priceBean.getLast(),precision));
            textView.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }else{
            // Without price data the placeholder is shown and the text color is left as it was.
            textView.setText("- -");
        }
    }

    /**
     * Shows the percent change of the last price against an opening price chosen by the
     * change-type setting.
     */
    public void setMarketChange(TextView textView){
        if(mData.getExtra() != null && mData.getExtra().getPrice() != null){
            MarketInfoDao.PriceBean priceBean = mData.getExtra().getPrice();
            if(priceBean == null) return;
            double open = priceBean.getOpen();
            // Setting 0 uses the 24-hour open, 1 the plain open, and any other value the UTC open.
            int chgType = Config.getInstance().getChgType();
            // the change is computed against the opening price chosen in the settings
            if (chgType == 0) {
                open = priceBean.getOpen_24();
            } else if (chgType == 1) {
                open = priceBean.getOpen();
            } else {
                open = priceBean.getOpen_utc();
            }
            try {
                // The change is the move divided by the open: last 110 against open 100 gives 0.1
                // before formatting, and a minus sign in the formatted result picks the fall
                // color.
                String percent = Misc.Double2Percent((priceBean.getLast() - open) / open);
                textView.setText(percent);
                if(percent.contains("-")){
                    textView.setTextColor(Config.getInstance().getFallColor());
                }else{
                    textView.setTextColor(Config.getInstance().getRiseColor());
                }
            } catch (Exception e) {
                // If the computation or formatting throws, a zero change is shown in the rise
                // color.
                textView.setText("0.00%");
                textView.setTextColor(Config.getInstance().getRiseColor());
            }
        }else{
            textView.setText("- -");
        }
    }

    public void setAction(String url) {
        this.mAction = url;
    }

    /**
     * Overwrites only the title label; the next setData replaces it.
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        // Passes the selection on to the inner root, so its state-based drawables follow the
        // card's selected state.
        mRoot.setSelected(selected);
        super.setSelected(selected);
    }

    public void setRootBackgroundResource(int resId) {
        mRoot.setBackgroundResource(resId);
    }

    public void setAvatar(String avatar) {
        mIcon.setCircleAvatar(avatar, null);
    }

    /**
     * Only stores the flag; freshView applies it at the next setData.
     */
    public void setOnClickEnable(boolean click){
        this.onClickEnable = click;
    }

    /** Shows or hides the value columns (the strategy's profit figures) of a bound card. */
    public void setProfitVisible(boolean visible) {
        // Only the value-columns layout is toggled and the new-coin layout is left alone; the next
        // setData sets visibility again by card type.
        mLayoutMarketAll.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows or hides the corner badge that carries the card's tag. */
    public void setBadgeVisible(boolean visible) {
        // Affects only the display; the next setData enables the label again if the data has a
        // tag.
        mRoot.setLabelEnable(visible);
    }

    /**
     * Maps an entrance index to a copy-trading string; indexes outside 0 to 4, e.g. 7, fall back
     * to the same value as 0.
     */
    public static
    @CopyTradingType
    String getCopyTradingTypeFromEntrance(int entrance) {
        switch (entrance) {
            case 0:
                return CustomStrategyShareCard.CT_TRADER;
            case 1:
                return CustomStrategyShareCard.CT_TRADER_ORDER_POSITION;
            case 2:
                return CustomStrategyShareCard.CT_TRADER_ORDER_HISTORY;
            case 3:
                return CT_FOLLOWER_ORDER_POSITION;
            case 4:
                return CT_FOLLOWER_ORDER_HISTORY;
            default:
                return CustomStrategyShareCard.CT_TRADER;
        }
    }

    /**
     * Called on each long press of the card root; it may be null, and the press is still consumed.
     */
    private OnCardLongClickListener onCardLongClickListener;

    public void setOnCardLongClickListener(OnCardLongClickListener onCardLongClickListener){
        this.onCardLongClickListener = onCardLongClickListener;
    }

    public interface OnCardLongClickListener{
        void onCardLongClick();
    }
}
