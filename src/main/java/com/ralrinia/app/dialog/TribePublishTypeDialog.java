/*
 * Shows a bottom sheet of post types (album, price, topic, red packet, voting, trade) and passes
 * each tap to an OnDialogItemClickListener. onCreate first reads posting permissions from a cached
 * JSON entry and, if that yields nothing, fetches them with GetCanPostArticleTask. Either path
 * ends in initPermission, which dims or brightens the red packet, voting and trade entries.
 * updateType lets the caller highlight one post type, or set share-card flags that onViewClick and
 * the init methods then check. updateType writes to views looked up in onCreate, so it needs
 * onCreate to have run first (first show() or create()). A fetch that completes after updateType
 * re-applies permission-based styling to the red packet, voting and trade entries.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribePublishTypeDialog extends AlertDialog {
    private TextView cancel;
    private LinearLayout album;
    private LinearLayout price;
    private LinearLayout topic;
    private LinearLayout voting;
    private LinearLayout redPacket;
    private LinearLayout trade;
    private Activity mContext;
    /**
     * Width in pixels of the default display, read once in the constructor.
     */
    private final int width;
    /**
     * Posting permissions from cache or network; while null, red packet, voting and trade are all
     * treated as not permitted.
     */
    private GetCanPostArticleTask.CanPostDao canPostDao;
    private ImageView redPacketIcon;
    private TextView redPacketTv;
    private ImageView votingIcon;
    private TextView votingTv;
    private ImageView tradeIcon;
    private TextView tradeTv;

    /**
     * Type codes accepted by updateType; mDefault (-1) changes nothing except the voting label,
     * which updateType always refreshes.
     */
    public static final int mDefault = -1;
    public static final int mRedPacket = 1;
    public static final int mVoting = 2;
    public static final int mSafeTrade = 3;
    public static final int mStrategyContractShareCard = 4;
    public static final int mWeiboShareCard = 5;
    /**
     * Container hidden when Config reports the simple version.
     */
    private LinearLayout mSimpleAreaLayout;
    private ImageView mAlbumIcon;
    private TextView mAlbumTv;
    /**
     * Set only by updateType(mWeiboShareCard) and never cleared here; once true, album, red
     * packet, voting and trade taps are refused with a toast.
     */
    private boolean isShareWeiboCard;
    /**
     * Set only by updateType(mStrategyContractShareCard); once true, red packet, voting and trade
     * taps return without a toast, and the init methods keep those entries dimmed.
     */
    private boolean isStrategyContractShare;

    /**
     * The Activity is kept for resources and theme attribute lookups in the styling methods.
     */
    public TribePublishTypeDialog(Activity context) {
        super(context, R.style.BK_BottomSheetDialog);
        mContext = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_publish_type_dialog_layout);
        cancel = (TextView) findViewById(R.id.cancel);
        album = (LinearLayout) findViewById(R.id.album);
        price = (LinearLayout) findViewById(R.id.price);
        topic = (LinearLayout) findViewById(R.id.topic);
        redPacket = (LinearLayout) findViewById(R.id.red_packet);
        voting = (LinearLayout) findViewById(R.id.voting);
        trade = (LinearLayout) findViewById(R.id.trade);
        redPacketIcon = (ImageView) findViewById(R.id.red_packet_icon);
        redPacketTv = (TextView) findViewById(R.id.red_packet_tv);
        votingIcon = (ImageView) findViewById(R.id.voting_icon);
        votingTv = (TextView) findViewById(R.id.voting_tv);
        tradeIcon = (ImageView) findViewById(R.id.trade_icon);
        tradeTv = (TextView) findViewById(R.id.trade_tv);
        mSimpleAreaLayout = (LinearLayout) findViewById(R.id.simple_area);
        mAlbumIcon = (ImageView) findViewById(R.id.album_icon);
        mAlbumTv = (TextView) findViewById(R.id.album_tv);
        // All seven entries share onViewClick, which branches on the view id.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClick);
        findViewById(R.id.album).setOnClickListener(this::onViewClick);
        findViewById(R.id.price).setOnClickListener(this::onViewClick);
        findViewById(R.id.topic).setOnClickListener(this::onViewClick);
        findViewById(R.id.red_packet).setOnClickListener(this::onViewClick);
        findViewById(R.id.voting).setOnClickListener(this::onViewClick);
        findViewById(R.id.trade).setOnClickListener(this::onViewClick);
        if (Config.getInstance().isSimpleVersion()) {
            mSimpleAreaLayout.setVisibility(View.GONE);
        } else {
            mSimpleAreaLayout.setVisibility(View.VISIBLE);
        }

        // A missing entry or JSON that fails to parse leaves canPostDao null, because the
        // exception is swallowed; that null then selects the network fetch below.
        try {
            String canPostString = BKTribeCacheDBManager.getInstance().getData("GetCanPostArticleTask");
            canPostDao = new Gson().fromJson(canPostString, GetCanPostArticleTask.CanPostDao.class);
        } catch (Exception e) {

        }
        // Cached permissions are applied at once; otherwise the entries stay as laid out until the
        // fetch answers.
        if (canPostDao != null) {
            initPermission();
        } else {
            getCanPost();
        }
    }

    /**
     * Only a success code with non-null data replaces canPostDao. initPermission runs on failure
     * too, so the entries still end up shown as not permitted.
     */
    private void getCanPost() {
        GetCanPostArticleTask.execute(new OnTaskFinishedListener<GetCanPostArticleTask.CanPostDao>() {
            @Override
            public void onTaskFinished(int errorCode, String errorMessage, GetCanPostArticleTask.CanPostDao data) {
                if (Result.isSuccess(errorCode) && data != null) {
                    canPostDao = data;
                }
                initPermission();
            }
        }, null);
    }

    /**
     * Order does not matter: each init method touches only its own icon and label.
     */
    private void initPermission() {
        // 投票
        initVoting();
        // 红包
        initRedPacket();
        // 交易
        initSafeTrade();
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, so the views exist before the window is
        // resized.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The sheet spans the full screen width and sits at the bottom.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Each exit path calls trackViewOnClick exactly once. Cancel, album, price and topic dismiss
     * the dialog. Red packet, voting and trade never dismiss here, so closing after those is left
     * to the listener.
     */
    @SensorsDataInstrumented
    protected void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel) {
            TribePublishTypeDialog.this.dismiss();
        } else if (i == R.id.album) {
            // isShareWeiboCardFun shows its own toast when it returns true, so this branch only
            // records the click and stops.
            if (isShareWeiboCardFun()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The listener is called without a null check, so setOnDialogItemClickListener must be
            // called before the user can tap an entry.
            listener.onAlbumClick();
            TribePublishTypeDialog.this.dismiss();
        } else if (i == R.id.price) {
            listener.onPriceClick();
            TribePublishTypeDialog.this.dismiss();
        } else if (i == R.id.topic) {
            listener.onTopicClick();
            TribePublishTypeDialog.this.dismiss();
        } else if (i == R.id.red_packet) {
            if (isShareWeiboCardFun()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Strategy-contract share blocks this type silently; the entry is already dimmed by
            // updateType.
            if (isStrategyContractShare) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Permissions are checked at tap time, so a fetch that completes after show() still
            // takes effect.
            if (canPostDao == null || !canPostDao.canRedPacket()) {
                Misc.showToast(getContext(), R.string.has_no_permission_redpacket);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            listener.onRedPacketClick();
        } else if (i == R.id.voting) {
            if (isShareWeiboCardFun()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (isStrategyContractShare) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (canPostDao == null || !canPostDao.canVoting()) {
                Misc.showToast(getContext(), R.string.has_no_permission_voting);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            listener.onVotingClick();
        } else if (i == R.id.trade) {
            if (isShareWeiboCardFun()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (isStrategyContractShare) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (canPostDao == null || !canPostDao.canSafeTrade()) {
                Misc.showToast(getContext(), R.string.has_no_permission_safetrade);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            listener.onTradeClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Not permitted, or a strategy-contract share, gives icon alpha 0.6, the tertiary text color
     * and the "no power" label. Otherwise it gives alpha 1, the normal color and the vote label.
     * Example: canVoting() false gives 0.6 and the "no power" label.
     */
    private void initVoting() {
        if (canPostDao == null || !canPostDao.canVoting() || isStrategyContractShare) {
            votingIcon.setAlpha(0.6f);
            votingTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
            votingTv.setText(mContext.getResources().getString(R.string.vote_no_power));
        } else {
            votingIcon.setAlpha(1f);
            votingTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            votingTv.setText(mContext.getResources().getString(R.string.ksite_vote));
        }
    }

    /**
     * Same rule as initVoting, but the red packet label text is left unchanged.
     */
    private void initRedPacket() {
        if (canPostDao == null || !canPostDao.canRedPacket() || isStrategyContractShare) {
            redPacketIcon.setAlpha(0.6f);
            redPacketTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        } else {
            redPacketIcon.setAlpha(1f);
            redPacketTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
    }

    /**
     * Same rule as initRedPacket, applied to the trade entry.
     */
    private void initSafeTrade() {
        if (canPostDao == null || !canPostDao.canSafeTrade() || isStrategyContractShare) {
            tradeIcon.setAlpha(0.6f);
            tradeTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        } else {
            tradeIcon.setAlpha(1f);
            tradeTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
    }

    /**
     * 禁用其它发帖类型
     */
    public void updateType(int type) {
        // The voting label follows permissions alone, whatever the type, so a highlighted voting
        // entry can still read "no power".
        if (canPostDao == null || !canPostDao.canVoting()) {
            votingTv.setText(mContext.getResources().getString(R.string.vote_no_power));
        } else {
            votingTv.setText(mContext.getResources().getString(R.string.ksite_vote));
        }

        // The three post-type cases brighten the chosen entry and dim the other two without
        // consulting permissions. For example, updateType(mVoting) with canVoting() false gives a
        // full-alpha voting icon beside the "no power" label. Codes outside these cases change
        // nothing past the label update.
        switch (type) {
            case mDefault:
                break;
            case mRedPacket:
                redPacketIcon.setAlpha(1f);
                votingIcon.setAlpha(0.6f);
                tradeIcon.setAlpha(0.6f);
                redPacketTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                votingTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                tradeTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                break;
            case mVoting:
                redPacketIcon.setAlpha(0.6f);
                votingIcon.setAlpha(1f);
                tradeIcon.setAlpha(0.6f);
                redPacketTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                votingTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                tradeTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                break;
            case mSafeTrade:
                redPacketIcon.setAlpha(0.6f);
                votingIcon.setAlpha(0.6f);
                tradeIcon.setAlpha(1f);
                redPacketTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                votingTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                tradeTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                break;
            case mStrategyContractShareCard:
                // The flag is what blocks later taps. The dimming below can be overwritten if
                // initPermission runs afterwards, though initPermission keeps these entries dimmed
                // while the flag is set.
                isStrategyContractShare = true;
                redPacketIcon.setAlpha(0.6f);
                votingIcon.setAlpha(0.6f);
                tradeIcon.setAlpha(0.6f);
                redPacketTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                votingTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                tradeTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                break;
            case mWeiboShareCard:
                // This case also dims album, since album taps are refused as well. Price and topic
                // keep their look and stay usable.
                isShareWeiboCard = true;
                mAlbumIcon.setAlpha(0.6f);
                redPacketIcon.setAlpha(0.6f);
                votingIcon.setAlpha(0.6f);
                tradeIcon.setAlpha(0.6f);
                mAlbumTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                redPacketTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                votingTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                tradeTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                break;
        }
    }

    /**
     * Returns the share-card flag and, when it is true, shows a toast as a side effect. That is
     * why onViewClick calls it only at the point where it would refuse the tap.
     */
    public boolean isShareWeiboCardFun() {
        if (isShareWeiboCard) {
            Misc.showToast(getContext(), R.string.copytrading_delete_news_update);
        }
        return isShareWeiboCard;
    }

    private OnDialogItemClickListener listener;

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onRedPacketClick, onVotingClick and onTradeClick fire only after the share-card and
     * permission checks pass, and the dialog stays open after them.
     */
    public interface OnDialogItemClickListener {
        void onAlbumClick();

        void onPriceClick();

        void onTopicClick();

        void onRedPacketClick();

        void onVotingClick();

        void onTradeClick();
    }
}
