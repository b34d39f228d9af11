/*
 * Row view with image, title, tag, status and a divider line, built from one of two layouts chosen
 * at construction by a layout-type string. Every constructor requires that string and chains to
 * the four-argument one, which inflates the chosen layout and caches the five children; callers
 * fill them through getters.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class BkTitleTagStatusView extends RelativeLayout {

    Context mContext;

    private ImageView mImage;
    private TextView mTitle;
    private TextView mTag;
    private TextView mStatus;
    private View mLine;

    /**
     * There is no plain (Context, AttributeSet) constructor, so the layout-type string has to be
     * supplied from code.
     */
    public BkTitleTagStatusView(Context context, String layoutType) {
        this(context, null,layoutType);
    }

    public BkTitleTagStatusView(Context context, @Nullable AttributeSet attrs, String layoutType) {
        this(context, attrs, 0,layoutType);
    }

    public BkTitleTagStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, String layoutType) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr,layoutType);
    }

    private void init(AttributeSet attrs, int defStyleAttr, String layoutType){

        int layout;

        // Only the exact string "title_tag_status" selects the first layout; any other value,
        // including null, selects the second.
        if ("title_tag_status".equals(layoutType)){
            layout = R.layout.bk_title_tags_status_view;
        }else {
            layout = R.layout.bk_title_tags_status_view2;
        }
        LayoutInflater.from(mContext).inflate(layout, this, true);

        // Both layouts are looked up with the same ids, so an id missing from the chosen layout
        // leaves its field, and the matching getter, null.
        mImage = (ImageView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.title);
        mTag = (TextView) findViewById(R.id.tags);
        mStatus = (TextView) findViewById(R.id.status);
        mLine = (View) findViewById(R.id.line);
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * This overrides View.getTag with a narrower return type, so getTag on this view returns the
     * tag TextView rather than any object stored with setTag.
     */
    @Override
    public TextView getTag() {
        return mTag;
    }

    public TextView getStatus() {
        return mStatus;
    }

    public ImageView getImage() {
        return mImage;
    }

    public View getLine() {
        return mLine;
    }
}
