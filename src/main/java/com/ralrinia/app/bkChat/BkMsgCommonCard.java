/*
 * Renders a configurable card whose items come from JSON. refreshContent takes card data from the
 * local card cache keyed by the message url, or else from the message's card_data. It parses that
 * data with Gson, looks up the item layout config for the message type in the global CardConfig,
 * and feeds both to a vertical list adapter. A missing config shows an error text. Item taps run
 * the card's action through Misc.doMainActionByType, and item long-presses are forwarded to the
 * holder's long-click listener. refreshContentJson does nothing.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKCommonCardAdapter;
import com.ralrinia.app.db.TribeCommonCardDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.CardConfig;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardMsgDao;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

public class BkMsgCommonCard extends BkMsgHolderBase {

    private Context context;
    private RecyclerView mCommonCardRv;
    private BKCommonCardAdapter mBKCommonCardAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private View mContentLayout;
    private TextView mErrorTv;


    public BkMsgCommonCard(View itemView, String session_id) {
        super(itemView, session_id);
        // Context taken from the item view and used to build the layout manager and adapter and to
        // run card actions.
        this.context = itemView.getContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_common_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.common_card_layout);
        mCommonCardRv = (RecyclerView) findViewById(R.id.common_card_rv);
        mErrorTv = (TextView) findViewById(R.id.error_tv);
        hasInitialized = true;
    }

    @Override
    protected void refreshContentJson(String json) {

    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgDao) {
        // Before layoutInit there are no views to bind into.
        if (mContentLayout == null) {
            return;
        }
        if (msgDao == null) {
            // Null content collapses the row through the base class's hideThisMsg.
            hideThisMsg(true);
            return;
        }
        setAppearance();
        // Without a global card config, nothing else is bound, and the list keeps whatever adapter
        // it had.
        if (Config.getInstance().getCardConfig() == null) {
            return;
        }
        // A fresh layout manager and adapter are created on every bind, so no items carry over
        // from a previously bound message.
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mCommonCardRv.setLayoutManager(mLinearLayoutManager);
        mBKCommonCardAdapter = new BKCommonCardAdapter(context);
        mCommonCardRv.setAdapter(mBKCommonCardAdapter);
        mBKCommonCardAdapter.setOnItemLongClickListener(new BKCommonCardAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v) {
                // Forwards item long-presses to the holder's own long-click listener, so a press
                // on a list item is handled like a press on the message.
                onLongClickListener.onLongClick(v);
            }
        });
        CardConfig cardConfig = Config.getInstance().getCardConfig();
        // 优先使用本地缓存的卡片数据
        BKSiteCommonCardDao commonCardDao = TribeCommonCardDBManager.getInstance().queryData(msgDao.url);
        String jsonData = "";
        if(commonCardDao != null && !Misc.isEmptyOrNull(commonCardDao.getCardData())){
            jsonData = commonCardDao.getCardData();
        } else {
            jsonData = msgDao.card_data;
        }
        // When neither source has data, the method returns with the new adapter still empty.
        if(Misc.isEmptyOrNull(jsonData)) {
            return;
        }

        Gson gson = new Gson();
        // A null result from Gson skips the rest, leaving the list empty and the error text
        // unchanged.
        CommonCardMsgDao commonCardMsgDao = gson.fromJson(jsonData, CommonCardMsgDao.class);
        if (commonCardMsgDao != null) {
            // The message type selects the item layout config. With no config for the type, the
            // error text is shown and the list stays empty.
            if (cardConfig.getTargetConfig(msgDao.type) == null) {
                mErrorTv.setVisibility(View.VISIBLE);
            } else {
                mErrorTv.setVisibility(View.GONE);
                mBKCommonCardAdapter.updateList(cardConfig.getTargetConfig(msgDao.type).getConfig(),
                        commonCardMsgDao.getItems());
                mBKCommonCardAdapter.setOnItemClickListener(new BKCommonCardAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // A card without an action ignores taps. The action's param object is
                        // serialized back to JSON for doMainActionByType.
                        if (commonCardMsgDao.getAction() == null) {
                            return;
                        }
                        Misc.doMainActionByType(context, commonCardMsgDao.getAction().type, commonCardMsgDao.getAction().param_id, new Gson().toJson(commonCardMsgDao.getAction().getParam()), "", "");
                    }
                });
            }

        }
    }

    /**
     * Applies 10dp padding on every side; own and incoming messages currently get the same values.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {

            mContentLayout.setPadding(Misc.dpToPx(10), Misc.dpToPx(10), Misc.dpToPx(10), Misc.dpToPx(10));

        } else {
            mContentLayout.setPadding(Misc.dpToPx(10), Misc.dpToPx(10), Misc.dpToPx(10), Misc.dpToPx(10));
        }
    }


    @Override
    protected boolean supportPressPop() {
        return true;
    }
}
