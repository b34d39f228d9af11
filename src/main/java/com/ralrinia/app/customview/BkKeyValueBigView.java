/*
 * Inflates the bk_key_value_big_view title-and-value layout. Callers can fill the value with
 * styled text, align both texts and pad the inner root. The title is set through the getter.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatCardHelper;

public class BkKeyValueBigView extends LinearLayout {
    Context mContext;
    private AppCompatTextView mValue;
    private AppCompatTextView mTitle;
    private LinearLayout mRoot;

    public BkKeyValueBigView(Context context) {
        this(context, null);
    }

    public BkKeyValueBigView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BkKeyValueBigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        int contentView = R.layout.bk_key_value_big_view;
        View view = LayoutInflater.from(mContext).inflate(contentView, this, true);
        // R.id.root is a child inside the inflated layout, not this view, so padding set later
        // applies inside this component's own bounds.
        mValue = (AppCompatTextView) view.findViewById(R.id.value);
        mTitle = (AppCompatTextView) view.findViewById(R.id.title);
        mRoot = (LinearLayout) view.findViewById(R.id.root);
    }

    public AppCompatTextView getTitle(){
        return mTitle;
    }

    public AppCompatTextView getValue(){
        return mValue;
    }

    /**
     * The displayed value is whatever BkChatCardHelper.getValueText builds from the text and its
     * color string.
     */
    public void setValueText(String text,String color){
        mValue.setText(BkChatCardHelper.getValueText(text, color));
    }

    /**
     * Takes Gravity flags and applies them to title and value together, or to neither when either
     * view was not found.
     */
    public void setLayoutGravity(int gravity) {
        if (mTitle!=null&&mValue != null) {
            mTitle.setGravity(gravity);
            mValue.setGravity(gravity);
        }
    }
    /**
     * View.setPadding takes pixels, so callers must convert dp values first.
     */
    public void setRootPadding(int left,int top,int right,int bottom){
        if (mRoot == null) {
            return;
        }
        mRoot.setPadding(left,top,right,bottom);
    }
}
