/*
 * Inflates one of three image-plus-text layouts chosen by a gravity string and hands the image and
 * text views to callers to fill. The layout is fixed at construction; there is no way to switch it
 * afterwards.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class BkImageAndTextView extends LinearLayout {
    Context mContext;
    private ImageView mImage;
    private TextView mText;

    public BkImageAndTextView(Context context, String layoutGravity) {
        this(context, null, layoutGravity);
    }

    public BkImageAndTextView(Context context, @Nullable AttributeSet attrs, String layoutGravity) {
        this(context, attrs, 0, layoutGravity);
    }


    public BkImageAndTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, String layoutGravity) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr, layoutGravity);
    }

    /**
     * The layout is resolved before inflating, and the image and text ids are then looked up under
     * this view.
     */
    private void init(AttributeSet attrs, int defStyleAttr, String layoutGravity) {
        int layoutRes = getLayoutRes(layoutGravity);
        LayoutInflater.from(mContext).inflate(layoutRes, this, true);
        mImage = (ImageView) this.findViewById(R.id.image);
        mText = (TextView) this.findViewById(R.id.text);
    }


    /**
     * Returns the inflated views themselves, so callers set the image and text on them directly.
     */
    public ImageView getImage() {
        return mImage;
    }

    public TextView getText() {
        return mText;
    }

    /**
     * The switch matches exact lowercase strings: "center" and "right" select their own layouts,
     * while null, empty, "left" or anything else, such as "Center", falls back to the default
     * layout.
     */
    private static int getLayoutRes(String gravity) {
        if (Misc.isEmptyOrNull(gravity)) {
            return R.layout.bk_image_and_text_view;
        } else {
            switch (gravity) {
                case "left":
                    return R.layout.bk_image_and_text_view;
                case "center":
                    return R.layout.bk_image_and_text_view_center;
                case "right":
                    return R.layout.bk_image_and_text_view_right;
                default:
                    return R.layout.bk_image_and_text_view;
            }
        }
    }
}
