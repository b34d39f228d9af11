/*
 * Compound view that inflates a title text above a horizontally scrolling row of tag chips, and
 * hands tag lists straight to one adapter created with the view. All three constructors chain into
 * the three-argument one, which stores the context and then runs init, so the adapter and child
 * views exist before any caller can reach setViewTagsData. The title is exposed raw for callers to
 * fill.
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

public class BkTitleColorTagsView extends RelativeLayout {

    Context mContext;

    private TextView mTitle;
    private RecyclerView mTags;

    private CardTagsAdapter mCardTagsAdapter;
    private LinearLayoutManager mCardTagsLinearLayoutManager;

    public BkTitleColorTagsView(Context context) {
        this(context, null);
    }

    public BkTitleColorTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkTitleColorTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr){

        // Attaching to this view is what makes the findViewById lookups below search the inflated
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.bk_title_color_tags_view, this, true);

        mTitle = (TextView) findViewById(R.id.title);
        mTags = (RecyclerView) findViewById(R.id.tags);
        // The manager is set to horizontal so tags lay out side by side in one scrolling row.
        mCardTagsLinearLayoutManager = new LinearLayoutManager(mContext);
        mCardTagsLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTags.setLayoutManager(mCardTagsLinearLayoutManager);
        mCardTagsAdapter = new CardTagsAdapter(mContext);
        mTags.setAdapter(mCardTagsAdapter);
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * The list goes to the adapter as is; this view neither copies nor filters it.
     */
    public void setViewTagsData(List<CardTagsDao> cardTagsList){
        mCardTagsAdapter.updateList(cardTagsList);
    }
}
