/*
 * Shows a full-screen animated menu of up to five option rows, whose meaning depends on a type
 * extra: posting choices inside a tribe (add), creating a tribe (create), or buy and sell ads
 * (create_ad). A static start method packs the type and permission flags into the Intent. onCreate
 * reads them back with per-flag defaults, relabels and enables rows in updateMenuForType, loads
 * the animations, and plays the entry animation. Taps go to the bound onClick, which checks the
 * same flags before opening the next screen and finishing; the create path first asks the server
 * through GetCanCreateTribeTask. The touch listener scales only rows that were enabled.
 */
package com.ralrinia.app;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanCreateTribeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * The activity is its own touch listener so that enabled rows scale while pressed. onTouch returns
 * false, so the row's click listener still fires.
 */
public class TribeMenuActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * These Intent extra keys are shared by the start methods and onCreate. A caller that builds
     * its own Intent must use these exact keys, or onCreate falls back to its defaults.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    /**
     * These are the values of EXTRA_TYPE that updateMenuForType and onClick switch on. With any
     * other value the layout keeps its defaults, and only the close, vote and security-trade rows
     * can still act.
     */
    public static final String TYPE_ADD = "add";
    public static final String TYPE_CREATE = "create";
    public static final String TYPE_CREATE_AD = "create_ad";
    public static final String EXTRA_CAN_POST_ESSAY = "type_can_post_essay";
    public static final String EXTRA_CAN_POST_ARTICLE = "type_can_post_article";
    public static final String EXTRA_CAN_POST_RECHARGEABLE = "type_can_post_rechargeable";
    public static final String EXTRA_CAN_POST_ONLY_ARTICLE = "type_can_post_only_article";
    public static final String EXTRA_CAN_POST_VOTING = "type_can_post_voting";
    public static final String EXTRA_CAN_REDPACKET = "type_can_redpacket";
    public static final String EXTRA_CAN_SECURITY_TRADE = "type_can_security_trade";
    public static final String EXTRA_SHOW_TIP = "type_show_tip";
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_TOPIC_NAME = "topic_name";

    /**
     * Read once in onCreate and never reassigned. It must be non-null, because a switch on a null
     * String throws NullPointerException in both updateMenuForType and onClick. Every start method
     * therefore puts a type.
     */
    private String type;

    /**
     * Each of these is loaded once in initAnimations and reused. The in and out animations are
     * started on all five rows at the same moment.
     */
    private Animation buttonInAnimation;
    /**
     * Carries a listener, set in initAnimations, that hides mPanel when the animation ends.
     */
    private Animation buttonOutAnimation;
    private Animation buttonScaleToLargeAnimation;
    private Animation buttonScaleToSmallAnimation;
    private Animation closeRotateAnimation;

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.label_one_img)
    ImageView mLabelOneImg;
    @Bind(R.id.label_one_text)
    TextView mLabelOneText;
    @Bind(R.id.label_one)
    LinearLayout mLabelOne;
    @Bind(R.id.label_two_img)
    ImageView mLabelTwoImg;
    @Bind(R.id.label_two_text)
    TextView mLabelTwoText;
    @Bind(R.id.label_two)
    LinearLayout mLabelTwo;
    @Bind(R.id.close)
    IconTextView mClose;
    @Bind(R.id.panel)
    RelativeLayout mPanel;
    @Bind(R.id.close_layout)
    LinearLayout mCloseLayout;
    @Bind(R.id.label_three_img)
    ImageView mLabelThreeImg;
    @Bind(R.id.label_three_text)
    TextView mLabelThreeText;
    @Bind(R.id.label_three)
    LinearLayout mLabelThree;
    @Bind(R.id.label_four_img)
    ImageView mLabelFourImg;
    @Bind(R.id.label_four_text)
    TextView mLabelFourText;
    @Bind(R.id.label_four)
    LinearLayout mLabelFour;
    @Bind(R.id.label_five_img)
    ImageView mLabelFiveImg;
    @Bind(R.id.label_five_text)
    TextView mLabelFiveText;
    @Bind(R.id.label_five)
    LinearLayout mLabelFive;
    @Bind(R.id.group2)
    LinearLayout mGroup2;

    /**
     * These permission flags are copied from the Intent in onCreate. Each one decides both how its
     * row is drawn and whether a tap on that row does anything.
     */
    private boolean canPostEssay;
    private boolean canPostArticle;
    private boolean canPostRechargeable;
    private boolean showTip;
    private boolean canPostOnlyArticle;
    private boolean canPostVoting;
    /**
     * Null when the menu was started through startWithType. It is then passed on as null to any
     * screen a row opens.
     */
    private String tribeId;
    private boolean canRedPacket;
    @Bind(R.id.red_dot)
    TextView mRedDot;
    private boolean canSecurityTrade;
    /**
     * Both are null unless startWithTopic was used, because getStringExtra returns null for a
     * missing key.
     */
    private String topicId;
    private String topicName;

    /**
     * Puts every posting flag explicitly but no topic extras. Screens opened from here therefore
     * receive a null topicId and topicName.
     */
    public static void startWithFlags(Context context, String type,
                                      String tribeId,
                                      boolean canPostEssay,
                                      boolean canPostArticle,
                                      boolean canPostRechargeable,
                                      boolean canPostVoting,
                                      boolean canRedPacket,
                                      boolean canSecurityTrade,
                                      boolean showTip) {
        Intent intent = new Intent(
                context,
                TribeMenuActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_CAN_POST_ESSAY, canPostEssay);
        intent.putExtra(EXTRA_CAN_POST_ARTICLE, canPostArticle);
        intent.putExtra(EXTRA_CAN_POST_RECHARGEABLE, canPostRechargeable);
        intent.putExtra(EXTRA_CAN_POST_VOTING, canPostVoting);
        intent.putExtra(EXTRA_CAN_REDPACKET, canRedPacket);
        intent.putExtra(EXTRA_CAN_SECURITY_TRADE, canSecurityTrade);
        intent.putExtra(EXTRA_SHOW_TIP, showTip);
        // On Lollipop and later the activity starts with a scene transition built from context.
        // That requires context to be a BaseActivity; any other Context, such as an application
        // context, makes the cast throw ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation((BaseActivity) context).toBundle());
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * Same as startWithFlags, plus the topic id and name. The add-type rows forward these to the
     * publishing, vote and trade screens.
     */
    public static void startWithTopic(Context context, String type,
                                      String tribeId,
                                      boolean canPostEssay,
                                      boolean canPostArticle,
                                      boolean canPostRechargeable,
                                      boolean canPostVoting,
                                      boolean canRedPacket,
                                      boolean canSecurityTrade,
                                      boolean showTip,
                                      String topicId,
                                      String topicName) {
        Intent intent = new Intent(
                context,
                TribeMenuActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_CAN_POST_ESSAY, canPostEssay);
        intent.putExtra(EXTRA_CAN_POST_ARTICLE, canPostArticle);
        intent.putExtra(EXTRA_CAN_POST_RECHARGEABLE, canPostRechargeable);
        intent.putExtra(EXTRA_CAN_POST_VOTING, canPostVoting);
        intent.putExtra(EXTRA_CAN_REDPACKET, canRedPacket);
        intent.putExtra(EXTRA_CAN_SECURITY_TRADE, canSecurityTrade);
        intent.putExtra(EXTRA_SHOW_TIP, showTip);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation((BaseActivity) context).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Forces the article and rechargeable flags on. The essay, voting, red-packet and
     * security-trade flags are not put, so onCreate uses its defaults for them: essay true, the
     * rest false. Setting canPostOnlyArticle removes the post row when the type is add.
     */
    public static void startOnlyArticle(Context context,
                                        String type,
                                        String tribeId,
                                        boolean canPostOnlyArticle,
                                        boolean showTip) {
        Intent intent = new Intent(
                context,
                TribeMenuActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_CAN_POST_ONLY_ARTICLE, canPostOnlyArticle);
        intent.putExtra(EXTRA_CAN_POST_ARTICLE, true);
        intent.putExtra(EXTRA_CAN_POST_RECHARGEABLE, true);
        intent.putExtra(EXTRA_SHOW_TIP, showTip);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation((BaseActivity) context).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Puts only the type, which suits create and create_ad. Every flag then takes onCreate's
     * default, so essay and article come out true. The label_one and label_two branches in onClick
     * need exactly those two flags.
     */
    public static void startWithType(Context context, String type) {
        Intent intent = new Intent(
                context,
                TribeMenuActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation((BaseActivity) context).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the window rejects it. The same
        // one-second fade is used for both entering and leaving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            fade.setDuration(1000);
            getWindow().setEnterTransition(fade);
            getWindow().setExitTransition(fade);
        }
        setContentView(R.layout.activity_tribe_menu);
        // Binding follows setContentView because every bound view is required. All the view fields
        // are usable from here on.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        // The defaults differ by flag. Essay and article default to true and every other flag to
        // false, so a caller that omits them gets only the first two rows enabled under add.
        canPostEssay = getIntent().getBooleanExtra(EXTRA_CAN_POST_ESSAY, true);
        canPostArticle = getIntent().getBooleanExtra(EXTRA_CAN_POST_ARTICLE, true);
        canPostRechargeable = getIntent().getBooleanExtra(EXTRA_CAN_POST_RECHARGEABLE, false);
        showTip = getIntent().getBooleanExtra(EXTRA_SHOW_TIP, false);
        canPostOnlyArticle = getIntent().getBooleanExtra(EXTRA_CAN_POST_ONLY_ARTICLE, false);
        canPostVoting = getIntent().getBooleanExtra(EXTRA_CAN_POST_VOTING, false);
        canRedPacket = getIntent().getBooleanExtra(EXTRA_CAN_REDPACKET, false);
        canSecurityTrade = getIntent().getBooleanExtra(EXTRA_CAN_SECURITY_TRADE, false);
        topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        topicName = getIntent().getStringExtra(EXTRA_TOPIC_NAME);
        // The rows are relabelled and hidden before the entry animation starts. showMenu starts
        // the animations that initAnimations loads, so initAnimations must run before it.
        updateMenuForType();
        initAnimations();

        showMenu();
    }

    /**
     * Rewrites the rows for the current type. Under add, each row's flag picks one of two looks.
     * Enabled means normal text colour and this activity as touch listener. Disabled means a
     * 0.4-alpha icon, disabled text colour and no touch listener. A disabled row keeps its click
     * listener, but onClick checks the same flag before acting. Rows four and five are touched
     * only in the add case.
     */
    private void updateMenuForType() {
        switch (type) {
            case TYPE_ADD:
                // With showTip, the title is the tip string formatted with the host that
                // AppSession resolves, and the text is made selectable.
                if (showTip) {
                    mTitle.setText(String.format(
                            getResources().getString(R.string.tribe_select_types_tip),
                            AppSession.getInstance().resolveHost("k.example")
                    ));
                    mTitle.setTextIsSelectable(true);
                } else {
                    mTitle.setText(R.string.tribe_select_article_types);
                }


                // shouldHideExtraOptions hides group2 and the red-packet row together. label_five
                // is checked against the same setting further down, but only when canSecurityTrade
                // is true; otherwise its visibility is left as in the layout.
                if (AppSession.getInstance().shouldHideExtraOptions()) {
                    mGroup2.setVisibility(View.GONE);
                    mLabelThree.setVisibility(View.GONE);
                } else {
                    mGroup2.setVisibility(View.VISIBLE);
                    mLabelThree.setVisibility(View.VISIBLE);
                }

                // Only canPostOnlyArticle removes the post row, and startOnlyArticle is the start
                // method that sets it.
                if (canPostOnlyArticle) {
                    mLabelOne.setVisibility(View.GONE);
                } else {
                    mLabelOne.setVisibility(View.VISIBLE);
                }
                mLabelOneText.setText(R.string.tribe_post);
                if (canPostEssay) {
                    mLabelOneText.setAlpha(1.0f);
                    mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_feed));
                    mLabelOneText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_normal)));
                    mLabelOne.setOnTouchListener(this);
                } else {
                    mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_feed));
                    mLabelOneImg.setAlpha(0.4f);
                    mLabelOneText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_disable)));
                }

                mLabelTwoText.setText(R.string.tribe_article);
                if (canPostArticle) {
                    mLabelTwoText.setAlpha(1.0f);
                    mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelTwoText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_normal)));
                    mLabelTwo.setOnTouchListener(this);
                } else {
                    mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelTwoImg.setAlpha(0.4f);
                    mLabelTwoText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_disable)));
                }

                mLabelThreeText.setText(R.string.tip_red_packet);
                if (canRedPacket) {
                    mLabelThreeText.setAlpha(1.0f);
                    mLabelThreeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_feed_first));
                    mLabelThree.setOnTouchListener(this);
                    mLabelThreeText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_normal)));
                } else {
                    mLabelThreeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelThreeImg.setAlpha(0.4f);
                    mLabelThreeText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_disable)));
                }

                mLabelFourText.setText(R.string.vote);
                if (canPostVoting) {
                    mLabelFourText.setAlpha(1.0f);
                    mLabelFourImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_vote));
                    mLabelFourText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_normal)));
                    mLabelFour.setOnTouchListener(this);
                } else {
                    mLabelFourImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_vote));
                    mLabelFourImg.setAlpha(0.4f);
                    mLabelFourText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_disable)));
                }

                mLabelFiveText.setText(R.string.guarantee_trade);
                if (canSecurityTrade) {
                    mLabelFive.setVisibility(AppSession.getInstance().shouldHideExtraOptions() ? View.GONE : View.VISIBLE);
                    mLabelFiveText.setAlpha(1.0f);
                    mLabelFiveImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_security_trade));
                    mLabelFive.setOnTouchListener(this);
                    mLabelFiveText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_normal)));
                } else {
                    mLabelFiveImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelFiveImg.setAlpha(0.4f);
                    mLabelFiveText.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(TribeMenuActivity.this, R.attr.text_disable)));
                }

                // Red-dot visibility follows AppSession alone, whatever the flags are. Tapping
                // label_five clears that setting in onClick.
                if (AppSession.getInstance().shouldShowRedDot()) {
                    mRedDot.setVisibility(View.VISIBLE);
                } else {
                    mRedDot.setVisibility(View.GONE);
                }
                break;
            // Hides the third row and relabels the first two. onClick has no create branch for
            // label_two, so only label_one acts here, through requestCreateTribe, provided
            // canPostEssay is true.
            case TYPE_CREATE:
                mLabelThree.setVisibility(View.GONE);
                mTitle.setText(R.string.tribe_select_types);
                mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.ico_create_free_tribe));
                mLabelOneText.setText(R.string.tribe_free);
                mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.ico_create_pay_tribe));
                mLabelTwoText.setText(R.string.tribe_paid);
                // ImageView.setAlpha(int) takes 0 to 255, so 76 gives about 30% opacity (76 / 255
                // ≈ 0.30). That matches the 0.3f set on the text.
                mLabelTwoImg.setAlpha(76);
                mLabelTwoText.setAlpha(0.3f);
                break;
            case TYPE_CREATE_AD:
                mLabelThree.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
                // Builds new LinearLayout params from each icon's current ones and makes both
                // icons 62dp square through UiUtils.dpToPx. The new params replace the old ones on
                // the view.
                LinearLayout.LayoutParams oneImgLayoutParamasCreate = new LinearLayout.LayoutParams(mLabelOneImg.getLayoutParams());
                oneImgLayoutParamasCreate.width = UiUtils.dpToPx(62f);
                oneImgLayoutParamasCreate.height = UiUtils.dpToPx(62f);
                mLabelOneImg.setLayoutParams(oneImgLayoutParamasCreate);
                LinearLayout.LayoutParams twoImgLayoutParmasCreate = new LinearLayout.LayoutParams(mLabelTwoImg.getLayoutParams());
                twoImgLayoutParmasCreate.width = UiUtils.dpToPx(62f);
                twoImgLayoutParmasCreate.height = UiUtils.dpToPx(62f);
                mLabelTwoImg.setLayoutParams(twoImgLayoutParmasCreate);
                mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_create_ad_buy));
                mLabelOneText.setText(R.string.want_to_buy);
                mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_create_ad_sell));
                mLabelTwoText.setText(R.string.want_to_sell);
                break;
        }
    }

    /**
     * Loads the five animations from resources. The out animation gets an end listener that hides
     * the whole panel, so the rows finish their exit before the panel disappears.
     */
    private void initAnimations() {
        buttonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in);
        buttonOutAnimation = AnimationUtils.loadAnimation(this, R.anim.button_out);
        buttonScaleToLargeAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_large);
        buttonScaleToSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_small);
        closeRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.close_rotate);
        buttonOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows the close row, starts the entry animation on all five rows and rotates the close icon.
     * Rows set to GONE in updateMenuForType stay hidden, because starting an animation does not
     * change a view's visibility.
     */
    private void showMenu() {
        if (TYPE_CREATE_AD.equals(type)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        mCloseLayout.setVisibility(View.VISIBLE);
        mLabelOne.startAnimation(buttonInAnimation);
        mLabelTwo.startAnimation(buttonInAnimation);
        mLabelThree.startAnimation(buttonInAnimation);
        mLabelFour.startAnimation(buttonInAnimation);
        mLabelFive.startAnimation(buttonInAnimation);
        mClose.startAnimation(closeRotateAnimation);
    }

    /**
     * Hides the title and close row at once, then starts the exit animation on the rows. mPanel is
     * hidden later by the end listener set in initAnimations.
     */
    private void hideMenu() {
        mTitle.setVisibility(View.GONE);
        mCloseLayout.setVisibility(View.GONE);
        mLabelOne.startAnimation(buttonOutAnimation);
        mLabelTwo.startAnimation(buttonOutAnimation);
        mLabelThree.startAnimation(buttonOutAnimation);
        mLabelFour.startAnimation(buttonOutAnimation);
        mLabelFive.startAnimation(buttonOutAnimation);
    }

    /**
     * hideMenu runs before super.onBackPressed, so the exit animation has started by the time the
     * base class handles back. Taps on the close row reach this method through onClick.
     */
    @Override
    public void onBackPressed() {
        if (!UiUtils.shouldSkipAnimation()) {
            hideMenu();
        }
        super.onBackPressed();
    }

    /**
     * A single handler for the close row and all five option rows. Each row checks its flag first,
     * then branches on type. Every branch that opens a screen also calls finish, so the menu does
     * not stay underneath it. The create branch waits for the server and finishes only when
     * creation is allowed or confirmed.
     */
    @OnClick({R.id.close_layout,
            R.id.label_one, R.id.label_two, R.id.label_three, R.id.label_four, R.id.label_five})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_layout:
                onBackPressed();
                break;
            case R.id.label_one:
                if (canPostEssay) {
                    switch (type) {
                        case TYPE_ADD:
                            PublishEssayActivity.startPublishWithTopic(this, tribeId, topicId, topicName);
                            finish();
                            break;
                        case TYPE_CREATE:
                            requestCreateTribe();
                            break;
                        case TYPE_CREATE_AD:
                            // In create_ad, label_one opens a buy ad and label_two, below, opens a
                            // sell ad, passing the matching TradeType value.
                            OTCCreateAdActivity.startWithTradeType(TribeMenuActivity.this, TradeType.BUY.getValue());
                            finish();
                            break;
                    }
                }
                break;
            case R.id.label_two:
                if (canPostArticle) {
                    switch (type) {
                        case TYPE_ADD:
                            PublishArticleActivity.startWithTopic(this, tribeId, topicId, topicName);
                            finish();
                            break;
                        case TYPE_CREATE_AD:
                            OTCCreateAdActivity.startWithTradeType(TribeMenuActivity.this, TradeType.SELL.getValue());
                            finish();
                            break;
                    }
                }
                break;
            case R.id.label_three:
                if (canRedPacket) {
                    switch (type) {
                        case TYPE_ADD:
                            RedPacketSettingActivity.startWithEssay(this, true);
                            finish();
                            break;
                    }
                }
                break;

            // This branch does not check type. Whenever canPostVoting is true, any type opens the
            // vote settings.
            case R.id.label_four:
                if (canPostVoting) {

                    TribeVoteSettingActivity.start(this, tribeId, topicId, topicName);
                    finish();
                }
                break;

            case R.id.label_five:
                // The red-dot setting is cleared on every tap of this row, even when
                // canSecurityTrade is false and nothing opens.
                AppSession.getInstance().setShowRedDot(false);
                if (canSecurityTrade) {
                    // The tribe id and topic values are passed through. The topic values are null
                    // unless the menu came from startWithTopic.
                    SecuredExchangeCreateActivity.startFromEssay(
                            TribeMenuActivity.this,
                            null,
                            true,
                            tribeId,
                            topicId,
                            topicName
                    );
                    finish();
                }
                break;
        }
    }

    /**
     * Asks the server whether the user may create a tribe, then continues accordingly.
     */
    private void requestCreateTribe() {
        // The result arrives through the listener, which casts data to CanCreateTribeDao. The task
        // must therefore deliver that type or null.
        GetCanCreateTribeTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object data) {
                handleCanCreateResult(code, msg, (GetCanCreateTribeTask.CanCreateTribeDao) data);
            }
        }, null);
    }

    /**
     * A failed code shows msg as a toast. Otherwise can_create picks the outcome: 1 opens
     * TribeChooseAttributeTypeActivity with false and finishes. 0 shows a confirm dialog whose
     * confirm does the same but passes true. -1, 2 and 3 show data's content as a toast. A null
     * data or any other value does nothing, and the menu stays open.
     */
    private void handleCanCreateResult(int code, String msg, GetCanCreateTribeTask.CanCreateTribeDao data) {
        if (Result.isFail(code)) {
            UiUtils.showToast(TribeMenuActivity.this, msg);
        } else {
            if (data != null) {
                switch (data.getCan_create()) {
                    case 1:
                        TribeChooseAttributeTypeActivity.start(TribeMenuActivity.this, TribeNeedPayType.FREE, false);
                        finish();
                        break;
                    case 0:
                        // The dialog uses data's title and content. The two button labels and the
                        // two listeners are listed in the same order, confirm first and cancel
                        // second.
                        BKDialogManager.showDialog(
                                TribeMenuActivity.this,
                                data.getTitle(),
                                data.getContent(),
                                new String[]{
                                        getResources().getString(R.string.confirm),
                                        getResources().getString(R.string.cancel)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirm opens the next screen and closes this
                                                // menu. Cancel only dismisses the dialog and leaves
                                                // the menu open.
                                                TribeChooseAttributeTypeActivity.start(TribeMenuActivity.this, TribeNeedPayType.FREE, true);
                                                TribeMenuActivity.this.finish();
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        }
                                },
                                3);

                        break;
                    case -1:
                    case 2:
                    case 3:
                        UiUtils.showToast(TribeMenuActivity.this, data.getContent());
                        break;
                }
            }
        }
    }


    /**
     * Scales a row up on press and back down on release or cancel. 150 ms after release, whatever
     * animation is still attached is cleared. Returning false leaves the event unconsumed, so the
     * row's click listener still gets the tap.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.startAnimation(buttonScaleToLargeAnimation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.startAnimation(buttonScaleToSmallAnimation);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                    }
                }, 150);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs on every resume, not only on first creation, so the light status bar is applied again
     * each time this menu returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setLightStatusBar(this, true);
    }

}
