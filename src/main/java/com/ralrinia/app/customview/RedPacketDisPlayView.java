/*
 * Renders a red packet card for a SourceDao, taking the packet and its owner from the item itself
 * or, when the item is a referrer, from its referrer object. The constructor inflates the layout
 * and runs freshView with no data, so the card starts hidden. updateSourceDao stores new data and
 * redraws the card. A tap picks the same packet through the same referrer switch. It opens the
 * winner detail screen for an opened packet and a web page with the packet URL otherwise, unless
 * setOnClickable(false) was called.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.main.ksite.RedPacketWinnerDetailActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketSimpleDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class RedPacketDisPlayView extends RelativeLayout {

    private RelativeLayout mRedPacketLayout;
    private ImageView mBgImg;
    private TextView mAmountText;
    private TextView mNameText;
    private TextView mTimeText;
    private TextView mJoinNumText;
    private VipAvatarView mAvatar;
    private TextView mYouGetRedpacket;
    private SourceDao mData;
    private Context mContext;
    /**
     * Checked only by the default click listener; binding and display still happen when this is
     * false.
     */
    private boolean onClickable = true;


    public RedPacketDisPlayView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketDisPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketDisPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }


    private void init(AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.red_packet_display_layout, this, true);
        mRedPacketLayout = findViewById(R.id.red_packet_layout);
        mBgImg = findViewById(R.id.bg_img);
        mAmountText = findViewById(R.id.amount_text);
        mAvatar = findViewById(R.id.avatar_view);
        mNameText = findViewById(R.id.owner_text);
        mTimeText = findViewById(R.id.time_text);
        mJoinNumText = findViewById(R.id.join_num);
        mYouGetRedpacket = findViewById(R.id.you_get_it);

        mRedPacketLayout.setOnClickListener(defaultClickListener);
        // mData is still null here, so checkDate fails and the card is set to GONE until
        // updateSourceDao supplies data.
        freshView();
    }

    private OnMultiClickListener defaultClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(!onClickable){
                return;
            }
            RedPacketSimpleDao redPacketByType;
            // Uses the same referrer-or-own choice as freshView, so the click acts on the packet
            // currently shown.
            redPacketByType = !mData.isReferrer() ? mData.getRedPacket() : mData.getReferrer().getRedPacket();
            doClickJump(redPacketByType);
        }
    };


    private void doClickJump(RedPacketSimpleDao redPacketDao){
        // A packet without an id opens nothing.
        if( null == redPacketDao || TextUtils.isEmpty(redPacketDao.getRedId())){
            return;
        }
        String redId = redPacketDao.getRedId();
        String url = redPacketDao.getUrl();
        // An opened packet goes to the winner list by id; an unopened one loads its URL in the web
        // view, which also receives the whole mData and the id.
        if(redPacketDao.hasOpen()){
            RedPacketWinnerDetailActivity.startActivity(mContext, redId);
        }else{
            NewWebViewActivity.startActivity(mContext, "", url, "",
                    "",true, mData, redId);
        }

    }


    /**
     * Passing null hides the card, because checkDate returns false for null data.
     */
    public void updateSourceDao(SourceDao obj){
        mData = obj;
        freshView();
    }




    private void freshView(){
        // The card is hidden when there is no data or the chosen source has no red packet.
        if(!checkDate()){
            mRedPacketLayout.setVisibility(View.GONE);
            return;
        }
        mRedPacketLayout.setVisibility(View.VISIBLE);
        RedPacketSimpleDao redPacketDao;
        SourceUser sourceUser;
        if(!mData.isReferrer()){
            redPacketDao = mData.getRedPacket();
            sourceUser = mData.getSourceUser();
        } else {
            redPacketDao = mData.getReferrer().getRedPacket();
            sourceUser = mData.getReferrer().getSourceUser();
        }
        freshView(redPacketDao, sourceUser);

    }

    /**
     * On a missing packet id, a missing user or an empty avatar, this returns without touching the
     * child views. The now-visible card keeps whatever text and images it last held.
     */
    private void freshView(RedPacketSimpleDao redPacketDao, SourceUser sourceUser){
        if( null == redPacketDao || TextUtils.isEmpty(redPacketDao.getRedId())){
            return;
        }
        if( null == sourceUser  || TextUtils.isEmpty(sourceUser.getAvatar())){
            return;
        }

        mAvatar.setCircleAvatar(sourceUser.getAvatar(), sourceUser.getVicon(), 8, true);
        mAvatar.setRoundBorder(R.drawable.avatar_circle_bg_yellow);
        mNameText.setText(sourceUser.getNickname());

        // An unopened packet shows its total amount and coin, its time with the auto-open suffix,
        // and how many have joined. The "you got it" badge is INVISIBLE, so it keeps its space.
        if(!redPacketDao.hasOpen()){
            mAmountText.setText(redPacketDao.getFormatedAmount()+" "+redPacketDao.getCoinName());
            mTimeText.setText(redPacketDao.getFormatedTime()+" "+mContext.getString(R.string.redpacket_auto_open));
            mJoinNumText.setText(String.format(mContext.getString(R.string.has_join_num_string), redPacketDao.getFormatedJoinNums()));
            mYouGetRedpacket.setVisibility(INVISIBLE);
        }else{
            // An opened packet has three outcomes: not joined, won a positive amount, or joined
            // without winning.
            if(redPacketDao.dontJoin()){
                mYouGetRedpacket.setVisibility(INVISIBLE);
                mAmountText.setText(mContext.getString(R.string.redpacket_not_join_ip));
            }else if(Misc.isDouble(redPacketDao.getWin_amount()) && Double.parseDouble(redPacketDao.getWin_amount()) > 0){
                mYouGetRedpacket.setVisibility(VISIBLE);
                mAmountText.setText(FormatUtils.formatOTCAmount(Double.valueOf(redPacketDao.getWin_amount()), 6)+redPacketDao.getCoinName());
            }else{
                mYouGetRedpacket.setVisibility(INVISIBLE);
                mAmountText.setText(mContext.getString(R.string.redpacket_join_not_win_tip));
            }
            // For an opened packet, the time line is replaced by the formatted total amount with
            // its coin.
            mTimeText.setText(mContext.getString(R.string.total_format, FormatUtils.formatOTCAmount(Double.valueOf(redPacketDao.getAmount()), 6)+redPacketDao.getCoinName()));
            mJoinNumText.setText(String.format(mContext.getString(R.string.total_join_num_string), redPacketDao.getFormatedJoinNums()));
        }

        // The background is loaded only when Misc accepts the context for Glide, so the image is
        // left unchanged otherwise.
        if(Misc.isValidContextForGlide(mContext)){
            Glide.with(mContext).load(getBackgroundResourceId(redPacketDao.hasOpen())).dontAnimate().fitCenter().into(mBgImg);
        }

    }

    /**
     * Picks one of four drawables from the open state and whether the environment is Chinese.
     */
    private int getBackgroundResourceId(boolean isOpen){
        int id;
        if(!isOpen){
            id = (Misc.isChineseEnvironment()?R.drawable.red_packet_open_cn : R.drawable.red_packet_open_en);
        }else{
            id = (Misc.isChineseEnvironment()?R.drawable.red_packet_view_cn : R.drawable.red_packet_view_en);
        }
        return id;
    }


    /**
     * Reports whether there is a red packet to show, taken from the referrer when the item is a
     * referrer.
     */
    private boolean checkDate() {
        if(null == mData ){
            return false;
        }
        if(!mData.isReferrer()){
            return mData.hasRedPacket();
        }else {
            return mData.getReferrer().hasRedPacket();
        }
    }

    public void setOnClickable(boolean isClickable){
        onClickable = isClickable;
    }

    /**
     * Clears the badge padding and pushes the amount text 28dp down. Each view is null-checked
     * before use.
     */
    public void removePadding(){
        if(null != mYouGetRedpacket){
            mYouGetRedpacket.setPadding(0,0,0,0);
        }
        if(null != mAmountText){
            mAmountText.setPadding(0, Misc.dpToPx(28),0,0);
        }

    }
}
