/*
 * Builds a poster for one of three cases (a contract position, a copy-trading trader or follower,
 * or a copy-trading site card), then lets the user save it to the album or share it through a grid
 * of channels. One of the three static starters packs extras into the Intent, and onCreate reads
 * them back. It picks one render branch, fills the bound views and draws a QR code. Saving and
 * grid sharing both go through doShare, which snapshots shareContent into a bitmap. The actionId
 * and mTag values set just before that call decide what happens to the resulting file.
 */
package com.ralrinia.app.main.trade.contract;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShareGridView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.databinding.ActivityContractShareBinding;
import com.ralrinia.app.protocol.btckan.GetShareCopyTradingTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardFooterDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardHeaderDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContractShareActivity extends BaseActivity {

    /**
     * Intent extra keys. The values are written with putExtra and read back with
     * getSerializableExtra, so each object passed must be Serializable for the casts in onCreate
     * to succeed.
     */
    private static final String DATA = "data";
    private static final String SHARE = "share";
    private ActivityContractShareBinding binding;
    private ContractCommonDao itemsBean;
    private String contractID;
    /**
     * Selects the action in doShare: 0 means save to the album and 1 means compress and share. The
     * save button and the grid callback each set it right before calling doShare.
     */
    private int actionId;
    /**
     * Channel tag received from the share grid callback and passed to Share.shareOnBitMap once
     * compression succeeds.
     */
    private String mTag;
    /**
     * Used for every timestamp on the poster. The sources give seconds, so each call site
     * multiplies by 1000 before building a Date.
     */
    private SimpleDateFormat simpleDateFormat = DateFormatUtils.diffYearSdf;
    /**
     * Whether riseColor or fallColor marks a gain depends on Config.isGreenRiseColor, both for the
     * ROE text and for the direction label.
     */
    private int riseColor = Color.parseColor("#22B34D");
    private int fallColor = Color.parseColor("#DB262B");
    /**
     * Set only by the first starter. It feeds the plain-position branch and the two-argument
     * drawQrCode.
     */
    private ShareInfoDao mQrInfo;
    /**
     * Set only by the second starter. It feeds the copy-trading branch and its QR URL.
     */
    private GetShareCopyTradingTask.ShareCopyTradingInfoDao mCopyTradingInfo;
    private boolean mIsShareCopyTrading = false;
    private static final String IS_COPY_TRADING_SHARE = "isCopyTradingShare";
    private static final String COPY_TRADING_SHARE = "copyTradingShare";
    private static final String COPY_TRADING_SHARE_TYPE = "copyTradingShareType";
    private static final String COPY_TRADING_POSTER_SHARE = "copyTradingPosterShare";
    private static final String IS_COPY_TRADING_POSTER_SHARE = "isCopyTradingPosterShare";

    /**
     * Copy-trading type string, such as "ct_trader" or "ct_follower_order_history". It chooses
     * which labels and values the copy-trading branch shows, and it is forwarded to the share grid
     * when non-empty.
     */
    private String mCopyTradingType;
    private ShareGridView mShareGrid;
    private BKSiteCommonCardDao mBKSiteCommonCardDao;
    private boolean mIsShareCopyTradingPoster = false;
    private BKGallerySaveHelper bKGallerySaveHelper;

    /**
     * Plain position share. Neither boolean flag is set, so onCreate reads both as false and takes
     * the last branch.
     */
    public static void startActivity(Context context, ContractCommonDao itemsBean, ShareInfoDao qrInfo) {
        Intent intent = new Intent(context, ContractShareActivity.class);
        intent.putExtra(DATA, itemsBean);
        intent.putExtra(SHARE, qrInfo);
        context.startActivity(intent);
    }

    /**
     * Copy-trading share. itemsBean is still required, because the copy-trading path reads ROE,
     * prices, exchange icon, side and leverage from it.
     */
    public static void startActivity(Context context, ContractCommonDao itemsBean, GetShareCopyTradingTask.ShareCopyTradingInfoDao qrInfo, String copyTradingType) {
        Intent intent = new Intent(context, ContractShareActivity.class);
        intent.putExtra(DATA, itemsBean);
        intent.putExtra(COPY_TRADING_SHARE, qrInfo);
        intent.putExtra(IS_COPY_TRADING_SHARE, true);
        intent.putExtra(COPY_TRADING_SHARE_TYPE, copyTradingType);
        context.startActivity(intent);
    }

    /**
     * Site-card poster. No DATA extra is put, so itemsBean stays null and onCreate takes the
     * contract id from the card instead.
     */
    public static void startActivity(Context context, BKSiteCommonCardDao bkSiteCommonCardDao, String copyTradingType) {
        Intent intent = new Intent(context, ContractShareActivity.class);
        intent.putExtra(IS_COPY_TRADING_POSTER_SHARE, true);
        intent.putExtra(COPY_TRADING_POSTER_SHARE, bkSiteCommonCardDao);
        intent.putExtra(COPY_TRADING_SHARE_TYPE, copyTradingType);
        context.startActivity(intent);
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before any of the view access below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contract_share);
        bKGallerySaveHelper = new BKGallerySaveHelper(this);
        itemsBean = (ContractCommonDao) getIntent().getSerializableExtra(DATA);
        mQrInfo = (ShareInfoDao) getIntent().getSerializableExtra(SHARE);
        mCopyTradingInfo = (GetShareCopyTradingTask.ShareCopyTradingInfoDao) getIntent().getSerializableExtra(COPY_TRADING_SHARE);
        mIsShareCopyTrading = getIntent().getBooleanExtra(IS_COPY_TRADING_SHARE, false);
        mCopyTradingType = getIntent().getStringExtra(COPY_TRADING_SHARE_TYPE);
        mIsShareCopyTradingPoster = getIntent().getBooleanExtra(IS_COPY_TRADING_POSTER_SHARE, false);
        mBKSiteCommonCardDao = (BKSiteCommonCardDao) getIntent().getSerializableExtra(COPY_TRADING_POSTER_SHARE);
        // In poster mode itemsBean is null, so the id comes from the card. The other modes expect
        // the DATA extra to be present.
        if (mIsShareCopyTradingPoster) {
            contractID = mBKSiteCommonCardDao.getId();
        } else {
            contractID = itemsBean.getContract_id();
        }
        // The grid receives the id and the CONTRACT type so it can label the share. The
        // copy-trading type is forwarded only when it is non-empty.
        mShareGrid = new ShareGridView(this, true, null);
        mShareGrid.setId(contractID);
        mShareGrid.setType(ShareGridView.CONTRACT);
        if (!Misc.isEmptyOrNull(mCopyTradingType)) {
            mShareGrid.setCopyTradingType(mCopyTradingType);
        }
        // When a channel is picked, the tag is remembered and actionId is set to 1, so doShare
        // compresses and shares instead of saving.
        mShareGrid.setCallScreenShotListener(new ShareGridView.CallScreenShotListener() {
            @Override
            public void callScreenShot(String tag) {
                mTag = tag;
                actionId = 1;
                share();
            }
        });
        // Runs after shareContent has been measured, because its height is unknown before layout.
        // The background is sized to the content height minus dpToPx(45 + 44). For example, if
        // dpToPx returns 267 px, a 1200 px content area gives a background of 933 px.
        binding.shareContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.background.getLayoutParams();
                lp.height = binding.shareContent.getHeight() - Misc.dpToPx(45 + 44);
                binding.background.setLayoutParams(lp);

                // inScaled false keeps the drawable at its pixel size without density scaling, and
                // inSampleSize 1 decodes at full resolution. RGB_565 uses 2 bytes per pixel
                // instead of the 4 of ARGB_8888 and drops alpha.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contract_share_background, options);
                binding.background.setImageBitmap(bitmap);

                // The listener is removed so it runs once. Otherwise every layout pass would
                // decode the bitmap again and reset the layout params, which itself requests
                // another layout.
                binding.shareContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        binding.shareLayout.addView(mShareGrid);
        binding.share.setContext(this);

        // Holds the percentage shown in chg. Paths that do not assign it leave "", which makes the
        // later parseDouble throw, so chg shows "--".
        String roe = "";
        // Poster branch: the position layout is hidden and the card view shows the body. roe and
        // itemsBean are not used here.
        if (mIsShareCopyTradingPoster) {
            binding.contractShareLayout.setVisibility(View.GONE);
            binding.contractShareCard.setVisibility(View.VISIBLE);
            if (mBKSiteCommonCardDao == null || Misc.isEmptyOrNull(mBKSiteCommonCardDao.getCardData())) {
                return;
            }
            Gson gson = new Gson();
            // cardData is a JSON string that Gson maps to a header and a footer. The header drives
            // the top area and the footer drives the QR code and invite text.
            BKSiteCommonCardDataDao bkSiteCommonCardDataDao = gson.fromJson(mBKSiteCommonCardDao.getCardData(), BKSiteCommonCardDataDao.class);
            BKSiteCommonCardHeaderDataDao header = bkSiteCommonCardDataDao.getHeader();
            BKSiteCommonCardFooterDataDao footer = bkSiteCommonCardDataDao.getFooter();

            if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(header.getTag())) {
                BKGlideHelper.loadImage(this, header.getTag(), binding.label);
            }
            // The header time is in seconds. The 1000L factor forces long arithmetic, so a seconds
            // value in the billions is not truncated if getTime returns an int.
            binding.time.setText(getResources().getString(R.string.ksite_copy_share_from) + " " + simpleDateFormat.format(new Date(1000L * header.getTime())));
            // The sub row is shown when either the sub image or the sub title is present, even if
            // the other one is empty.
            if (!Misc.isEmptyOrNull(header.getSubImage()) || !Misc.isEmptyOrNull(header.getSubTitle())) {
                binding.layoutSub.setVisibility(View.VISIBLE);
            } else {
                binding.layoutSub.setVisibility(View.GONE);
            }
            if (!Misc.isEmptyOrNull(header.getImage())) {
                binding.share.setVisibility(View.VISIBLE);
                binding.share.setCircleAvatar(header.getImage(), "", 23, true);
            } else {
                binding.share.setVisibility(View.GONE);
            }
            if (!Misc.isEmptyOrNull(header.getSubImage())) {
                binding.subImg.setVisibility(View.VISIBLE);
                binding.subImg.setCircleAvatar(header.getSubImage(), "", 23, true);
            } else {
                binding.subImg.setVisibility(View.GONE);
            }

            binding.title.setText(header.getTitle());
            binding.tips.setText(header.getSubTitle());
            if (!Misc.isEmptyOrNull(header.getTitleTag())) {
                binding.isTraderTip.setVisibility(View.VISIBLE);
                binding.isTraderTip.setText(header.getTitleTag());
            } else {
                binding.isTraderTip.setVisibility(View.GONE);
            }
            if (!Misc.isEmptyOrNull(header.getSubTitleTag())) {
                binding.subTips.setText(header.getSubTitleTag());
                binding.subTips.setVisibility(View.VISIBLE);
            } else {
                binding.subTips.setVisibility(View.GONE);
            }

            // The card view builds its body from the whole card object, not only the parsed header
            // and footer.
            binding.contractShareCard.refreshData(mBKSiteCommonCardDao);

            // Uses the overload that takes an explicit URL, since the poster's QR link comes from
            // the card footer rather than from mQrInfo or mCopyTradingInfo.
            drawQrCode(binding.footQrCode, 75, footer.getQrcode());
            binding.footNewTitle.setText(footer.getTitle());
            binding.footNewTip.setText(footer.getSubTitle());
            // The invite label is hidden when the code is empty. The code text is set regardless,
            // so it stays blank.
            binding.footNewInviteCodeText.setVisibility(Misc.isEmptyOrNull(footer.getInviteCode()) ? View.GONE : View.VISIBLE);
            binding.footNewInviteCode.setText(footer.getInviteCode());
        } else {
            // Copy-trading branch. The time gets the same "from" prefix as the poster, and the
            // seconds value is multiplied by 1000 with long arithmetic.
            if (mIsShareCopyTrading) {
                binding.contractShareLayout.setVisibility(View.VISIBLE);
                binding.contractShareCard.setVisibility(View.GONE);
                binding.time.setText(getResources().getString(R.string.ksite_copy_share_from) + " " + simpleDateFormat.format(new Date(mCopyTradingInfo.getTime() * 1000L)));

                // Both user and trader info are required here. If either is missing, the header
                // keeps its layout defaults and roe stays "", which ends as "--".
                if (mCopyTradingInfo.getUserInfo() != null && mCopyTradingInfo.getTraderInfo() != null) {
                    // Trader order case, showing the trader's avatar, name and follower count. The
                    // "position" type uses open ROI, last price and mark price, while the
                    // "history" type uses ROI, average closing price and close price.
                    if ("ct_trader_order_position".equals(mCopyTradingType) || "ct_trader_order_history".equals(mCopyTradingType)) {
                        if (!Misc.isEmptyOrNull(mCopyTradingInfo.getTraderInfo().getAvatar())) {
                            binding.share.setVisibility(View.VISIBLE);
                            binding.share.setCircleAvatar(mCopyTradingInfo.getTraderInfo().getAvatar(), "", 23, true);
                        } else {
                            binding.share.setVisibility(View.GONE);
                        }
                        binding.title.setText(mCopyTradingInfo.getTraderInfo().getNickname());
                        binding.tips.setText(String.format(getResources().getString(R.string.ksite_copy_share_followers), mCopyTradingInfo.getTraderInfo().getFollowerNum()));
                        binding.isTraderTip.setVisibility(View.VISIBLE);
                        binding.profitTip.setText(getResources().getString("ct_trader_order_position".equals(mCopyTradingType) ? R.string.ksite_copy_share_open_roi : R.string.ksite_copy_share_roi));
                        roe = itemsBean.getRoe();
                        binding.priceOneTip.setText(getResources().getString(R.string.futures_contract_share_enter_price));
                        binding.priceTwoTip.setText(getResources().getString("ct_trader_order_position".equals(mCopyTradingType) ? R.string.public_last_price : R.string.ksite_copy_share_avg_closing_price));
                        // Prices are parsed with a fallback of 0.0 when unparsable, then formatted
                        // with 0 as the second argument, whereas the plain branch shows the raw
                        // strings.
                        binding.price.setText(FormatUtils.formatOriginalPrice(ConvertUtils.stringToDouble(itemsBean.getCost_price(), 0.0), 0));
                        binding.cost.setText(FormatUtils.formatOriginalPrice(ConvertUtils.stringToDouble("ct_trader_order_position".equals(mCopyTradingType) ? itemsBean.getMark_price() : itemsBean.getClosePrice(), 0.0), 0));
                    } else if ("ct_trader".equals(mCopyTradingType)) {
                        if (!Misc.isEmptyOrNull(mCopyTradingInfo.getTraderInfo().getAvatar())) {
                            binding.share.setVisibility(View.VISIBLE);
                            binding.share.setCircleAvatar(mCopyTradingInfo.getTraderInfo().getAvatar(), "", 23, true);
                        } else {
                            binding.share.setVisibility(View.GONE);
                        }
                        binding.title.setText(mCopyTradingInfo.getTraderInfo().getNickname());
                        binding.tips.setText(String.format(getResources().getString(R.string.ksite_copy_share_followers), mCopyTradingInfo.getTraderInfo().getFollowerNum()));
                        binding.isTraderTip.setVisibility(View.VISIBLE);
                        binding.profitTip.setText(getResources().getString(R.string.ksite_copy_share_trader_roi));
                        // Rate arrives as a fraction and is scaled to a percentage. For example,
                        // "0.1234" times 100 gives 12.34, which is formatted with 2 digits. chg
                        // appends the "%" later.
                        roe = FormatUtils.formatPercent(ConvertUtils.stringToDouble(mCopyTradingInfo.getTraderInfo().getRate(), 0.0) * 100, 2);
                        binding.priceOneTip.setText(getResources().getString(R.string.ksite_copy_lead_total_pnL) + "(" + mCopyTradingInfo.getTraderInfo().getUnit() + ")");
                        binding.priceTwoTip.setText(getResources().getString(R.string.ksite_copy_win_rate));
                        binding.price.setText(FormatUtils.formatOriginalPrice(ConvertUtils.stringToDouble(mCopyTradingInfo.getTraderInfo().getProfit(), 0.0), 2));
                        // Win is scaled the same way, and here the "%" is appended directly
                        // because this text does not go through the ROE colouring.
                        binding.cost.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(mCopyTradingInfo.getTraderInfo().getWin(), 0.0) * 100, 2) + "%");
                    } else if ("ct_follower_order_position".equals(mCopyTradingType) || "ct_follower_order_history".equals(mCopyTradingType)) {
                        if (!Misc.isEmptyOrNull(mCopyTradingInfo.getUserInfo().getAvatar())) {
                            binding.share.setVisibility(View.VISIBLE);
                            binding.share.setCircleAvatar(mCopyTradingInfo.getUserInfo().getAvatar(), "", 23, true);
                        } else {
                            binding.share.setVisibility(View.GONE);
                        }
                        binding.title.setText(mCopyTradingInfo.getUserInfo().getNickname());
                        binding.tips.setText(String.format(getResources().getString(R.string.ksite_copy_share_following), mCopyTradingInfo.getTraderInfo().getNickname()));
                        binding.isTraderTip.setVisibility(View.GONE);
                        binding.profitTip.setText(getResources().getString("ct_follower_order_position".equals(mCopyTradingType) ? R.string.ksite_copy_share_open_roi : R.string.ksite_copy_share_roi));
                        roe = itemsBean.getRoe();
                        binding.priceOneTip.setText(getResources().getString(R.string.futures_contract_share_enter_price));
                        binding.priceTwoTip.setText(getResources().getString("ct_follower_order_position".equals(mCopyTradingType) ? R.string.public_last_price : R.string.ksite_copy_share_avg_closing_price));
                        binding.price.setText(FormatUtils.formatOriginalPrice(ConvertUtils.stringToDouble(itemsBean.getCost_price(), 0.0), 0));
                        binding.cost.setText(FormatUtils.formatOriginalPrice(ConvertUtils.stringToDouble("ct_follower_order_position".equals(mCopyTradingType) ? itemsBean.getMark_price() : itemsBean.getClosePrice(), 0.0), 0));
                    }
                }
                // Copy-trading posters have no invite code, so both invite views are hidden. The
                // footer title, content and label image come from the copy-trading info.
                binding.footNewInviteCodeText.setVisibility(View.GONE);
                binding.footNewInviteCode.setVisibility(View.GONE);
                if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(mCopyTradingInfo.getTag())) {
                    BKGlideHelper.loadImage(this, mCopyTradingInfo.getTag(), binding.label);
                }
                binding.footNewTitle.setText(mCopyTradingInfo.getTitle());
                binding.footNewTip.setText(mCopyTradingInfo.getContent());
            } else {
                // Plain position branch, filled from mQrInfo and itemsBean.
                binding.contractShareLayout.setVisibility(View.VISIBLE);
                binding.contractShareCard.setVisibility(View.GONE);
                // The time is a seconds string parsed to long. When it is empty, the time view
                // keeps its layout default.
                if (!Misc.isEmptyOrNull(mQrInfo.getTime())) {
                    binding.time.setText(simpleDateFormat.format(new Date(Long.parseLong(mQrInfo.getTime()) * 1000L)));
                }
                if (mQrInfo.getUserInfo() != null) {
                    if (!Misc.isEmptyOrNull(mQrInfo.getUserInfo().getAvatar())) {
                        binding.share.setVisibility(View.VISIBLE);
                        binding.share.setCircleAvatar(mQrInfo.getUserInfo().getAvatar(), "", 23, true);
                    } else {
                        binding.share.setVisibility(View.GONE);
                    }
                    binding.title.setText(mQrInfo.getUserInfo().getNickname());
                }
                binding.profitTip.setText(getResources().getString(R.string.public_pnl_percent));
                // The invite label is hidden when the code is empty, while the code text is still
                // set.
                binding.footNewInviteCodeText.setVisibility(Misc.isEmptyOrNull(mQrInfo.getInviteCode()) ? View.GONE : View.VISIBLE);
                binding.footNewInviteCode.setText(mQrInfo.getInviteCode());
                roe = itemsBean.getRoe();
                binding.priceOneTip.setText(getResources().getString(R.string.futures_contract_share_enter_price));
                binding.priceTwoTip.setText(getResources().getString(R.string.public_last_price));
                // Entry and mark prices are shown as received, without parsing or formatting.
                binding.price.setText(itemsBean.getCost_price());
                binding.cost.setText(itemsBean.getMark_price());
                if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(mQrInfo.getTag())) {
                    BKGlideHelper.loadImage(this, mQrInfo.getTag(), binding.label);
                }
            }

            //显示颜色
            try {
                // The sign of roe picks the colour and prefix. For example, "5.2" becomes "+5.2%",
                // "-3" stays "-3%", and "0" uses the neutral colour. An empty or null roe makes
                // parseDouble throw, and the catch shows "--".
                if (Double.parseDouble(roe) > 0) {
                    // A positive value takes riseColor when green means rise and fallColor
                    // otherwise. The negative case mirrors this.
                    binding.chg.setTextColor(Config.getInstance().isGreenRiseColor() ? riseColor : fallColor);
                    binding.chg.setText("+" + roe + "%");
                } else if (Double.parseDouble(roe) < 0) {
                    binding.chg.setTextColor(Config.getInstance().isGreenRiseColor() ? fallColor : riseColor);
                    binding.chg.setText(roe + "%");
                } else {
                    binding.chg.setTextColor(Color.parseColor("#21232B"));
                    binding.chg.setText(roe + "%");
                }
            } catch (Exception e) {
                binding.chg.setTextColor(Color.parseColor("#21232B"));
                binding.chg.setText("--");
            }

            binding.share.setHomeBorder();
            binding.share.setRoundBorder(0);

            // The exchange icon is loaded only when Glide can use this context. It is made
            // INVISIBLE rather than GONE for the trader summary, so the row keeps its size.
            if (Misc.isValidContextForGlide(this)) {
                BKGlideHelper.loadImage(this, itemsBean.getExchange_icon(), binding.image);
                if (mIsShareCopyTrading && "ct_trader".equals(mCopyTradingType)) {
                    binding.image.setVisibility(View.INVISIBLE);
                } else {
                    binding.image.setVisibility(View.VISIBLE);
                }
            }

            // Side 2 is shown as short, and any other value as long. The red and green colours
            // swap with the rise-colour setting.
            if (itemsBean.getCurrent_position_side() == 2) {
                binding.direction.setText(getResources().getString(R.string.futures_direction_short));
                binding.direction.setTextColor(getResources().getColor(Config.getInstance().isGreenRiseColor() ? R.color.chart_red : R.color.chart_green));
            } else {
                binding.direction.setText(getResources().getString(R.string.futures_long));
                binding.direction.setTextColor(getResources().getColor(Config.getInstance().isGreenRiseColor() ? R.color.chart_green : R.color.chart_red));
            }
            binding.leverage.setText(getString(R.string.contract_times, itemsBean.getLeverage()));
            // The trader summary describes no single position, so direction, leverage and their
            // separators are made INVISIBLE, keeping the layout spacing unchanged.
            if (mIsShareCopyTrading && "ct_trader".equals(mCopyTradingType)) {
                binding.direction.setVisibility(View.INVISIBLE);
                binding.directionLine.setVisibility(View.INVISIBLE);
                binding.line.setVisibility(View.INVISIBLE);
                binding.leverage.setVisibility(View.INVISIBLE);
            } else {
                binding.direction.setVisibility(View.VISIBLE);
                binding.directionLine.setVisibility(View.VISIBLE);
                binding.line.setVisibility(View.VISIBLE);
                binding.leverage.setVisibility(View.VISIBLE);
            }
            binding.contractName.setText(itemsBean.getContract_name());

            // Uses the overload that picks the QR URL from whichever info object matches the
            // current mode.
            drawQrCode(binding.footQrCode, 75);
        }

        // actionId 0 makes doShare save the snapshot to the album. The click is then reported to
        // the analytics auto-track helper.
        binding.save.setOnClickListener(v -> {
            actionId = 0;
            doShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Close and cancel behave the same: both finish with RESULT_CANCELED.
        findViewById(R.id.close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ContractShareActivity.this.setResult(RESULT_CANCELED);
                ContractShareActivity.this.finish();
            }
        });
        binding.cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ContractShareActivity.this.setResult(RESULT_CANCELED);
                ContractShareActivity.this.finish();
            }
        });
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    /**
     * Entry point used by the share grid callback. It delegates directly to doShare.
     */
    public void share() {
        doShare();
    }

    private void doShare() {
        // Renders shareContent into a bitmap over the toolbar background colour. A null result is
        // reported as the picture being too long, and the method returns before any file is
        // written.
        Bitmap bitmap = ImageUtils.saveViewGroupBitmap(binding.shareContent, getResources().getColor(R.color.price_detail_bottom_toolbar));
        if (null == bitmap) {
            Misc.showToast(ContractShareActivity.this, getResources().getString(R.string.msg_share_pic_too_long));
            return;
        }

        // The snapshot is written as a JPEG at quality 80. Both actions below use this file.
        File picFile = ImageUtils.getFileFromScreenShot(bitmap, 80, Bitmap.CompressFormat.JPEG);
        // 1 shares through the channel picked in the grid, 0 saves to the album
        switch (actionId) {
            case 1:
                // Share path: a progress dialog is shown and Luban compresses the JPEG further.
                // The callbacks dismiss the dialog on both success and failure.
                final ProgressDialog dialog = Misc.showProgressDialog(ContractShareActivity.this, true);
                Luban.with(ContractShareActivity.this)
                        .load(picFile)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // Asks the media scanner to index the uncompressed file as soon as
                                // compression starts.
                                ContractShareActivity.this.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                // The isShowing check avoids dismissing a dialog that is no longer
                                // showing.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Only one file was loaded, so the first compressed result is the
                                // one shared and also handed to the grid.
                                File file = fileList.get(0);
                                Share.getInstance().shareOnBitMap(ContractShareActivity.this, mTag, file);
                                mShareGrid.setPictureFile(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The failure message is formatted with an empty first argument
                                // and the exception message as the second.
                                Misc.showToast(ContractShareActivity.this,
                                        String.format(getString(R.string.msg_share_fail), "", e.getMessage()));
                            }
                        }).launch();
                break;
            case 0:
                // The save path stores the uncompressed quality-80 JPEG without showing a progress
                // dialog.
                bKGallerySaveHelper.saveFileToAlbum(this, picFile);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the QR URL by mode: the copy-trading URL when sharing copy trading, otherwise the QR
     * URL from mQrInfo. It returns without drawing when that source is null, the view is null, or
     * the URL is empty.
     */
    private void drawQrCode(ImageView iv, int widthDp) {
        String qrUrl;
        if (mIsShareCopyTrading) {
            if (mCopyTradingInfo == null) {
                return;
            }
            qrUrl = mCopyTradingInfo.getUrl();
        } else {
            if (mQrInfo == null) {
                return;
            }
            qrUrl = mQrInfo.getQrUrl();
        }
        if (iv == null || Misc.isEmptyOrNull(qrUrl)) {
            return;
        }

        try {
            // The QR code is square, with the same dp size converted for both sides.
            int width = Misc.dpToPx(widthDp);
            int height = Misc.dpToPx(widthDp);

            Bitmap qrBitmap = ImageUtils.createQRCodeWithNoText(qrUrl, width, height);
            iv.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Misc.showToast(this, R.string.tribe_create_qr_code_failed);
        }
    }

    /**
     * Same drawing steps as the overload above, but the caller supplies the URL. The poster footer
     * uses it because its link is not stored in either info field.
     */
    private void drawQrCode(ImageView iv, int widthDp, String qrUrl) {
        if (iv == null || Misc.isEmptyOrNull(qrUrl)) {
            return;
        }

        try {
            int width = Misc.dpToPx(widthDp);
            int height = Misc.dpToPx(widthDp);
            Bitmap qrBitmap = ImageUtils.createQRCodeWithNoText(qrUrl, width, height);
            iv.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Misc.showToast(this, R.string.tribe_create_qr_code_failed);
        }
    }

}
