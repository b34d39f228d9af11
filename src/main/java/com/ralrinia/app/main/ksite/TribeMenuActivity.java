/*
 * Shows an animated pop-up menu of up to five labelled choices whose meaning depends on the launch
 * type: kinds of post when adding to a tribe, free or paid when creating a tribe, or buy or sell
 * when creating a trade ad. A static startActivity overload packs the type, tribe id, permission
 * flags and optional topic into Intent extras, and onCreate reads them back. initView then sets
 * texts, icons, dimming and touch listeners for that type, and openPanelView plays the entry
 * animations. onClick routes each enabled label to its next screen and finishes this one, except
 * the free-tribe choice, which first asks the server through getCanCreateTribe.
 */
package com.ralrinia.app.main.ksite;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.main.chat.SecuredExchangeCreateActivity;
import com.ralrinia.app.main.trade.otc.OTCCreateAdActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanCreateTribeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Enabled labels register this activity as their touch listener only to animate presses; the
 * actual choice is handled by onClick, which is wired separately for every label.
 */
public class TribeMenuActivity extends BaseActivity implements View.OnTouchListener {

    private TextView mTitle;
    private ImageView mLabelOneImg;
    private TextView mLabelOneText;
    private LinearLayout mLabelOne;
    private ImageView mLabelTwoImg;
    private TextView mLabelTwoText;
    private LinearLayout mLabelTwo;
    private IconTextView mClose;
    private RelativeLayout mPanel;
    private LinearLayout mCloseLayout;
    private ImageView mLabelThreeImg;
    private TextView mLabelThreeText;
    private LinearLayout mLabelThree;
    private ImageView mLabelFourImg;
    private TextView mLabelFourText;
    private LinearLayout mLabelFour;
    private ImageView mLabelFiveImg;
    private TextView mLabelFiveText;
    private LinearLayout mLabelFive;
    /**
     * Second row of labels; hidden together with label three in the simple version when the type
     * is add.
     */
    private LinearLayout mGroup2;
    /**
     * Badge shown in add mode while the saved Config flag is set; tapping label five clears that
     * flag, so the badge is gone the next time the menu opens.
     */
    private TextView mRedDot;

    /**
     * Each animation is a single instance that is started on several views at once; only the out
     * animation has a listener, which hides the whole panel when it ends.
     */
    private Animation mButtonInAnimation, mButtonOutAnimation, mButtonScaleLargeAnimation, mButtonScaleSmallAnimation, mCloseRotateAnimation;

    /**
     * Must be non-null for initView, because a switch on a null String throws
     * NullPointerException; every startActivity overload writes it.
     */
    private String mType, mTribeId; //type 为添加订阅还是创建订阅
    /**
     * Copied from the extras in onCreate: essay and article default to true when absent, and all
     * the others default to false.
     */
    private boolean mCanPostArticle, mCanPostEssay, mCanPostRechargeable, mCanOnlyPostArticle, mCanVoting,  mCanRedPacket,  mCanSecurityTrade;
    /**
     * Used only in add mode, where it swaps the plain title for a formatted, selectable tip.
     */
    private boolean mShowTip;
    /**
     * Set only by the overload that takes a topic, otherwise null; passed on unchanged to the
     * essay, article, vote and secured trade screens.
     */
    private String mTopicId, mTopicName;

    /**
     * Extra keys for the permission flags; each is read back by getBooleanExtra in onCreate with
     * its own default.
     */
    public static final String TYPE_CAN_POST_ESSAY = "type_can_post_essay";
    public static final String TYPE_CAN_POST_ARTICLE = "type_can_post_article";
    public static final String TYPE_CAN_POST_RECHARGEABLE = "type_can_post_rechargeable";
    public static final String TYPE_CAN_POST_ONLY_ARTICLE = "type_can_post_only_article";
    public static final String TYPE_CAN_POST_VOTING = "type_can_post_voting";
    public static final String TYPE_CAN_REDPACKET = "type_can_redpacket";
    public static final String TYPE_CAN_SECURITY_TRADE = "type_can_security_trade";


    /**
     * Extra key for the flag that selects the tip title in add mode.
     */
    public static final String TYPE_SHOW_TIP = "type_show_tip";

