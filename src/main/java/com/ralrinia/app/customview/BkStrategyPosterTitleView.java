/*
 * Inflates the strategy poster title layout and exposes its title, tags and status text views for
 * callers to fill.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class BkStrategyPosterTitleView extends RelativeLayout {
    Context mContext;
    private TextView mTitle;
    private TextView mTag;
    private TextView mStatus;


    public BkStrategyPosterTitleView(Context context) {
        this(context, null);
    }

    public BkStrategyPosterTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BkStrategyPosterTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(mContext).inflate(R.layout.bk_strategy_poster_title_view, this, true);
        mTitle = (TextView) this.findViewById(R.id.title);
        mTag = (TextView) this.findViewById(R.id.tags);
        mStatus = (TextView) this.findViewById(R.id.status);
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * This overrides View.getTag with a TextView return type, so any getTag() call on this view
     * gets the tags text view rather than an object stored with setTag.
     */
    @Override
    public TextView getTag() {
        return mTag;
    }

    public TextView getStatus() {
        return mStatus;
    }
}
