/*
 * A FrameLayout that stacks an ImageView and a TextView at full size and shows only one of them:
 * setting text shows the text, and setting an image shows the image. The background and the
 * default text color come from theme attributes.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class TextImageButton extends FrameLayout {

    private ImageView imageView;
    private TextView textView;

    public TextImageButton(Context context) {
        this(context, null);
    }

    public TextImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both children are built with the frame's own attrs and style, so attributes such as a
        // source drawable or text in XML reach them directly.
        imageView = new ImageView(context, attrs, defStyle);
        // Fixed ids, so two of these buttons in one layout have children with the same ids.
        imageView.setId(R.id.text_image_button_image);
        textView = new TextView(context, attrs, defStyle);
        textView.setId(R.id.text_image_button_text);
        textView.setGravity(Gravity.CENTER);
        // The theme attribute is resolved to a resource id and then to a color.
        textView.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.button_text_default)));

        // One params object is shared, and both children fill the frame and overlap.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        addView(textView, params);

        setClickable(true);
        setFocusable(true);
        setBackgroundResource(Misc.getThemeResource(context, R.attr.button_bg_default));

        // The starting mode depends on whether the XML attributes gave the image a drawable.
        if (imageView.getDrawable() != null) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Showing text always hides the image.
     */
    public void setText(CharSequence text) {
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        textView.setText(text);
    }

    public void setImageResource(int resId) {
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Returns the stored text even while the image is the visible child.
     */
    public String getText() {
        return textView.getText().toString();
    }
}
