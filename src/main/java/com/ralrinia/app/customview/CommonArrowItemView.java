/*
 * A settings-style row that inflates a title, a value text and an arrow icon into itself, with
 * setters for the two texts and a switch for the arrow's visibility.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class CommonArrowItemView extends LinearLayout {
    private TextView mTitle;
    private TextView mCheck;
    private IconTextView mArrow;


    private List<String> itemsList = new ArrayList<>();
    private CommonBottomOperateDialog<String> mDialog;

    public CommonArrowItemView(Context context) {
        this(context, null);
    }

    public CommonArrowItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonArrowItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search its newly inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_arrow_item_view, this, true);
        mTitle = view.findViewById(R.id.title);
        mCheck = view.findViewById(R.id.check);
        mArrow = view.findViewById(R.id.arrow);
    }

    /**
     * Sets the title and then the value; each can also be set on its own through the setters
     * below.
     */
    public void updateView(String title, String check) {
        setTitle(title);
        setCheck(check);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setCheck(String check) {
        mCheck.setText(check);
    }

    /**
     * Passing true hides the arrow with GONE, so it also gives up its space; passing false shows
     * it again.
     */
    public void hideArrow(boolean flag) {
        if(flag) {
            mArrow.setVisibility(GONE);
        } else  {
            mArrow.setVisibility(VISIBLE);
        }
    }
}
