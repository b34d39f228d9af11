/*
 * A compound view pairing a search field with a hide-small-balances toggle and a help icon,
 * reporting focus, toggle and text changes to one registered callback. The toggle state lives in
 * hide; refreshCheckView repaints the checkbox glyph and colour from it. Values passed to setData
 * are read only when the help dialog is built, so if setData has not been called first, the
 * message is formatted with null values.
 */
package com.ralrinia.app.customview.assets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class AssetsSearchFilterView extends LinearLayout {

    private Context mContext;
    /**
     * Current toggle state, false until setHide or a click changes it.
     */
    private boolean hide;
    private onCallbackListener mOnCallbackListener;
    /**
     * Threshold and currency text, used only to format the help dialog message.
     */
    private String mPettyThreshold;
    private String mCurrency;
    IconTextView checkHideCoin;
    IconTextView hideQuestion;
    LinearLayout layoutCheckHide;
    EditText search;
    ImageView searchCancel;
    LinearLayout layoutSearch;

    public AssetsSearchFilterView(Context context) {
        this(context, null);
    }

    public AssetsSearchFilterView(Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public AssetsSearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setOnCallbackListener(onCallbackListener onCallbackListener) {
        mOnCallbackListener = onCallbackListener;
    }

    private void initView() {
        // With this as root and attachToRoot true, inflate returns this view itself, so the
        // lookups below search the attached children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.assets_filter, this, true);
        checkHideCoin = view.findViewById(R.id.check_hide_coin);
        hideQuestion = view.findViewById(R.id.hide_question);
        layoutCheckHide = view.findViewById(R.id.layout_check_hide);
        search = view.findViewById(R.id.search);
        searchCancel = view.findViewById(R.id.search_cancel);
        layoutSearch = view.findViewById(R.id.layout_search);
        // Focus swaps the search bar background between two theme-attribute drawables before
        // passing the event on.
        search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutSearch.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.border_bg_round_bar1));
                } else {
                    layoutSearch.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.border_bg_round_bar));
                }
                if (mOnCallbackListener != null) {
                    mOnCallbackListener.onFocusChange(v, hasFocus);
                }
            }
        });
        layoutCheckHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCallbackListener != null) {
                    hide = !hide;
                    mOnCallbackListener.onHideSmall(hide);
                }
                refreshCheckView();
            }
        });
        hideQuestion.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BKDialogManager.showBKDialog(mContext, mContext.getResources().getString(R.string.wallet_hide_small_coin), String.format(AssetsSearchFilterView.this.getResources().getString(R.string.hide_small_amount_coin), mPettyThreshold, mCurrency), new String[]{mContext.getResources().getString(R.string.public_i_know)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
            }
        });
        // Runs after the focus listener is attached, so if the field already held focus, the
        // listener fires with hasFocus false and the unfocused background is set.
        search.clearFocus();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the cancel icon's space when the text is empty. The listener is
                // sent every change, including the clear made by the cancel icon.
                searchCancel.setVisibility(Misc.isEmptyOrNull(s.toString()) ? INVISIBLE : VISIBLE);
                if (mOnCallbackListener != null) {
                    mOnCallbackListener.onSearchTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the text watcher, which hides this icon and
                // sends "" to the listener.
                search.setText("");
            }
        });
    }

    public void setData(String pettyThreshold, String currency) {
        mPettyThreshold = pettyThreshold;
        mCurrency = currency;
    }

    /**
     * Sets the state and repaints without notifying the listener, unlike a user click.
     */
    public void setHide(boolean hide) {
        this.hide = hide;
        refreshCheckView();
    }

    public void searchClearFocus() {
        if (search != null) {
            search.clearFocus();
        }
    }

    public void refreshCheckView() {
        // Selected uses R.color.blue. Otherwise the text_tertiary theme attribute is resolved to a
        // colour id. The text is an icon token rendered by IconTextView.
        checkHideCoin.setTextColor(getResources().getColor(hide ? R.color.blue : Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        checkHideCoin.setText(hide ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
    }

    public interface onCallbackListener {
        void onFocusChange(View view, boolean hasFocus);

        void onHideSmall(boolean hide);

        void onSearchTextChange(String content);
    }
}
