/*
 * Shows one group card with text, an icon, a member count and a non-scrollable chat list whose top
 * message is removed every one to three seconds. When five or fewer messages remain, the list is
 * refilled from the card's chat data. updateView binds a CarouselCard, points both the card and
 * its button at onLinkJump, and restarts the chat timer. Both the adapter and the timer work on
 * the same msgList instance. A card flagged with setCopyView never advances its chat, so only the
 * real page animates.
 */
package com.ralrinia.app.customview.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.CarouselCard;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.youth.banner.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BkFlexibleGroupCard extends FrameLayout {
    private List<String> msgList = new ArrayList<>();
    TextView content;
    RecyclerView recyclerView;
    TextView  mBtn;
    ImageView chatIcon;
    TextView  mGroupMembers;
    private Context mContext;
    private CarouselCard lastCarouselCard;
    private boolean isCopyView;


    public BkFlexibleGroupCard(@NonNull Context context) {
        this(context,null);
    }

    public BkFlexibleGroupCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BkFlexibleGroupCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext   = context;
        initView();
    }
    private void initView(){

        View card   = LayoutInflater.from(mContext).inflate(R.layout.item_bkflexible_group_card_layout, this, true);
        content     = card.findViewById(R.id.content);
        recyclerView = card.findViewById(R.id.recycler);
        mBtn         = card.findViewById(R.id.btn);
        chatIcon    = card.findViewById(R.id.chat_icon);
        mGroupMembers = card.findViewById(R.id.group_members);
    }
    static class ChatViewHolder extends RecyclerView.ViewHolder{

        private TextView chatContent;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            chatContent = itemView.findViewById(R.id.chat_content);
        }
    }

    static class ChatAdapter extends RecyclerView.Adapter{
        private List<String> msgs;
        private Context context;
        public ChatAdapter(Context context,List<String> msgs){
            this.context = context;
            this.msgs = msgs;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own root layout parameters are not
            // applied against the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_card_chat_view_layout,null,false);
            return new ChatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatViewHolder chatViewHolder = (ChatViewHolder)holder;
            chatViewHolder.chatContent.setText(msgs.get(position));
        }

        @Override
        public int getItemCount() {
            if(msgs == null)
                return 0;
            return msgs.size();
        }
        /**
         * Removes the top message from the shared list and notifies the adapter of that single
         * removal, so the item animator can animate it.
         */
        public  void removeFirst(){
            msgs.remove(0);
            notifyItemRemoved(0);
        }
    }
    private WeakHandler handler = new WeakHandler();
    private ChatAdapter chatAdapter;
    private void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.post(task);
    }
    private final Runnable task = new Runnable() {
        // nextInt(3) returns 0 to 2, so the delay is 3000, 2000 or 1000 ms. Refilling at five or
        // fewer appends the card's whole chat list again, so messages cycle indefinitely. Each run
        // removes exactly one message and then schedules the next run.
        @Override
        public void run() {
            if(isCopyView )
                return;
            long delayTime = (3-new Random().nextInt(3)) * 1000;
            if(msgList == null || chatAdapter == null) return;
            if(msgList.size() <= 5){
                msgList.addAll(lastCarouselCard.getChat());
            }
            chatAdapter.removeFirst();
            handler.postDelayed(task, delayTime);
        }
    };
    /**
     * A card with need_login of 1 or more sends a logged-out user to the login screen and stops
     * there. With an action but no H5 URL, the action's type and param id are dispatched. With a
     * URL, an analytics event is sent first; the in-app URL handler is tried next, and the web
     * view activity opens only if that handler returns false. A null action does nothing.
     */
    private void onLinkJump(CarouselCard carouselCard){
        if(carouselCard == null || mContext == null) return;
        if(carouselCard.getNeed_login() >= 1 && !Config.getInstance().getUserIsLogin()){
            Misc.goLoginScreen(mContext);
            return;
        }
        if(carouselCard.getAction() != null) {
            if(TextUtils.isEmpty(carouselCard.getAction().getH5_url())){
                Misc.doActionByTypeId(mContext, carouselCard.getAction().getType(), carouselCard.getAction().getParam_id(), "");
                return;
            }
            BKSensorsManager.sendEvent("Home_GuildCardClick", BKSensorsManager.getMarkerString("link", carouselCard.getAction().getH5_url()));
            if(!Misc.doTribeActionByURL(mContext, carouselCard.getAction().getH5_url())) {
                NewWebViewActivity.startActivity(mContext, "", carouselCard.getAction().getH5_url(), null, null, false, false);
            }
        }
    }
    /**
     * Click handlers read lastCarouselCard, so they always follow the most recently bound card.
     * Any pending chat task is removed before rebinding so timers do not stack. The chat list,
     * adapter and animator are rebuilt only when the card has chat messages; otherwise the
     * previous list stays in place. canScrollVertically returns false so the user cannot scroll
     * it, and the list moves only through the timed removals, each animated over 300 ms.
     */
    public void updateView(CarouselCard carouselCard){
        if(carouselCard == null || mContext == null) return;
        lastCarouselCard = carouselCard;
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onLinkJump(lastCarouselCard);
            }
        });
        content.setText(carouselCard.getContent());
        mBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onLinkJump(lastCarouselCard);
            }
        });
        if(Misc.isValidContextForGlide(mContext))
            Glide.with(mContext).load(carouselCard.getImg()).centerCrop().into(chatIcon);
        mGroupMembers.setText(carouselCard.getChat_people_num());
        handler.removeCallbacks(task);
        if(carouselCard.getChat() != null && carouselCard.getChat().size() > 0){
            msgList.clear();
            msgList.addAll(carouselCard.getChat());
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            chatAdapter = new ChatAdapter(mContext,msgList);
            recyclerView.setAdapter(chatAdapter);
            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
            defaultItemAnimator.setRemoveDuration(300);
            recyclerView.setItemAnimator(defaultItemAnimator);
            recyclerView.setHasFixedSize(true);
            startAutoPlay();
        }
    }
    public void setCopyView(boolean isCopyView) {
        this.isCopyView = isCopyView;
    }
}
