/*
 * Shows one Web3 asset's current price, its percent change, and a collapsible price chart. A
 * caller passes an asset bean to setKChartViewWebAssetsBean. That method stores the market id,
 * fills the price and change from the bean's ticker and market config, then requests price history
 * for the selected range. The radio group keeps the range in mTime and refetches on every checked
 * change. The arrow icon and its label share one listener that grows or shrinks the chart
 * container, and the integer tag on mIcArrow records which state it is in.
 */
package com.ralrinia.app.customview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.chart.Web3KCharView;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWeb3PriceDataTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every constructor saves the context and runs init, so the view works the same whether it is
 * inflated from XML or built in code.
 */
public class Web3CoinDetailKChartView extends FrameLayout {

    TextView mTvPrice;
    TextView mTvDiff;

    TextView mTvArrow;
    IconTextView mIcArrow;
    Web3KCharView mChartView;
    ViewGroup mLlChartView;
    RadioGroup mRadioGroup;
    RadioButton mBtn1D;
    RadioButton mBtn7D;
    RadioButton mBtn30D;

    /**
     * Stays null until a non-null bean is passed in; getData returns without a request while it is
     * null or empty.
     */
    private String mMarketId;
    /**
     * Fixed once in init: "CNY" when the preferred currency is CNY, otherwise "USD". It is used
     * only to look up the currency symbol shown before the price.
     */
    private String mCurrency;
    /**
     * Range key sent with each history request. It starts at DAY1 and is replaced by the radio
     * listener before that listener refetches.
     */
    private String mTime = Web3PriceTime.DAY1;
    /**
     * Read once in init. A value of 0 measures change from the 24-hour open and 1 from the plain
     * open; anything else, or a zero open, falls back to the UTC open.
     */
    private int chgType;
    private Context mContext;

