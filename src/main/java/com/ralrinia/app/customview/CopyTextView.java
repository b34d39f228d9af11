/*
 * A compound view that shows a text and a copy icon; a tap on the view or on either child puts
 * text on the clipboard and shows a toast. The constructor reads styled attributes, inflates the
 * layout into itself and applies every value through the public setters, so XML and code go
 * through the same path. When a CopyAgent is set, it supplies the copied string in place of the
 * displayed text.
 */
package com.ralrinia.app.customview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CopyTextView extends RelativeLayout {
    private TextView contentTv;
    private TextView iconTv;
    private CopyAgent copyAgent;

    public CopyTextView(Context context) {
        this(context, null);
    }

    public CopyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The fallback sizes and margin are raw pixels, not dp. getDimensionPixelSize returns its
        // default unchanged, so a missing ct_contentTextSize gives 15px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CopyTextView);
        int contentColor = typedArray.getColor(R.styleable.CopyTextView_ct_contentTextColor, ContextCompat.getColor(getContext(), R.color.color_T2));
        int iconColor = typedArray.getColor(R.styleable.CopyTextView_ct_iconTextColor, ContextCompat.getColor(getContext(), R.color.color_T2));
        float contentSize = typedArray.getDimensionPixelSize(R.styleable.CopyTextView_ct_contentTextSize, 15);
        float iconSize = typedArray.getDimensionPixelSize(R.styleable.CopyTextView_ct_iconTextSize, 13);
        float middleMargin = typedArray.getDimensionPixelSize(R.styleable.CopyTextView_ct_middleMargin, 5);
        CharSequence contentText = typedArray.getText(R.styleable.CopyTextView_ct_contentText);
        typedArray.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_copy_text_view, this, true);
        contentTv = findViewById(R.id.content_text);
        iconTv = findViewById(R.id.copy_text);
        setContentText(contentText);
        setContentTextColor(contentColor);
        setContentTextSize(contentSize);
        setIconTextSize(iconSize);
        setIconTextColor(iconColor);
        setMiddleMargin((int) middleMargin);

        // The same listener goes on the root and on both children, so a tap anywhere copies, even
        // where a child would otherwise take the click itself.
        super.setOnClickListener(clickListener);
        contentTv.setOnClickListener(clickListener);
        iconTv.setOnClickListener(clickListener);
    }

    public void setContentText(CharSequence text) {
        contentTv.setText(text);
    }

    /**
     * Sizes are applied as pixels, matching the pixel values read from the attributes.
     */
    public void setContentTextSize(float textSize) {
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setContentTextColor(@ColorInt int textColor) {
        contentTv.setTextColor(textColor);
    }

    public void setIconTextSize(float textSize) {
        iconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Hiding the icon also makes the root non-clickable. The content text keeps its own listener,
     * so tapping the text still copies.
     */
    public void setIconVisibility(int visibility) {
        setClickable(visibility == VISIBLE);
        iconTv.setVisibility(visibility);
    }

    public void setIconTextColor(@ColorInt int textColor) {
        iconTv.setTextColor(textColor);
    }

    /**
     * The gap between text and icon is the icon's left padding; its top, right and bottom paddings
     * are kept as they are.
     */
    public void setMiddleMargin(int margin){
        iconTv.setPadding(margin,iconTv.getPaddingTop(),iconTv.getPaddingRight(),iconTv.getPaddingBottom());
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            copy();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Deprecated
    public void setClickListener(OnClickListener l) {

    }

    /**
     * Agent text takes precedence over the displayed text whenever an agent is set. If the
     * clipboard service is unavailable, nothing is copied and no toast appears.
     */
    public void copy() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence copyText = copyAgent == null ? contentTv.getText() : copyAgent.getCopyText();
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", copyText));
            Misc.showToast(getContext(), R.string.copied_to_clipboard);
        }
    }

    public void setCopyAgent (CopyAgent agent) {
        this.copyAgent = agent;
    }

    public interface CopyAgent {
        String getCopyText();
    }
}
