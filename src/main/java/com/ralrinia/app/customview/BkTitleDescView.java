/*
 * Title-over-description compound view whose description can be shown raw or formatted as a number
 * or percentage. Constructors chain into the three-argument one, which inflates the layout and
 * caches the title, description and root; setDescText picks a format from a type string, while
 * gravity and padding setters adjust the children and the root container.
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

public class BkTitleDescView extends LinearLayout {

    Context mContext;

    private AppCompatTextView mDesc;
    private AppCompatTextView mTitle;
    private LinearLayout mRoot;

    public BkTitleDescView(Context context) {
        this(context, null);
    }

    public BkTitleDescView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkTitleDescView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr){

        LayoutInflater.from(mContext).inflate(R.layout.bk_title_desc_view, this, true);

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

    /**
     * With an empty type the text is shown unchanged; the isEmptyOrNull check also keeps a null
     * type away from the switch, which would throw on a null string.
     */
    public void setDescText(String type,String descText){

        if (Misc.isEmptyOrNull(type)){
            mDesc.setText(descText);
        }else {

            // The "--" placeholder bypasses formatting, so it never receives a "%" suffix.
            if ("--".equals(descText)){
                mDesc.setText(descText);
                return;
            }

            // "number" yields FormatUtils.formatTsOnly of the text, "percent" the same plus "%",
            // and an unlisted type such as "text" leaves descText as given.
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
     * Unlike the row variant, gravity goes only to the two texts; the root keeps its own gravity,
     * so this aligns text inside each child, not the children within the root.
     */
    public void setLayoutGravity(int gravity){
        if (mTitle != null && mDesc != null){

            mTitle.setGravity(gravity);
            mDesc.setGravity(gravity);

        }
    }

    /**
     * Silently ignored when the layout has no root.
     */
    public void setRootPadding(int left,int top,int right,int bottom){
        if (mRoot == null)return;
        mRoot.setPadding(left,top,right,bottom);
    }
}