    public Web3CoinDetailKChartView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public Web3CoinDetailKChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public Web3CoinDetailKChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.web3_coin_detail_k_chart_view, this, true);
        mTvPrice = findViewById(R.id.tv_price);
        mTvDiff = findViewById(R.id.tv_diff);
        mTvArrow = findViewById(R.id.tv_arrow);
        mIcArrow = findViewById(R.id.ic_arrow);
        mChartView = findViewById(R.id.chart_view);
        mLlChartView = findViewById(R.id.ll_chart_view);
        mRadioGroup = findViewById(R.id.radio_group);
        mBtn1D = findViewById(R.id.btn_1d);
        mBtn7D = findViewById(R.id.btn_7d);
        mBtn30D = findViewById(R.id.btn_30d);

        chgType = Config.getInstance().getChgType();

        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = "CNY";
        } else {
            mCurrency = "USD";
        }

        // The listener casts this tag to int, so it must be set before the first click. -1 marks
        // the chart as collapsed.
        mIcArrow.setTag(-1);
        mIcArrow.setOnClickListener(listener);
        mTvArrow.setOnClickListener(listener);

        // Each branch stores the new range, gives the chosen button the gray rounded background
        // and normal text colour, and clears the other two. getData then runs even for an id that
        // matches no branch, in which case it reuses the previous range.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btn_1d) {
                    mTime = Web3PriceTime.DAY1;
                    mBtn1D.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.bg_round_45_gray));
                    mBtn1D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));

                    mBtn7D.setBackground(null);
                    mBtn7D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    mBtn30D.setBackground(null);
                    mBtn30D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                } else if (checkedId == R.id.btn_7d) {
                    mTime = Web3PriceTime.DAY7;
                    mBtn7D.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.bg_round_45_gray));
                    mBtn7D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));

                    mBtn1D.setBackground(null);
                    mBtn1D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    mBtn30D.setBackground(null);
                    mBtn30D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                } else if (checkedId == R.id.btn_30d) {
                    mTime = Web3PriceTime.DAY30;
                    mBtn30D.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.bg_round_45_gray));
                    mBtn30D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));

                    mBtn7D.setBackground(null);
                    mBtn7D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    mBtn1D.setBackground(null);
                    mBtn1D.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                }
                getData();
            }
        });
    }


    /**
     * Expanded height of the chart container, computed from 220dp on the first click and reused on
     * every toggle after that.
     */
    private int mLlKChartViewHeight = 0;

    /**
     * Both the icon and its text label use this listener, so tapping either one toggles the chart.
     */
    OnMultiClickListener listener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mLlKChartViewHeight == 0) {
                mLlKChartViewHeight = Misc.dpToPx(220);
            }
            // tag -1 means collapsed, 1 means expanded
            if ((int) mIcArrow.getTag() == -1) {
                mIcArrow.setTag(1);
                mTvArrow.setText(getResources().getString(R.string.public_collapse));
                // The arrow turns 0 to 180 degrees on expand and 180 to 360 on collapse, so after
                // a full cycle it faces the way it started.
                AnimationUtils.openRotate(mIcArrow, 0, 180, 300);
                showKChartView();
            } else {
                mIcArrow.setTag(-1);
                mTvArrow.setText(getResources().getString(R.string.public_expand));
                AnimationUtils.openRotate(mIcArrow, 180, 360, 300);
                hideKChartView();
            }
        }
    };


    private void showKChartView() {
        // Visibility is set before the animator starts so the growth from zero height to
        // mLlKChartViewHeight is actually drawn.
        ValueAnimator chartViewAnim = AnimationUtils.createValueAnimator(mLlChartView, 0, mLlKChartViewHeight, 300);
        mLlChartView.setVisibility(VISIBLE);
        chartViewAnim.start();
    }

    /**
     * The height shrink and the alpha fade both run for 300 ms. GONE is applied only when the fade
     * ends, so the container stays in the layout until then.
     */
    private void hideKChartView() {
        ValueAnimator chartViewAnim = AnimationUtils.createValueAnimator(mLlChartView, mLlKChartViewHeight, 0, 300);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLlChartView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLlChartView.startAnimation(animation);
        chartViewAnim.start();
    }


    /**
     * A null bean is ignored and nothing changes. The market id must be stored before getData,
     * because getData returns early without it.
     */
    public void setKChartViewWebAssetsBean(Web3AssetsBean bean) {
        if (bean == null) return;
        this.mMarketId = bean.getMarketId();
        refreshPriceDiff(bean);
        getData();
    }


    @SuppressLint("ResourceAsColor")
    private void getData() {
        // No market id means nothing is fetched, for example before any bean has been set.
        if (Misc.isEmptyOrNull(mMarketId)) return;
        GetWeb3PriceDataTask.execute(mMarketId, mTime, new OnTaskFinishedListener<GetWeb3PriceDataTask.Web3PriceDataDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultInfo, GetWeb3PriceDataTask.Web3PriceDataDao dao) {
                // A successful reply with no points hides the toggle and the chart container. The
                // chart's previously parsed data is left as it was.
                if (!Result.isFail(resultCode) && dao != null) {
                    if (dao.getList() == null || dao.getList().size() == 0) {
                        mTvArrow.setVisibility(GONE);
                        mIcArrow.setVisibility(GONE);
                        mLlChartView.setVisibility(GONE);
                        return;
                    }
                    // The point list is turned back into JSON with Gson because parseData takes
                    // the market id and a JSON string.
                    mChartView.parseData(mMarketId, new Gson().toJson(dao.getList()));
                } else {
                    // A failed result code or a null dao only shows the result info as a toast;
                    // the chart and labels keep their current state.
                    Misc.showToast(mContext, resultInfo);
                }
            }
        }, mContext);
    }


    @SuppressLint("SetTextI18n")
    public void refreshPriceDiff(Web3AssetsBean web3AssetsBean) {
        // These stay at zero and NORMAL unless the ticker and market checks below pass.
        double diff = 0;
        UpDown upDown = UpDown.NORMAL;

        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(web3AssetsBean.getMarketId());
        MarketDao market = null;
        if (marketPairConfig != null) {
            market = marketPairConfig.getMarket();
        }
        CustomTicker ticker = web3AssetsBean.getTicker();

        // Change and price are filled only when the ticker has a non-empty id and the stored
        // config has a market. Otherwise the price shows "- -" and the change is made INVISIBLE,
        // which keeps its space in the layout.
        if (ticker != null && !TextUtils.isEmpty(ticker.getId()) && market != null) {

            // reference open price depends on the configured change type, falling back to the UTC open
            if (chgType == 0 && ticker.getOpen_24() != 0) {
                // Example: a last price of 105 against an open_24 of 100 gives (105 - 100) / 100 =
                // 0.05. Misc.Double2Percent formats that value and it is coloured as UP.
                diff = ticker.getLast() - ticker.getOpen_24();
                diff = diff / ticker.getOpen_24();
            } else if (chgType == 1 && ticker.getOpen() != 0) {
                diff = ticker.getLast() - ticker.getOpen();
                diff = diff / ticker.getOpen();
            } else {
                // This branch is reached when chgType is neither 0 nor 1, or when the open it
                // selects is zero. If the UTC open is zero as well, the change stays at 0.
                if (ticker.getOpen_utc() != 0) {
                    diff = ticker.getLast() - ticker.getOpen_utc();
                    diff = diff / ticker.getOpen_utc();
                } else {
                    diff = 0;
                }
            }

            // Only the sign matters here. Positive uses the configured rise colour, negative the
            // fall colour, and exactly zero the theme's secondary text colour.
            upDown = diff > 0 ? UpDown.UP : (diff < 0 ? UpDown.DOWN : UpDown.NORMAL);
            mTvDiff.setText(Misc.Double2Percent(diff));
            switch (upDown) {
                case UP:
                    mTvDiff.setTextColor(Config.getInstance().getRiseColor());
                    break;
                case DOWN:
                    mTvDiff.setTextColor(Config.getInstance().getFallColor());
                    break;
                default:
                    mTvDiff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, (R.attr.text_secondary))));
                    break;

            }
            if (marketPairConfig.getMarket() != null) {

                // A market with no precision object formats both CNY and USD prices with 0 decimal
                // places.
                int cnyFloat = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getCnyFloat();
                int usdFloat = marketPairConfig.getMarket().getPrecision() != null ? marketPairConfig.getMarket().getPrecision().getUsdFloat() : 0;
                // When the preferred currency is CNY the CNY last price is formatted with
                // cnyFloat; every other preference uses the USD last price with usdFloat. The
                // symbol comes from mCurrency and the pattern from the tribe_income_info string.
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    mTvPrice.setText(mContext.getResources().getString(R.string.tribe_income_info, Currency.getInstance(mCurrency).getSymbol(),
                            FormatUtils.formatPrice(ticker.getLastCny(), cnyFloat)));
                } else {
                    mTvPrice.setText(mContext.getResources().getString(R.string.tribe_income_info, Currency.getInstance(mCurrency).getSymbol(),
                            FormatUtils.formatPrice(ticker.getLastUsd(), usdFloat)));
                }
            } else {
                mTvPrice.setText("- -");
            }
        } else {
            mTvPrice.setText("- -");
            mTvDiff.setVisibility(INVISIBLE);
        }
    }


    /**
     * The annotation is source-retained, so lint can check that String values passed where it is
     * applied are one of these three. The strings themselves are the range keys sent to
     * GetWeb3PriceDataTask.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Web3PriceTime.DAY1, Web3PriceTime.DAY7, Web3PriceTime.DAY30})
    public @interface Web3PriceTime {
        String DAY1 = "day";
        String DAY7 = "week";
        String DAY30 = "month";
    }
}
