/*
 * Shows a poll: it inflates a fixed layout and draws either a two-sided bar, when the poll has
 * exactly two options, or one row per option for any other count. refreshData is the entry point.
 * It stores the VoteDao and Activity, picks the state to draw (ended, chosen, creator preview or
 * open), and sets the title, author, share row and count/time line. Each vote control runs the
 * same chain of checks before calling voting(index) or opening the cancel dialog in cancelVote.
 * Both network callbacks change the shared VoteDao in place, redraw, and post a RefreshEvent on
 * the default EventBus. The share button fetches share data for the SourceDao and opens a
 * ShareDialog.
 */
package com.ralrinia.app.customview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.UninterestDialog;
import com.ralrinia.app.main.quotes.PriceDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetUninterestTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.VotingTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoteView extends RelativeLayout {

    /**
     * Context from the constructor. It is used for resources, colors and toasts, and it is checked
     * once in init to force the dark theme.
     */
    private Context mContext;
    /**
     * Gate read by every click handler. It is written only by the overridden setClickable below.
     */
    private boolean clickable = true;
    /**
     * True from the start of a voting request until its callback runs. It blocks a second vote tap
     * while the first is in flight. cancelVote does not touch it.
     */
    private boolean isVoling;
    /**
     * Live poll model. Most render methods index getOptions() and call getChoice() without null
     * checks, so they depend on refreshData having set a model with at least one option.
     */
    private VoteDao voteDao;
    /**
     * Kept in a field so the item callback can dismiss the dialog that invoked it.
     */
    private UninterestDialog uninterestDialog;
    /**
     * Set to true only by a successful vote on the list layout, and set back to false by
     * refreshData and by a successful cancel. setoptionList reads it to choose between animated
     * and static row layouts.
     */
    private boolean animation;
    /**
     * Id of the option being submitted. voting stores it here so the async callback can record it
     * as the user's choice.
     */
    private String choice;
    /**
     * Source of the post holding the poll. It is set only by the three-argument refreshData, and
     * it is required by the share button and by showShare.
     */
    private SourceDao dao;
    /**
     * Chosen once in init. It selects the row colors below and the faded drawables in
     * voteLeft/voteRight.
     */
    private AppTheme appTheme;

    /**
     * The five row colors are fixed in init from appTheme and used only by setoptionList.
     */
    private int backgroundColorSelected;
    private int backgroundColor;
    private int textColor;
    private int chgColor;
    private int finishBackground;

    private ViewGroup simpleVote;
    private LinearLayout recyclerView;
    private TextView right;
    private IconTextView voteRed;
    private IconTextView voteBlue;
    private TextView left;
    private TextView vote_right_text;
    private TextView vote_left_text;
    private VoteBackgroudView voteBackgroudView;
    private TextView voteTitle;
    private TextView promoter;
    private TextView number_and_time;
    private TextView share;
    /**
     * Set by endVote and by setoptionList when the poll has ended. Click handlers use it so that a
     * poll found ended at tap time is redrawn once into the ended state, not on every tap.
     */
    private boolean isFinish;
    private ViewGroup background;
    /**
     * Host Activity. It is assigned only after refreshData's checks pass, and it is used for the
     * login screen, dialogs and toasts.
     */
    private Activity activity;
    private TextView hint;
    private ViewGroup shareLayout;
    private boolean isDetail;

    /**
     * Chains to the three-argument constructor, so init runs once whichever constructor the
     * inflater or caller picks.
     */
    public VoteView(@NonNull Context context) {
        this(context, null);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Saves the context before init, because init reads mContext to choose the theme.
     */
    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }


    /**
     * Inflates vote_layout with attachToRoot true, so the findViewById calls below resolve
     * children of this view. It then fixes the theme colors and installs the click handlers. No
     * poll data is read here; the handlers read the fields when tapped.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.vote_layout, this, true);
        recyclerView = findViewById(R.id.option_list);
        voteBackgroudView = findViewById(R.id.simple_backgroud);
        simpleVote = (ViewGroup) findViewById(R.id.simple_vote);
        voteBlue = findViewById(R.id.vote_blue);
        voteRed = findViewById(R.id.vote_red);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        shareLayout = findViewById(R.id.share_vote_layout);
        vote_right_text = findViewById(R.id.vote_right_text);
        vote_left_text = findViewById(R.id.vote_left_text);
        background = findViewById(R.id.background);
        voteTitle = findViewById(R.id.vote_title);
        promoter = findViewById(R.id.promoter);
        number_and_time = findViewById(R.id.number_and_time);
        share = findViewById(R.id.share);
        hint = findViewById(R.id.hint);
        // Hosts of type PriceDetailActivity always get the dark palette, whatever the user's theme
        // preference is.
        if (mContext instanceof PriceDetailActivity) {
            appTheme = AppTheme.DARK;
        } else {
            appTheme = Config.getInstance().getThemePreference();
        }
        // Each color pair is picked by the same theme test: the first value is for the dark theme,
        // the second for any other.
        backgroundColorSelected = appTheme == AppTheme.DARK ? Color.parseColor("#FF58619F") : Color.parseColor("#FF7384E9");
        backgroundColor = appTheme == AppTheme.DARK ? Color.parseColor("#FF282C42") : Color.parseColor("#FFEBECF0");
        textColor = appTheme == AppTheme.DARK ? Color.parseColor("#FF4C527B") : Color.parseColor("#FFA8AAB5");
        chgColor = appTheme == AppTheme.DARK ? Color.parseColor("#FF7A7F9E") : Color.parseColor("#FF81838C");
        finishBackground = appTheme == AppTheme.DARK ? Color.parseColor("#FF282C42") : Color.parseColor("#FFEBECF0");

        // Tapping the background only redraws an ended poll that this view has not yet drawn as
        // ended. Every return path still reports the tap to the analytics helper.
        background.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (voteDao != null) {
                    if (voteDao.isFinish()) {
                        if (!isFinish) {
                            refreshData(voteDao, activity);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Vote gate used by every vote control, in this order. Disabled or no model does nothing.
        // An ended poll redraws once. A logged-out user goes to login. A user who already chose
        // gets the cancel dialog. A request still in flight is ignored. Otherwise the vote is
        // sent. The choice check comes before the in-flight check because getChoice stays "0"
        // until the callback, so isVoling is what stops a double tap.
        voteBlue.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!clickable) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao.isFinish()) {
                    if (!isFinish) {
                        refreshData(voteDao, activity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!voteDao.getChoice().equals("0")) {
                    cancelVote();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (isVoling) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // voteBlue votes for the option at index 0.
                voting(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same gate as voteBlue, but it votes for the option at index 1.
        voteRed.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!clickable) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao.isFinish()) {
                    if (!isFinish) {
                        refreshData(voteDao, activity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!voteDao.getChoice().equals("0")) {
                    cancelVote();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (isVoling) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                voting(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The left label behaves exactly like voteBlue and votes for index 0.
        left.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!clickable) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao.isFinish()) {
                    if (!isFinish) {
                        refreshData(voteDao, activity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!voteDao.getChoice().equals("0")) {
                    cancelVote();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (isVoling) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                voting(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The right label behaves exactly like voteRed and votes for index 1.
        right.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!clickable) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao.isFinish()) {
                    if (!isFinish) {
                        refreshData(voteDao, activity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!voteDao.getChoice().equals("0")) {
                    cancelVote();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (isVoling) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                voting(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sharing needs both the poll model and its SourceDao. It returns quietly if the feed id,
        // row id or type is empty or null.
        share.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!clickable) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (voteDao == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (dao == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                String feedId = dao.getSourceFeedId();
                String rowId = dao.getSourceRowId();
                String type = dao.getSourceType();

                if (Misc.isEmptyOrNull(feedId) || Misc.isEmptyOrNull(rowId) ||
                        Misc.isEmptyOrNull(type)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Asynchronous request. A failed result code shows its text as a toast; a success
                // with a null model does nothing.
                GetShareUrlTask.executeShareArticle(feedId, rowId, type, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultText, GetShareUrlTask.ShareMsgDao model) {
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(activity, resultText);
                            return;
                        }

                        if (model != null) {
                            // Copies the collection flag into the shared SourceDao so the dialog
                            // built next shows the current state.
                            dao.setCollection(model.getIsCollection());
                            ShareInfoDao shareInfoDao = new ShareInfoDao(model.getTitle(), model.getContent(), model.getShareUrl(), model.getCopy_url());
                            ShareDialog shareDialog;
                            // Type "feed" is the only case where the sixth ShareDialog argument is
                            // true; every other type passes false.
                            if ("feed".equals(type)) {
                                shareDialog = new ShareDialog(activity, dao, model.getUrl(), model.getCopy_url(), shareInfoDao, true, true);
                            } else {
                                shareDialog = new ShareDialog(activity, dao, model.getUrl(), model.getCopy_url(), shareInfoDao, false, true);
                            }
                            shareDialog.setCanReport(true);
                            // shareDialog is assigned in two branches, so it is not effectively
                            // final; this copy lets the anonymous listener capture it.
                            ShareDialog finalShareDialog = shareDialog;
                            shareDialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                                @Override
                                public void onShare() {
                                    // Records the share on the server, using the same row id and
                                    // type that fetched the URL.
                                    TribePostShareRecordTask.execute(rowId, type, finalShareDialog, activity);
                                }
                            });
                            // Shows the dialog only if it is not already on screen.
                            if (!shareDialog.isShowing())
                                shareDialog.show();
                        }

                    }
                }, activity);
                // Runs as soon as the request is scheduled, before its result is known.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Stores the source before any check, so a null source clears dao and makes the share button
     * return early. If any argument is null, or the option list is empty, it returns without
     * touching voteDao or activity; otherwise it delegates below.
     */
    public void refreshData(SourceDao source, VoteDao voteDao, Activity activity) {
        this.dao = source;
        if (source == null) return;
        if (voteDao == null) return;
        if (voteDao.getOptions() == null || voteDao.getOptions().size() == 0) return;
        if (activity == null) return;
        refreshData(voteDao, activity);
    }

    /**
     * Stores the model before checking it, so a null or empty model still replaces voteDao but
     * draws nothing. Example: two options, not ended, choice "0", and the current user is the
     * creator leads to showVote. A non-creator in the same case leads to resetVote.
     */
    public void refreshData(VoteDao voteDao, Activity activity) {
        this.voteDao = voteDao;
        if (voteDao == null) return;
        if (voteDao.getOptions() == null || voteDao.getOptions().size() == 0) return;
        if (activity == null) return;

        this.activity = activity;
        // Two options use the bar: option 0 is the left side (voteBlue/left) and option 1 the
        // right side (voteRed/right).
        if (voteDao.getOptions().size() == 2) {
            recyclerView.setVisibility(GONE);
            simpleVote.setVisibility(VISIBLE);
            voteBackgroudView.setSimple(true);
            vote_left_text.setText(voteDao.getOptions().get(0).getValue());
            vote_right_text.setText(voteDao.getOptions().get(1).getValue());
            if (voteDao.isFinish()) {
                endVote();
            } else {
                // "0" is the no-choice marker. When a choice exists, the matching side is
                // highlighted and the bar weight comes from option 0's count.
                if (!voteDao.getChoice().equals("0")) {
                    if (voteDao.getChoice().equals(voteDao.getOptions().get(0).getId())) {
                        voteLeft();
                    } else {
                        voteRight();
                    }
                    voteBackgroudView.setWeight((float) voteDao.getOptions().get(0).getNums());
                    voteBackgroudView.setWeightText();
                    voteBackgroudView.invalidate();
                } else {
                    // With no choice yet, the creator sees the current split (showVote); anyone
                    // else sees a neutral bar (resetVote).
                    if (voteDao.getUserid().equals(Config.getInstance().getUserId())) {
                        showVote();
                    } else {
                        resetVote();
                    }
                }
            }
        } else {
            recyclerView.setVisibility(VISIBLE);
            simpleVote.setVisibility(GONE);
            voteBackgroudView.setSimple(false);
            // A full refresh never plays the vote animation; only a successful vote turns it on.
            animation = false;
            // Results are ordered by count, highest first, once they may be shown: ended, already
            // chosen, or viewed by the creator. The sort reorders voteDao's own list, so row
            // indices used later by voting refer to this new order.
            if (voteDao.isFinish() || !voteDao.getChoice().equals("0") || voteDao.getUserid().equals(Config.getInstance().getUserId()))
                sort(voteDao.getOptions());
            setoptionList();
        }
        // The title is wrapped in 【】 brackets; the author name gets an "@" prefix, or stays blank
        // when empty or null.
        voteTitle.setText("【" + voteDao.getTitle() + "】");
        promoter.setText(Misc.isEmptyOrNull(voteDao.getNickname()) ? "" : "@" + voteDao.getNickname());
        // The share row shows only when isVoting is true and a choice other than "0" is recorded.
        if (voteDao.isVoting()) {
            if (voteDao.getChoice().equals("0")) {
                shareLayout.setVisibility(GONE);
            } else {
                shareLayout.setVisibility(VISIBLE);
            }
        } else {
            shareLayout.setVisibility(GONE);
        }
        refreshNumberAndTime();
    }

    /**
     * Re-wraps a TextView's text by hand, using the laid-out width minus horizontal padding, so it
     * only gives meaningful breaks after layout. Carriage returns are dropped and existing
     * newlines are kept. A line that fits is copied whole; a longer one is measured one character
     * at a time. Example: width 100 and characters 30 wide each. Three characters reach 90 and
     * fit. The fourth would make 120, so a newline is added, the width resets to 0, and cnt is
     * stepped back so that same character starts the new line.
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString();
        final Paint tvPaint = tv.getPaint();
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        String sbNewText = "";
        for (int i = 0; i < rawTextLines.length; i++) {
            String rawTextLine = rawTextLines[i];
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                sbNewText += rawTextLine;
            } else {
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText += ch;
                    } else {
                        sbNewText += "\n";
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Lines are rejoined with a newline between them but not after the last one.
            if (i != rawTextLines.length - 1) {
                sbNewText += "\n";
            }
        }
        return sbNewText;
    }

    /**
     * Visibility depends only on whether a SourceDao is known, not on the user's choice.
     */
    public void showShare() {
        if (dao != null) {
            shareLayout.setVisibility(VISIBLE);
        } else {
            shareLayout.setVisibility(GONE);
        }
    }

    /**
     * Needs voteDao set. An ended poll gets the vote count, two spaces, and the ended label in a
     * second color. An open poll gets the count and the time left, from getFinishTime in seconds
     * converted to milliseconds minus now.
     */
    public void refreshNumberAndTime() {
        if (voteDao.isFinish()) {
            String s = String.format(mContext.getResources().getString(R.string.vote_number), voteDao.getVotingNums() + "") + "  " + mContext.getResources().getString(R.string.public_ended1);

            SpannableStringBuilder style = new SpannableStringBuilder(s);
            // number is where the ended label starts. Example: count text of 8 characters and a
            // label of 3. s has 13 characters, number is 10, the first span covers indices 0 to 8,
            // and the second covers 10 to 12.
            int number = s.length() - mContext.getResources().getString(R.string.public_ended1).length();
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, Misc.getThemeResource(activity, R.attr.text_secondary))), 0, number - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.orange)), number, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            number_and_time.setText(style);
        } else {
            // The 1000L literal makes the product a long, so the millisecond value does not
            // overflow int arithmetic.
            number_and_time.setText(String.format(mContext.getResources().getString(R.string.vote_number), voteDao.getVotingNums() + "") + "  " + FormatUtil.generateVoteTime(mContext, voteDao.getFinishTime() * 1000L - System.currentTimeMillis()));
        }
    }


    /**
     * Animates the bar to the new weight instead of setting it directly; it is used after a fresh
     * vote.
     */
    public void refreshSimpleVote(float weight) {
        voteBackgroudView.starSimpleAnimator(weight);
    }

    /**
     * Draws the first option as chosen: left and voteBlue get full styling and the voted label.
     * right and voteRed get the faded "already" drawables, with a theme-specific drawable and text
     * alpha for voteRed. The bar colors are set in the same way.
     */
    public void voteLeft() {
        voteBackgroudView.setSimpleColor(Color.parseColor("#4B5FE1"), Color.parseColor("#20DE4D42"));
        right.setTextColor(Color.parseColor("#40DE4D42"));
        right.setText(mContext.getResources().getString(R.string.ksite_vote));
        right.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_red_already));
        voteRed.setBackground(ContextCompat.getDrawable(mContext, appTheme == AppTheme.DARK ? R.drawable.vote_round_red_already_dark : R.drawable.vote_round_red_already));
        voteRed.setTextColor(appTheme == AppTheme.DARK ? Color.parseColor("#40ffffff") : Color.parseColor("#60ffffff"));
        left.setTextColor(Color.parseColor("#FF4B5FE1"));
        left.setText(mContext.getResources().getString(R.string.ksite_voted));
        left.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_blue));
        voteBlue.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_blue));
        voteBlue.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Mirror of voteLeft: the second option is drawn as chosen and the first is faded.
     */
    public void voteRight() {
        voteBackgroudView.setSimpleColor(Color.parseColor("#204B5FE1"), Color.parseColor("#DE4D42"));
        left.setTextColor(Color.parseColor("#404B5FE1"));
        left.setText(mContext.getResources().getString(R.string.ksite_vote));
        left.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_blue_already));
        voteBlue.setBackground(ContextCompat.getDrawable(mContext, appTheme == AppTheme.DARK ? R.drawable.vote_round_blue_already_dark : R.drawable.vote_round_blue_already));
        voteBlue.setTextColor(appTheme == AppTheme.DARK ? Color.parseColor("#40ffffff") : Color.parseColor("#60ffffff"));
        right.setTextColor(Color.parseColor("#FFDE4D42"));
        right.setText(mContext.getResources().getString(R.string.ksite_voted));
        right.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_red));
        voteRed.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_red));
        voteRed.setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * Ended state for the two-option bar. It first fades both sides. If the user had voted,
     * voteLeft or voteRight then restyles the chosen side, overriding the faded frame and text
     * color set just above. With no choice, both labels read vote but the round buttons keep full
     * styling.
     */
    public void endVote() {
        isFinish = true;
        right.setTextColor(Color.parseColor("#40DE4D42"));
        right.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_red_already));
        left.setTextColor(Color.parseColor("#404B5FE1"));
        left.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_blue_already));

        if (!voteDao.getChoice().equals("0")) {
            if (voteDao.getChoice().equals(voteDao.getOptions().get(0).getId())) {
                left.setText(mContext.getResources().getString(R.string.ksite_voted));
                right.setText(mContext.getResources().getString(R.string.ksite_vote));
                voteLeft();
            } else {
                left.setText(mContext.getResources().getString(R.string.ksite_vote));
                right.setText(mContext.getResources().getString(R.string.ksite_voted));
                voteRight();
            }
        } else {
            left.setText(mContext.getResources().getString(R.string.ksite_vote));
            right.setText(mContext.getResources().getString(R.string.ksite_vote));
            voteBlue.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_blue));
            voteBlue.setTextColor(Color.parseColor("#ffffff"));
            voteRed.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_red));
            voteRed.setTextColor(Color.parseColor("#ffffff"));
            voteBackgroudView.setSimpleColor(Color.parseColor("#4B5FE1"), Color.parseColor("#DE4D42"));
        }
        // A total of zero gives a neutral 0.5 weight; otherwise the weight is option 0's count.
        voteBackgroudView.setWeight(voteDao.getVotingNums() == 0 ? 0.5f : (float) voteDao.getOptions().get(0).getNums());
        voteBackgroudView.setWeightText();
        // When both options have zero votes, the bar labels are set to 0 and 0 after the generic
        // label update.
        if (voteDao.getOptions().get(0).getNums() == 0 && voteDao.getOptions().get(1).getNums() == 0)
            voteBackgroudView.setWeightText(0, 0);
        voteBackgroudView.invalidate();
    }

    /**
     * Open state for a user who has not voted and is not the creator. With two options the bar is
     * neutral at 0.5, its labels are cleared, and both sides are active. Any other option count
     * rebuilds the rows.
     */
    public void resetVote() {
        if (voteDao.getOptions().size() == 2) {
            recyclerView.setVisibility(GONE);
            simpleVote.setVisibility(VISIBLE);
            voteBackgroudView.setSimple(true);
            voteBackgroudView.setWeight(0.5f);
            left.setText(mContext.getResources().getString(R.string.ksite_vote));
            left.setTextColor(Color.parseColor("#FF4B5FE1"));
            left.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_blue));
            voteBlue.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_blue));
            voteBlue.setTextColor(Color.parseColor("#ffffff"));
            right.setText(mContext.getResources().getString(R.string.ksite_vote));
            right.setTextColor(Color.parseColor("#FFDE4D42"));
            right.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_red));
            voteRed.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_red));
            voteRed.setTextColor(Color.parseColor("#ffffff"));
            voteBackgroudView.setSimpleColor(Color.parseColor("#4B5FE1"), Color.parseColor("#DE4D42"));
            voteBackgroudView.cleanWeightText();
            voteBackgroudView.invalidate();
        } else {
            recyclerView.setVisibility(VISIBLE);
            simpleVote.setVisibility(GONE);
            voteBackgroudView.setSimple(false);
            // Same sort rule as refreshData. Here it holds when the poll has ended or when the
            // viewer is the creator.
            if (voteDao.isFinish() || !voteDao.getChoice().equals("0") || voteDao.getUserid().equals(Config.getInstance().getUserId()))
                sort(voteDao.getOptions());
            setoptionList();
        }
    }

    /**
     * Creator preview of an open poll with no choice. Both sides stay fully active, but the bar
     * and its labels show the current split. Example: zero total votes gives weight 0.5 and labels
     * of 0 and 0.
     */
    public void showVote() {
        recyclerView.setVisibility(GONE);
        simpleVote.setVisibility(VISIBLE);
        voteBackgroudView.setSimple(true);

        float weight = (float) voteDao.getOptions().get(0).getNums();
        voteBackgroudView.setWeight(voteDao.getVotingNums() == 0 ? 0.5f : weight);

        left.setText(mContext.getResources().getString(R.string.ksite_vote));
        left.setTextColor(Color.parseColor("#FF4B5FE1"));
        left.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_blue));
        voteBlue.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_blue));
        voteBlue.setTextColor(Color.parseColor("#ffffff"));
        right.setText(mContext.getResources().getString(R.string.ksite_vote));
        right.setTextColor(Color.parseColor("#FFDE4D42"));
        right.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_frame_red));
        voteRed.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vote_round_red));
        voteRed.setTextColor(Color.parseColor("#ffffff"));
        voteBackgroudView.setSimpleColor(Color.parseColor("#4B5FE1"), Color.parseColor("#DE4D42"));
        voteBackgroudView.setWeightText();
        if (voteDao.getVotingNums() == 0)
            voteBackgroudView.setWeightText(0, 0);
        voteBackgroudView.invalidate();


    }

    /**
     * An index outside the option list is ignored without feedback. isVoling and choice are set
     * before the request, and the callback clears isVoling on success and failure alike. Example:
     * tapping row 2 of a sorted four-option list votes for the option now at position 2, the same
     * one the row displays.
     */
    public void voting(int index) {
        if (index >= 0 && index < voteDao.getOptions().size()) {
            isVoling = true;
            VoteDao.OptionsDao dao = voteDao.getOptions().get(index);
            choice = dao.getId();
            VotingTask.voting(dao.getVotingId(), dao.getId(), new OnTaskFinishedListener<VotingTask.Voting>() {
                @Override
                public void onTaskFinished(int resultCode, String resultText, VotingTask.Voting model) {
                    isVoling = false;
                    if (Result.isSuccess(resultCode) && model != null) {
                        Misc.showToast(mContext, mContext.getResources().getString(R.string.vote_success));
                        // Total and options are replaced with the server's copy.
                        // refreshNumberAndTime runs between these two steps, and it reads only the
                        // total and the finish time.
                        voteDao.setVotingNums(model.getTotal());
                        refreshNumberAndTime();
                        voteDao.setOptions(model.getItems());
                        // A null choice falls back to the "0" no-choice marker.
                        voteDao.setChoice(choice == null ? "0" : choice);
                        if (voteDao.getOptions().size() == 2) {
                            // If the poll ended meanwhile, the bar is drawn as ended. The early
                            // return skips showShare, setVoting and the event post in this case.
                            if (voteDao.isFinish()) {
                                endVote();
                                return;
                            } else {
                                // The side is chosen by comparing option 0's id with the submitted
                                // choice. Any other id, including a missing one, selects the right
                                // side.
                                if (voteDao.getOptions().get(0).getId().equals(choice)) {
                                    voteLeft();
                                } else {
                                    voteRight();
                                }
                                refreshSimpleVote((float) voteDao.getOptions().get(0).getNums());
                            }
                        } else {
                            // Because choice was just recorded, this condition holds whenever the
                            // submitted id is not "0", so the rows are usually re-sorted by the
                            // new counts.
                            if (voteDao.isFinish() || !voteDao.getChoice().equals("0") || voteDao.getUserid().equals(Config.getInstance().getUserId()))
                                sort(voteDao.getOptions());
                            // Turning animation on makes setoptionList slide the labels and fade
                            // in the percentages of the rebuilt rows.
                            animation = true;
                            setoptionList();
                        }
                        showShare();
                        voteDao.setVoting(true);
                        // The same VoteDao instance is posted, so subscribers see the model this
                        // view just changed.
                        EventBus.getDefault().post(new RefreshEvent("refresh_vote", voteDao));
                    } else {
                        Misc.showToast(mContext, resultText);
                    }
                }
            }, null);
        }
    }


    /**
     * Reuses UninterestDialog as a one-item menu whose only entry is the cancel-vote label.
     * Nothing is sent until that entry is picked.
     */
    public void cancelVote() {
        GetUninterestTask.Uninterest.OptionsBean bean = new GetUninterestTask.Uninterest.OptionsBean();
        bean.setName(mContext.getResources().getString(R.string.ksite_cancel_vote));
        List<GetUninterestTask.Uninterest.OptionsBean> list = new ArrayList<>();
        list.add(bean);
        uninterestDialog = new UninterestDialog(activity, list);
        uninterestDialog.setCallback(new UninterestDialog.UninterestSelectedCallback() {
            @Override
            public void onItemClick(GetUninterestTask.Uninterest.OptionsBean item) {
                uninterestDialog.dismiss();
                // Looks up the voting id of the option matching the current choice. If no option
                // matches, an empty id is sent.
                String votingId = "";
                for (int i = 0; i < voteDao.getOptions().size(); i++) {
                    if (voteDao.getChoice().equals(voteDao.getOptions().get(i).getId())) {
                        votingId = voteDao.getOptions().get(i).getVotingId();
                        break;
                    }
                }
                VotingTask.cancelVote(votingId, new OnTaskFinishedListener<VotingTask.Voting>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultText, VotingTask.Voting model) {
                        if (Result.isSuccess(resultCode) && model != null) {
                            Misc.showToast(mContext, mContext.getResources().getString(R.string.cancel_vote_success));
                            // On success the model goes back to no choice ("0"), the share row
                            // hides, and the view is redrawn without animation.
                            animation = false;
                            voteDao.setVotingNums(model.getTotal());
                            voteDao.setOptions(model.getItems());
                            voteDao.setChoice("0");
                            refreshNumberAndTime();
                            voteDao.setVoting(false);
                            shareLayout.setVisibility(GONE);
                            // Ended two-option polls draw as ended, and a creator's two-option
                            // poll draws the preview. Every other case, including the list layout,
                            // goes to resetVote.
                            if (voteDao.getOptions().size() == 2 && voteDao.isFinish()) {
                                endVote();
                            } else if (voteDao.getOptions().size() == 2 && voteDao.getUserid().equals(Config.getInstance().getUserId())) {
                                showVote();
                            } else {
                                resetVote();
                            }
                            EventBus.getDefault().post(new RefreshEvent("refresh_vote", voteDao));
                        } else {
                            Misc.showToast(mContext, resultText);
                        }
                    }
                }, null);
            }
        });
        uninterestDialog.show();
    }

    public void showHint() {
        if (hint != null)
            hint.setVisibility(VISIBLE);
    }

    /**
     * Stores the flag only and does not call the superclass, so the View's own clickable state is
     * unchanged; only the handlers here read this flag.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void hideShare() {
        if (shareLayout != null)
            shareLayout.setVisibility(GONE);
    }

    public void hideAuthor() {
        if (promoter != null)
            promoter.setVisibility(GONE);
    }

    /**
     * Rebuilds every row from voteDao's current option list. removeAllViews comes first so
     * repeated calls do not stack rows. Each row's tag is its index in that list at build time,
     * and a tap votes for that index.
     */
    public void setoptionList() {
        recyclerView.removeAllViews();
        for (int i = 0; i < voteDao.getOptions().size(); i++) {
            final View v = LayoutInflater.from(getContext()).inflate(R.layout.item_vote, recyclerView, false);
            final TextView item_text_selected = v.findViewById(R.id.item_text_selected);
            final IconTextView icon = v.findViewById(R.id.icon);
            final TextView chg = v.findViewById(R.id.chg);
            final TextView item_text_selected_finish = v.findViewById(R.id.item_text_selected_finish);
            final IconTextView icon_finish = v.findViewById(R.id.icon_finish);
            final VoteBackgroudView item_back = v.findViewById(R.id.item_back);
            v.setTag(i);

            v.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Same gate chain as the bar controls, with the first two checks merged.
                    if (!clickable || voteDao == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (voteDao.isFinish()) {
                        if (!isFinish) {
                            refreshData(voteDao, activity);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(activity);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!voteDao.getChoice().equals("0")) {
                        cancelVote();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (isVoling) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    int index = (int) v.getTag();
                    voting(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Captured as final for the posted Runnable below.
            final VoteDao.OptionsDao option = voteDao.getOptions().get(i);

            item_text_selected.setText(option.getValue());
            item_text_selected_finish.setText(option.getValue());
            chg.setText(Misc.DoubleToPercent(option.getNums(), 0));


            // Ended rows show the final text and percentage in textColor on the finish background.
            // The check icon appears only on the user's chosen option. isFinish is set here too,
            // so the click handlers stop redrawing.
            if (voteDao.isFinish()) {
                isFinish = true;
                item_text_selected.setVisibility(INVISIBLE);
                icon.setVisibility(INVISIBLE);
                item_text_selected_finish.setVisibility(VISIBLE);
                chg.setVisibility(VISIBLE);
                chg.setText(Misc.DoubleToPercent(option.getNums(), 0));
                chg.setTextColor(textColor);
                item_text_selected_finish.setText(option.getValue());
                item_text_selected_finish.setTextColor(textColor);
                item_back.setWeight((float) option.getNums());
                item_back.setSelectedBackgroundPaintColor(finishBackground);
                item_back.setmSelected(true, false);
                chg.setAlpha(1);
                icon_finish.setTextColor(textColor);
                if (option.getId().equals(voteDao.getChoice())) {
                    icon_finish.setVisibility(VISIBLE);
                } else {
                    icon_finish.setVisibility(INVISIBLE);
                }
            } else {
                // Voted but still open. While animating, the moving label is shown and the static
                // one hidden; otherwise the static label is shown.
                if (!voteDao.getChoice().equals("0")) {
                    icon.setVisibility(INVISIBLE);
                    if (animation) {
                        item_text_selected.setVisibility(VISIBLE);
                        item_text_selected_finish.setVisibility(INVISIBLE);
                    } else {
                        if (voteDao.getUserid().equals(Config.getInstance().getUserId())) {
                            item_text_selected.setVisibility(INVISIBLE);
                            item_text_selected_finish.setVisibility(VISIBLE);
                        } else {
                            item_text_selected.setVisibility(INVISIBLE);
                            item_text_selected_finish.setVisibility(VISIBLE);
                        }
                    }
                    chg.setVisibility(VISIBLE);
                    // The chosen row uses the theme's text_normal color for its labels and
                    // percentage; the others use textColor and chgColor. While animating, the
                    // chosen row's icon is shown by the Runnable instead.
                    if (option.getId().equals(voteDao.getChoice())) {
                        item_text_selected.setTextColor(ContextCompat.getColor(mContext, Misc.getThemeResource(mContext, R.attr.text_normal)));
                        item_text_selected_finish.setTextColor(ContextCompat.getColor(mContext, Misc.getThemeResource(mContext, R.attr.text_normal)));
                        chg.setTextColor(ContextCompat.getColor(mContext, Misc.getThemeResource(mContext, R.attr.text_normal)));
                        if (!animation) icon_finish.setVisibility(VISIBLE);
                    } else {
                        item_text_selected.setTextColor(textColor);
                        item_text_selected_finish.setTextColor(textColor);
                        chg.setTextColor(chgColor);
                        icon_finish.setVisibility(INVISIBLE);
                    }

                    // The percentage starts transparent when animating, so the 0-to-1 alpha
                    // animator below fades it in.
                    if (animation) {
                        chg.setAlpha(0);
                    } else {
                        chg.setAlpha(1);
                    }
                    item_back.setWeight((float) option.getNums());
                    // Only the chosen row gets backgroundColorSelected. A row with zero votes
                    // passes false to setmSelected.
                    item_back.setSelectedBackgroundPaintColor(option.getId().equals(voteDao.getChoice()) ? backgroundColorSelected : backgroundColor);
                    item_back.setmSelected(option.getNums() > 0, animation);
                } else {
                    icon.setVisibility(GONE);
                    item_text_selected.setText(option.getValue());
                    item_text_selected.setTextColor(Color.parseColor("#6482D9"));
                    item_back.setSelectedBackgroundPaintColor(backgroundColor);
                    item_back.setmSelected(false, false);
                    item_text_selected_finish.setVisibility(INVISIBLE);
                    item_text_selected.setVisibility(VISIBLE);
                    icon_finish.setVisibility(INVISIBLE);
                    if (voteDao.getUserid().equals(Config.getInstance().getUserId())) {//创建者
                        chg.setVisibility(VISIBLE);
                        item_text_selected_finish.setVisibility(VISIBLE);
                        item_text_selected.setVisibility(INVISIBLE);
                        item_back.setWeight((float) option.getNums());
                        item_back.setSelectedBackgroundPaintColor(backgroundColorSelected);
                        item_text_selected_finish.setTextColor(ContextCompat.getColor(mContext, Misc.getThemeResource(mContext, R.attr.text_normal)));
                        item_back.setmSelected(option.getNums() > 0, animation);
                        chg.setTextColor(chgColor);
                    } else {
                        chg.setVisibility(INVISIBLE);
                        item_text_selected_finish.setVisibility(INVISIBLE);
                        item_text_selected.setVisibility(VISIBLE);
                    }
                }
            }
            // Posting defers the measuring until the row has been laid out, so getMeasuredWidth is
            // valid. translationX equals dpToPx(30) minus half the free width. Example: row 600px,
            // text 200px, 30dp = 90px gives 90 - 200 = -110. A label centered at 200px therefore
            // ends with its left edge at 90px.
            if (animation) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        float itemTextWidth = item_text_selected.getPaint().measureText(option.getValue());
                        float viewWidth = v.getMeasuredWidth();
                        float translationX = (float) (Misc.dpToPx(30) - (viewWidth - itemTextWidth) * 0.5);
                        // animation is read again when the Runnable runs, because a cancel between
                        // posting and running resets it to false.
                        if (animation) {
                            ObjectAnimator.ofFloat(item_text_selected, "translationX", translationX).setDuration(1000).start();
                            ObjectAnimator.ofFloat(icon, "translationX", translationX).setDuration(1000).start();
                            ObjectAnimator.ofFloat(chg, "alpha", 0, 1).setDuration(1000).start();
                        }
                        // Without animation, an ended poll or an existing choice moves the labels
                        // to their final offset at once.
                        if (voteDao.isFinish() || (!animation && !voteDao.getChoice().equals("0"))) {
                            item_text_selected.setTranslationX(translationX);
                            icon.setTranslationX(translationX);
                        }
                        // For open polls the arrow icon shows only on the chosen option.
                        item_text_selected.setVisibility(VISIBLE);
                        if (!voteDao.isFinish()) {
                            if (option.getId().equals(voteDao.getChoice())) icon.setVisibility(VISIBLE);
                            else icon.setVisibility(INVISIBLE);
                        }
                    }
                });
            }
            recyclerView.addView(v);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public SourceDao getDao() {
        return dao;
    }

    public VoteDao getVoteDao() {
        return voteDao;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    /**
     * Sorts in place by count, highest first. Collections.sort is stable, so options with equal
     * counts keep their relative order.
     */
    public void sort(List<VoteDao.OptionsDao> list) {
        if (list != null && list.size() > 0)
            Collections.sort(list, new Comparator<VoteDao.OptionsDao>() {
                @Override
                public int compare(VoteDao.OptionsDao o1, VoteDao.OptionsDao o2) {
                    if (o1.getNums() > o2.getNums()) {
                        return -1;
                    } else if (o1.getNums() < o2.getNums()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
    }
}
