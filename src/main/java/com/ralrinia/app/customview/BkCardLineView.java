/*
 * Compound view that inflates the line layout into itself and exposes the layout's root container
 * and line view through getters, so callers can style or resize them.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;

//带线条的View
public class BkCardLineView extends LinearLayout {

    LinearLayout mRoot;
    View mLine;
    Context mContext;

    public BkCardLineView(Context context) {
        this(context, null);
    }

    public BkCardLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkCardLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    /**
     * attrs and defStyleAttr are received but not read. Because the layout is attached to this
     * view, mRoot and mLine are its descendants.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.bk_line_view, this, true);
        mRoot = (LinearLayout) root.findViewById(R.id.root);
        mLine = root.findViewById(R.id.line);
    }

    public View getLine() {
        return mLine;
    }

    public LinearLayout getRoot() {
        return mRoot;
    }
}
