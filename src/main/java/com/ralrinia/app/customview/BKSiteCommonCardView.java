/*
 * Renders a site card as a vertical RecyclerView whose row layout comes from the global CardConfig
 * and whose items come from JSON card data. Each call to refreshData installs a fresh layout
 * manager and adapter. It prefers locally stored card data, keyed by the card's URL, over the data
 * passed in, and parses the chosen data with Gson. It then hands the configured layout and the
 * items to BKCommonCardAdapter. disableClickable turns off clicks on this view and on whichever
 * adapter is current.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKCommonCardAdapter;
import com.ralrinia.app.db.TribeCommonCardDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.CardConfig;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

public class BKSiteCommonCardView extends FrameLayout {

    private Context mContext;
    private View mContentLayout;
    private RecyclerView mCommonCardRv;
    private LinearLayoutManager mLinearLayoutManager;
    private BKCommonCardAdapter mBKCommonCardAdapter;

    private boolean mViewClickable = true;

    public BKSiteCommonCardView(@NonNull Context context) {
        this(context, null);
    }

    public BKSiteCommonCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKSiteCommonCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.bk_site_common_card, this, true);
        mContentLayout = findViewById(R.id.common_card_layout);
        mCommonCardRv = findViewById(R.id.common_card_rv);


    }

    public void refreshData(BKSiteCommonCardDao bkSiteCommonCardDao) {
        // Without a global card config or a card there is nothing to render, so the view keeps
        // whatever it showed before.
        if (Config.getInstance().getCardConfig() == null || bkSiteCommonCardDao == null) {
            return;
        }
        // Padding is reset to 10dp on every side on each call, because the poster branch below
        // narrows it and a later card may not need that.
        mContentLayout.setPadding(Misc.dpToPx(10), Misc.dpToPx(10), Misc.dpToPx(10), Misc.dpToPx(10));
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommonCardRv.setLayoutManager(mLinearLayoutManager);
        // A new adapter replaces the previous one on each call, so a setViewClickable(false) made
        // on the old adapter is not applied to this one here.
        mBKCommonCardAdapter = new BKCommonCardAdapter(mContext);
        mCommonCardRv.setAdapter(mBKCommonCardAdapter);

        CardConfig cardConfig = Config.getInstance().getCardConfig();
        // Stored data for the same URL wins when it is non-empty; otherwise the card's own data is
        // used.
        BKSiteCommonCardDao tempBkSiteCommonCardDao = TribeCommonCardDBManager.getInstance().queryData(bkSiteCommonCardDao.getUrl());
        String cardData = "";
        if (tempBkSiteCommonCardDao != null && !Misc.isEmptyOrNull(tempBkSiteCommonCardDao.getCardData())) {
            cardData = tempBkSiteCommonCardDao.getCardData();
        } else {
            cardData = bkSiteCommonCardDao.getCardData();
        }
        // When both sources are empty the method returns here, after the list has already been
        // given the new empty adapter.
        if (Misc.isEmptyOrNull(cardData)){
            return;
        }
        // Malformed JSON makes Gson throw, and that is not caught here. Input that parses to
        // nothing yields null and is handled by the next check.
        BKSiteCommonCardDataDao bkSiteCommonCardDataDao = new Gson().fromJson(cardData, BKSiteCommonCardDataDao.class);
        if (bkSiteCommonCardDataDao == null){
            return;
        }
        // If the first column of the first configured row for this card type has the type
        // poster_ct_graph (compared case-insensitively), the side padding is dropped and the
        // background removed, so content reaches the left and right edges. Each link is null- or
        // empty-checked before it is indexed.
        if (cardConfig != null
                && cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()) != null
                && cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig() != null
                && !cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig().isEmpty() && cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig().get(0) != null
                && cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig().get(0).getCol() != null
                && !cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig().get(0).getCol().isEmpty() && cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig().get(0).getCol().get(0) != null
                && "poster_ct_graph".equalsIgnoreCase(cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig().get(0).getCol().get(0).getType())) {
            mContentLayout.setPadding(Misc.dpToPx(0), Misc.dpToPx(10), Misc.dpToPx(0), Misc.dpToPx(10));
            mContentLayout.setBackground(null);
        }
        // Items reach the list only when a config exists for this card type. The whole config list
        // and the parsed items go to the adapter together.
        if (cardConfig != null && cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()) != null && cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig() != null) {
            mBKCommonCardAdapter.updateList(cardConfig.getTargetConfig(bkSiteCommonCardDao.getType()).getConfig(), bkSiteCommonCardDataDao.getItems());
        }
    }

    /**
     * If this is called before any refreshData, only this view is made non-clickable. Afterwards
     * it also reaches the adapter created by the latest refreshData.
     */
    public void disableClickable() {
        this.setClickable(false);
        mViewClickable = false;
        if (mBKCommonCardAdapter != null) {
            mBKCommonCardAdapter.setViewClickable(false);
        }
    }
}
