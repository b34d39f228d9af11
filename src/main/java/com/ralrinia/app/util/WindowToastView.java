/*
 * Wraps an inflated toast layout in a FrameLayout and colors it for the current app theme. The
 * layout must contain a TextView with id toast_content, which setText writes into.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;

public class WindowToastView extends FrameLayout {
    private TextView textView;
    private View contentView;

    public WindowToastView(Context context, @LayoutRes int layoutId) {
        super(context);
        init(context, layoutId);
    }

    private void init(Context context, @LayoutRes int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as parent with attach false keeps the layout root's own layout parameters
        // when it is added below.
        contentView = inflater.inflate(layoutId, this, false);
        addView(contentView);
        // A null result here makes the color calls below throw, which WindowToast reports as a
        // failed show.
        textView = contentView.findViewById(R.id.toast_content);
        // The dark theme gets the dark shape with black text; every other theme gets the light
        // shape with white text.
        if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark) {
            contentView.setBackgroundResource(R.drawable.background_toast_shape_dark);
            textView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            contentView.setBackgroundResource(R.drawable.background_toast_shape_light);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