    /**
     * Extra keys for the menu type, the topic and the tribe id.
     */
    public static final String TYPE = "type";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_NAME = "topic_name";
    public static final String TRIBE_ID = "tribe_id";
    public static final String TYPE_ADD = "add"; //添加订阅
    public static final String TYPE_CREATE = "create"; //创建订阅 & 收费订阅
    public static final String TYPE_CREATE_AD = "create_ad"; //交易 创建广告

    /**
     * Writes the type, tribe id, six permission flags and the tip flag, but no topic, so the topic
     * fields stay null. The context must be a BaseActivity, because it is cast for the scene
     * transition and any other context throws ClassCastException.
     */
    public static void startActivity(Context c, String type, String tribeId,
                                     boolean canPostEssay, boolean canPostArticle, boolean canPostRechargeable,
                                     boolean canVoting,  boolean canRedpacket, boolean canSecurityTrade,
                                     boolean showTip){
        Intent intent=new Intent(c,TribeMenuActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(TRIBE_ID,tribeId);
        intent.putExtra(TYPE_CAN_POST_ESSAY,canPostEssay);
        intent.putExtra(TYPE_CAN_POST_ARTICLE,canPostArticle);
        intent.putExtra(TYPE_CAN_POST_RECHARGEABLE,canPostRechargeable);
        intent.putExtra(TYPE_CAN_POST_VOTING,canVoting);
        intent.putExtra(TYPE_CAN_REDPACKET,canRedpacket);
        intent.putExtra(TYPE_CAN_SECURITY_TRADE,canSecurityTrade);
        intent.putExtra(TYPE_SHOW_TIP,showTip);
        c.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation((BaseActivity)c).toBundle());
    }
    /**
     * Same as the overload above, plus the topic id and name that the publishing screens receive.
     */
    public static void startActivity(Context c, String type, String tribeId,
                                     boolean canPostEssay, boolean canPostArticle, boolean canPostRechargeable,
                                     boolean canVoting,  boolean canRedpacket, boolean canSecurityTrade,
                                     boolean showTip, String topicId, String topicName){
        Intent intent=new Intent(c,TribeMenuActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(TRIBE_ID,tribeId);
        intent.putExtra(TYPE_CAN_POST_ESSAY,canPostEssay);
        intent.putExtra(TYPE_CAN_POST_ARTICLE,canPostArticle);
        intent.putExtra(TYPE_CAN_POST_RECHARGEABLE,canPostRechargeable);
        intent.putExtra(TYPE_CAN_POST_VOTING,canVoting);
        intent.putExtra(TYPE_CAN_REDPACKET,canRedpacket);
        intent.putExtra(TYPE_CAN_SECURITY_TRADE, canSecurityTrade);
        intent.putExtra(TYPE_SHOW_TIP,showTip);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_NAME, topicName);
        c.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation((BaseActivity)c).toBundle());
    }

    //onlyArticle 为 true 时只显示文章
    public static void startActivity(Context c, String type, String tribeId,
                                     boolean onlyArticle, boolean showTip){
        // Forces article and rechargeable on and leaves essay unset, so it defaults to true;
        // voting, red packet and secured trade are not written, so they default to false and their
        // labels show dimmed.
        Intent intent=new Intent(c,TribeMenuActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(TRIBE_ID,tribeId);
        intent.putExtra(TYPE_CAN_POST_ONLY_ARTICLE,onlyArticle);
        intent.putExtra(TYPE_CAN_POST_ARTICLE,true);
        intent.putExtra(TYPE_CAN_POST_RECHARGEABLE,true);
        intent.putExtra(TYPE_SHOW_TIP,showTip);
        c.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation((BaseActivity)c).toBundle());
    }

    /**
     * Writes only the type: essay and article then default to enabled and the tribe id is null,
     * which suits the create and create-ad types whose onClick branches do not use the tribe id.
     */
    public static void startActivity(Context c, String type){
        Intent intent=new Intent(c,TribeMenuActivity.class);
        intent.putExtra(TYPE,type);
        c.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation((BaseActivity)c).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置支持过度动画
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        //给元素设置间接的动画（渐入渐出）
        Transition explode = new Fade();
        // The same one-second fade instance serves as both the enter and the exit transition.
        explode.setDuration(1000);

        //设置Activity进入的效果
        getWindow().setEnterTransition(explode);
        //设置Activity退出时候效果
        getWindow().setExitTransition(explode);
        // The layout is set only after the window feature request, because Android rejects
        // requestFeature once content has been added.
        setContentView(R.layout.activity_tribe_menu);
        mTitle = (TextView) findViewById(R.id.title);
        mLabelOneImg = (ImageView) findViewById(R.id.label_one_img);
        mLabelOneText = (TextView) findViewById(R.id.label_one_text);
        mLabelOne = (LinearLayout) findViewById(R.id.label_one);
        mLabelTwoImg = (ImageView) findViewById(R.id.label_two_img);
        mLabelTwoText = (TextView) findViewById(R.id.label_two_text);
        mLabelTwo = (LinearLayout) findViewById(R.id.label_two);
        mClose = (IconTextView) findViewById(R.id.close);
        mPanel = (RelativeLayout) findViewById(R.id.panel);
        mCloseLayout = (LinearLayout) findViewById(R.id.close_layout);
        mLabelThreeImg = (ImageView) findViewById(R.id.label_three_img);
        mLabelThreeText = (TextView) findViewById(R.id.label_three_text);
        mLabelThree = (LinearLayout) findViewById(R.id.label_three);
        mLabelFourImg = (ImageView) findViewById(R.id.label_four_img);
        mLabelFourText = (TextView) findViewById(R.id.label_four_text);
        mLabelFour = (LinearLayout) findViewById(R.id.label_four);
        mLabelFiveImg = (ImageView) findViewById(R.id.label_five_img);
        mLabelFiveText = (TextView) findViewById(R.id.label_five_text);
        mLabelFive = (LinearLayout) findViewById(R.id.label_five);
        mGroup2 = (LinearLayout) findViewById(R.id.group2);
        mRedDot = (TextView) findViewById(R.id.red_dot);

        // Every field must be filled before initView, which reads them to decide texts, dimming
        // and visibility.
        mType=getIntent().getStringExtra(TYPE);
        mTribeId=getIntent().getStringExtra(TRIBE_ID);
        mCanPostEssay=getIntent().getBooleanExtra(TYPE_CAN_POST_ESSAY,true);
        mCanPostArticle=getIntent().getBooleanExtra(TYPE_CAN_POST_ARTICLE,true);
        mCanPostRechargeable=getIntent().getBooleanExtra(TYPE_CAN_POST_RECHARGEABLE,false);
        mShowTip=getIntent().getBooleanExtra(TYPE_SHOW_TIP,false);
        mCanOnlyPostArticle=getIntent().getBooleanExtra(TYPE_CAN_POST_ONLY_ARTICLE,false);
        mCanVoting=getIntent().getBooleanExtra(TYPE_CAN_POST_VOTING,false);
        mCanRedPacket=getIntent().getBooleanExtra(TYPE_CAN_REDPACKET,false);
        mCanSecurityTrade=getIntent().getBooleanExtra(TYPE_CAN_SECURITY_TRADE,false);
        mTopicId=getIntent().getStringExtra(TOPIC_ID);
        mTopicName=getIntent().getStringExtra(TOPIC_NAME);
        initView();
        // Every label gets a click listener whatever its flag, so the gating for a disabled label
        // happens inside onClick rather than by withholding the listener.
        findViewById(R.id.close_layout).setOnClickListener(this::onClick);
        findViewById(R.id.label_one).setOnClickListener(this::onClick);
        findViewById(R.id.label_two).setOnClickListener(this::onClick);
        findViewById(R.id.label_three).setOnClickListener(this::onClick);
        findViewById(R.id.label_four).setOnClickListener(this::onClick);
        findViewById(R.id.label_five).setOnClickListener(this::onClick);
        // The animations must be loaded before openPanelView, which starts them; otherwise it
        // would pass null animations to the views.
        initAnimation();
        openPanelView();
    }

    private void initView(){
        // A type that matches no case leaves every label as the layout defines it.
        switch (mType){
            case TYPE_ADD:{
                // The tip text is formatted with the site address from Config and made selectable,
                // so the user can copy it.
                if(mShowTip){
                    mTitle.setText(String.format(getResources().getString(R.string.tribe_select_types_tip), Config.getInstance().getKSiteWebSite("k.bitkan.com")));
                    mTitle.setTextIsSelectable(true);
                }else{
                    mTitle.setText(R.string.tribe_select_article_types);
                }

                // In the simple version, the second row and label three are hidden; otherwise both
                // are made visible explicitly, because the same layout serves every type.
                if (Config.getInstance().isSimpleVersion()) {
                    mGroup2.setVisibility(View.GONE);
                    mLabelThree.setVisibility(View.GONE);
                }else{
                    mGroup2.setVisibility(View.VISIBLE);
                    mLabelThree.setVisibility(View.VISIBLE);
                }
                // With the only-article flag set, the essay label is hidden entirely, not just
                // dimmed.
                if(mCanOnlyPostArticle){
                    mLabelOne.setVisibility(View.GONE);
                }else{
                    mLabelOne.setVisibility(View.VISIBLE);
                }
                mLabelOneText.setText(R.string.ksite_post_trend);
                // Enabled labels get full-alpha text, the normal theme colour and the press
                // animation. Disabled ones get their image at 0.4 alpha and the disabled text
                // colour, and no touch listener, so a tap does not animate and onClick ignores it
                // because the same flag is false.
                if(mCanPostEssay){
                    mLabelOneText.setAlpha(1.0f);
                    mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_feed));
                    mLabelOneText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
                    mLabelOne.setOnTouchListener(this);
                }else{
                    mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_feed));
                    mLabelOneImg.setAlpha(0.4f);
                    mLabelOneText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_disable)));
                }

                mLabelTwoText.setText(R.string.ksite_tribe_article);
                if(mCanPostArticle){
                    mLabelTwoText.setAlpha(1.0f);
                    mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelTwoText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
                    mLabelTwo.setOnTouchListener(this);
                }else{
                    mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelTwoImg.setAlpha(0.4f);
                    mLabelTwoText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_disable)));
                }

                //add red packet
                mLabelThreeText.setText(R.string.ksite_tip_red_packet);
                if(mCanRedPacket){
                    mLabelThreeText.setAlpha(1.0f);
                    mLabelThreeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_feed_first));//todo icon
                    mLabelThree.setOnTouchListener(this);
                    mLabelThreeText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
                }else{
                    mLabelThreeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelThreeImg.setAlpha(0.4f);
                    mLabelThreeText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_disable)));
                }

                //vote
                mLabelFourText.setText(R.string.ksite_vote);
                if(mCanVoting){
                    mLabelFourText.setAlpha(1.0f);
                    mLabelFourImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_vote));
                    mLabelFourText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
                    mLabelFour.setOnTouchListener(this);
                }else{
                    mLabelFourImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_vote));
                    mLabelFourImg.setAlpha(0.4f);
                    mLabelFourText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_disable)));
                }

                // add security trade
                mLabelFiveText.setText(R.string.msg_escrow_trade);
                if(mCanSecurityTrade){
                    // Label five is shown only when secured trade is allowed and this is not the
                    // simple version; when the flag is false, its visibility is left as the layout
                    // sets it.
                    mLabelFive.setVisibility(Config.getInstance().isSimpleVersion()?View.GONE:View.VISIBLE);
                    mLabelFiveText.setAlpha(1.0f);
                    mLabelFiveImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_security_trade));
                    mLabelFive.setOnTouchListener(this);
                    mLabelFiveText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
                }else{
                    mLabelFiveImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tribe_can_post_blog));
                    mLabelFiveImg.setAlpha(0.4f);
                    mLabelFiveText.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_disable)));
                }

                // The badge follows the saved flag rather than any extra, so it persists across
                // launches until label five is tapped.
                if(Config.getInstance().getTribeMenuRedPoints()){
                    mRedDot.setVisibility(View.VISIBLE);
                }else{
                    mRedDot.setVisibility(View.GONE);
                }

                break;
            }
            // Create mode reuses labels one and two for free and paid tribes. The paid label is
            // dimmed (76 of 255 is about 0.3, matching the text alpha) and onClick has no create
            // branch for label two, so only the free choice leads anywhere.
            case TYPE_CREATE:{
                mLabelThree.setVisibility(View.GONE);
                mTitle.setText(R.string.tribe_select_types);
                mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.ico_create_free_tribe));
                mLabelOneText.setText(R.string.tribe_free);
                mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.ico_create_pay_tribe));
                mLabelTwoText.setText(R.string.ksite_tribe_paid);
                // image alpha on a 0..255 scale
                mLabelTwoImg.setAlpha(76);
                mLabelTwoText.setAlpha(0.3f);
                break;
            }
            // Create-ad mode hides the title and label three and enlarges both images to 62 dp,
            // converted to pixels by Misc.dpToPx.
            case TYPE_CREATE_AD:{
                mLabelThree.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
                // New LinearLayout params are seeded from the image's current params, and only the
                // width and height are then overridden.
                LinearLayout.LayoutParams labelOneImgLp = new LinearLayout.LayoutParams(mLabelOneImg.getLayoutParams());
                labelOneImgLp.width = Misc.dpToPx(62.0f);
                labelOneImgLp.height = Misc.dpToPx(62.0f);
                mLabelOneImg.setLayoutParams(labelOneImgLp);
                LinearLayout.LayoutParams labelTwoImgLp = new LinearLayout.LayoutParams(mLabelTwoImg.getLayoutParams());
                labelTwoImgLp.width = Misc.dpToPx(62.0f);
                labelTwoImgLp.height = Misc.dpToPx(62.0f);
                mLabelTwoImg.setLayoutParams(labelTwoImgLp);
                mLabelOneImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_create_ad_buy));
                mLabelOneText.setText(R.string.want_to_buy);
                mLabelTwoImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_create_ad_sell));
                mLabelTwoText.setText(R.string.want_to_sell);
                break;
            }

        }
    }

    /**
     * Loads the five animation resources once; the out animation's listener hides the whole panel
     * when it ends, which finishes the close sequence started by closePanelView.
     */
    private void initAnimation(){
        mButtonInAnimation = (Animation) AnimationUtils.loadAnimation(this, R.anim.button_in);
        mButtonOutAnimation = (Animation) AnimationUtils.loadAnimation(this, R.anim.button_out);
        mButtonScaleLargeAnimation = (Animation) AnimationUtils.loadAnimation(this, R.anim.button_scale_to_large);
        mButtonScaleSmallAnimation = (Animation) AnimationUtils.loadAnimation(this, R.anim.button_scale_to_small);
        mCloseRotateAnimation = (Animation) AnimationUtils.loadAnimation(this, R.anim.close_rotate);
        mButtonOutAnimation.setAnimationListener(new Animation.AnimationListener() {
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


    private void openPanelView(){
        if(TYPE_CREATE_AD.equals(mType)){
            mTitle.setVisibility(View.GONE);
        }else{
            mTitle.setVisibility(View.GONE);
        }
        // The close control is shown, all five labels play the same entry animation, and the close
        // icon rotates.
        mCloseLayout.setVisibility(View.VISIBLE);
        mLabelOne.startAnimation(mButtonInAnimation);
        mLabelTwo.startAnimation(mButtonInAnimation);
        mLabelThree.startAnimation(mButtonInAnimation);
        mLabelFour.startAnimation(mButtonInAnimation);
        mLabelFive.startAnimation(mButtonInAnimation);
        mClose.startAnimation(mCloseRotateAnimation);
    }
    private void closePanelView(){
        // The title and close control disappear at once while the labels animate out; the panel
        // itself is hidden by the out animation's end listener.
        mTitle.setVisibility(View.GONE);
        mCloseLayout.setVisibility(View.GONE);
        mLabelOne.startAnimation(mButtonOutAnimation);
        mLabelTwo.startAnimation(mButtonOutAnimation);
        mLabelThree.startAnimation(mButtonOutAnimation);
        mLabelFour.startAnimation(mButtonOutAnimation);
        mLabelFive.startAnimation(mButtonOutAnimation);
    }

    @Override
    public void onBackPressed() {
        // The close animation is started only when Misc.isCanMultiOperate() returns false; the
        // superclass back handling runs in either case.
        if(!Misc.isCanMultiOperate()) closePanelView();
        super.onBackPressed();
    }

    /**
     * Dispatches on the view id; each label branch first checks its permission flag, then acts
     * according to mType, and finishes this menu after starting the next screen so the menu does
     * not stay behind it.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_layout) {
            onBackPressed();
        } else if (id == R.id.label_one) {
            if(mCanPostEssay){
                if(mType.equals(TYPE_ADD)){
                    PublishEssayActivity.startActivity(this,mTribeId, mTopicId, mTopicName);
                    finish();
                }else if(mType.equals(TYPE_CREATE)){
                    // No finish here; the menu closes only if the server reply leads on to the
                    // next screen.
                    getCanCreateTribe();
                }else if(mType.equals(TYPE_CREATE_AD)){
                    OTCCreateAdActivity.startActivity(this, TradeType.BUY.getId());
                    finish();
                }
            }
        } else if (id == R.id.label_two) {
            // Label two has no create branch, so tapping the paid-tribe choice does nothing.
            if(mCanPostArticle){
                if(mType.equals(TYPE_ADD)){
                    PublishArticleActivity.startActivity(this,mTribeId, mTopicId, mTopicName);
                    finish();
                }else if(mType.equals(TYPE_CREATE_AD)){
                    OTCCreateAdActivity.startActivity(this, TradeType.SELL.getId());
                    finish();
                }
            }
        } else if (id == R.id.label_three) {
            // The red packet screen opens only for TYPE_ADD, and this label checks mCanRedPacket.
            if(mCanRedPacket){
                if(mType.equals(TYPE_ADD)){
                    RedPacketSettingActivity.startActivity(this, true);
                    finish();
                }
            }
        } else if (id == R.id.label_four) {
            // Voting opens the vote settings for any type once the flag is set; only add-mode
            // launches can set it to true.
            if(mCanVoting){
                TribeVoteSettingActivity.startActivity(this, mTribeId, mTopicId, mTopicName);
                finish();
            }
        } else if (id == R.id.label_five) {
            // The badge flag is cleared on every tap of label five, even when secured trade is
            // disabled and nothing opens.
            Config.getInstance().saveTribeMenuRedPoints(false);
            if(mCanSecurityTrade){
                SecuredExchangeCreateActivity.startActivity(this, null, true, mTribeId, mTopicId, mTopicName);
                finish();
            }
        }
    }

    /**
     * Runs the server check asynchronously and acts in its callback: a failure shows the message.
     * Value 0 asks for confirmation, and confirming opens the attribute screen with true and
     * finishes. Value 1 opens it directly with false and finishes. Values -1, 2 and 3 show the
     * returned content as a toast. A null output or any other value does nothing.
     */
    private void getCanCreateTribe() {
        GetCanCreateTribeTask.execute(new OnTaskFinishedListener<GetCanCreateTribeTask.CanCreateTribeDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetCanCreateTribeTask.CanCreateTribeDao output) {
                // On failure, the message is shown and the menu stays open so the user can try
                // again.
                if (Result.isFail(result)) {
                    Misc.showToast(TribeMenuActivity.this, msg);
                    return;
                }

                if (output != null) {
                    switch (output.getCan_create()) {
                        case 0:
                            BKDialogManager.showBKDialog(TribeMenuActivity.this, output.getTitle(), output.getContent(),
                                    new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                                    new DialogInterface.OnClickListener[]{
                                            (dialog, which) -> {
                                                TribeChooseAttributeTypeActivity.startActivity(TribeMenuActivity.this, TribeNeedPayType.FREE, true);
                                                finish();
                                                dialog.dismiss();
                                            },
                                            (dialog, which) -> {
                                                // Cancel only closes the dialog and leaves the menu
                                                // open.
                                                dialog.dismiss();
                                            }},3);
                            break;

                        case 1:
                            TribeChooseAttributeTypeActivity.startActivity(TribeMenuActivity.this, TribeNeedPayType.FREE, false);
                            finish();
                            break;

                        case -1:
                        case 2:
                        case 3:
                            Misc.showToast(TribeMenuActivity.this,output.getContent());
                            break;

                    }


                }
            }
        }, null);
    }


    /* 按下时放大，抬起时恢复 */
    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        // A press starts the enlarge animation; release or cancel starts the shrink animation and
        // clears it 150 ms later, so the label is left with no running animation.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.startAnimation(mButtonScaleLargeAnimation);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                view.startAnimation(mButtonScaleSmallAnimation);

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                    }
                }, 150);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap that this animation decorates.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The translucent status bar is reapplied on every resume, not only on creation.
        StatusBarCompat.translucentStatusBar(this, true);
    }
}
