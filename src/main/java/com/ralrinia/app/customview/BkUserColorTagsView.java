/*
 * User card combining an avatar, a level badge, a title and a horizontally scrolling tag row.
 * Constructors chain into the three-argument one, which inflates the layout, caches the children
 * and wires a CardTagsAdapter into the RecyclerView before returning. Callers fill the avatar,
 * level and title through the getters and push tag lists through setViewTagsData, which forwards
 * them to the adapter.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CardTagsAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.CardTagsDao;

import java.util.List;

public class BkUserColorTagsView extends RelativeLayout {

    Context mContext;

    private TextView mTitle;
    private RecyclerView mTags;

    private CardTagsAdapter mCardTagsAdapter;
    private LinearLayoutManager mCardTagsLinearLayoutManager;

    private KLevelView mKLevelView;
    private VipAvatarView mAvatarView;

    public BkUserColorTagsView(Context context) {
        this(context, null);
    }

    public BkUserColorTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkUserColorTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    /**
     * The attribute and style arguments are received but not read; only the context is used.
     */
    private void init(AttributeSet attrs, int defStyleAttr){

        // Inflating into this view first is required, since every lookup below searches the
        // attached children.
        LayoutInflater.from(mContext).inflate(R.layout.bk_user_color_tags_view, this, true);

        mAvatarView = (VipAvatarView) findViewById(R.id.avatar);
        mKLevelView = (KLevelView) findViewById(R.id.user_level);
        mTitle = (TextView) findViewById(R.id.title);
        mTags = (RecyclerView) findViewById(R.id.tags);
        // A horizontal manager keeps all tags on one scrolling line instead of stacking them.
        mCardTagsLinearLayoutManager = new LinearLayoutManager(mContext);
        mCardTagsLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTags.setLayoutManager(mCardTagsLinearLayoutManager);
        mCardTagsAdapter = new CardTagsAdapter(mContext);
        mTags.setAdapter(mCardTagsAdapter);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public VipAvatarView getAvatarView() {
        return mAvatarView;
    }

    public KLevelView getKLevelView() {
        return mKLevelView;
    }

    /**
     * Tags reach the adapter unchanged; any handling of empty or null lists is left to the
     * adapter.
     */
    public void setViewTagsData(List<CardTagsDao> cardTagsList){
        mCardTagsAdapter.updateList(cardTagsList);
    }
}
