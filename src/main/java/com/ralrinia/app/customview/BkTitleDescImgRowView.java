/*
 * Compound row of avatar, title and description, where the description can be formatted by a type
 * tag before display. Constructors chain into the three-argument one, which inflates the layout
 * and caches the four children; callers then fill the title and avatar through getters, set the
 * description through setDescText, and may adjust gravity and padding of the root container.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

public class BkTitleDescImgRowView extends LinearLayout {

    Context mContext;

    private VipAvatarView mAvatarView;
    private AppCompatTextView mDesc;
    private AppCompatTextView mTitle;
    private LinearLayout mRoot;

    public BkTitleDescImgRowView(Context context) {
        this(context, null);
    }

    public BkTitleDescImgRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkTitleDescImgRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr){

        LayoutInflater.from(mContext).inflate(R.layout.bk_title_desc_img_row_view, this, true);

        mAvatarView = (VipAvatarView) findViewById(R.id.avatar);
        mDesc = (AppCompatTextView) findViewById(R.id.desc);
        mTitle = (AppCompatTextView) findViewById(R.id.title);
        mRoot = (LinearLayout) findViewById(R.id.root);
    }

    public AppCompatTextView getTitle() {
        return mTitle;
    }

    public AppCompatTextView getDesc() {
        return mDesc;
    }

    public VipAvatarView getAvatarView() {
        return mAvatarView;
    }

    /**
     * An empty type shows the text unchanged; "number" formats it with FormatUtils.formatTsOnly,
     * "percent" formats it and appends "%", and any other type falls through the switch and shows
     * the raw text.
     */
    public void setDescText(String type,String descText){

        if (Misc.isEmptyOrNull(type)){
            mDesc.setText(descText);
        }else {

            // The "--" placeholder skips formatting, so a percent row shows "--" rather than a
            // formatted placeholder with "%" appended.
            if ("--".equals(descText)){
                mDesc.setText(descText);
                return;
            }

            switch (type){

                case "number":
                    descText = FormatUtils.formatTsOnly(descText);
                    break;

                case "percent":
                    descText = FormatUtils.formatTsOnly(descText) + "%";
                    break;
            }

            mDesc.setText(descText);
        }
    }

    /**
     * Gravity is applied to the root and both texts together, and only when all three were found
     * in the layout; otherwise nothing changes.
     */
    public void setLayoutGravity(int gravity){
        if (mTitle != null && mDesc != null && mRoot != null){
            mRoot.setGravity(gravity);
            mTitle.setGravity(gravity);
            mDesc.setGravity(gravity);

        }
    }

    /**
     * Does nothing when the layout has no root, so padding calls on such a layout are silently
     * ignored.
     */
    public void setRootPadding(int left,int top,int right,int bottom){
        if (mRoot == null)return;
        mRoot.setPadding(left,top,right,bottom);
    }
}
