/*
 * Lets the user choose between two margin modes for a contract and returns the choice through a
 * DialogInterface.OnClickListener. The mode is stored in depositModleType, with 0 for the all
 * option and any other value for the part option. Callers set the listener and then call show(int,
 * ContractSymbolDao), which stores the mode and symbol before show() triggers onCreate to build
 * the views from them. Each tap on an option row updates the highlight, the check marks and the
 * stored mode. A header row collapses or expands an explanation area capped at 200 dp, and confirm
 * dismisses the dialog and reports the mode.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DepositModelDialog extends Dialog {

    private TextView content;
    private TextView title;
    private ImageView all_mark, part_mark;
    private TextView all_text, part_text;
    private TextView confirm;
    private ViewGroup all, part;
    private ViewGroup show;
    private IconTextView show_icon;
    private View view;

    /**
     * Starts at 1, the part option, until show(int, ContractSymbolDao) replaces it. Option taps
     * set it to 0 or 1.
     */
    private int depositModleType = 1;

    /**
     * Read in initView, so it must be supplied through show(int, ContractSymbolDao) before the
     * first show. With plain show() it is still null when the title is built.
     */
    private ContractSymbolDao contractSymbolDao;

    /**
     * Invoked on confirm without a null check, so setListener must be called before the user can
     * reach the confirm button.
     */
    private DialogInterface.OnClickListener listener;

    public DepositModelDialog(Context context) {
        super(context, R.style.bk_style_common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deposit_mode);
        initView();
    }

    private void initView() {
        content = (TextView) findViewById(R.id.content);
        title = (TextView) findViewById(R.id.title);
        all_mark = (ImageView) findViewById(R.id.all_mark);
        part_mark = (ImageView) findViewById(R.id.part_mark);
        all_text = (TextView) findViewById(R.id.all_text);
        part_text = (TextView) findViewById(R.id.part_text);
        confirm = (TextView) findViewById(R.id.confirm);
        all = (ViewGroup) findViewById(R.id.all);
        part = (ViewGroup) findViewById(R.id.part);
        show = (ViewGroup) findViewById(R.id.show);
        show_icon = (IconTextView) findViewById(R.id.show_icon);
        view = findViewById(R.id.nestedscrollview);

        // Joins the symbol and currency upper-cased, so "abc" and "xyz" give "ABCXYZ", and inserts
        // the result into the margin_model string.
        title.setText(getContext().getResources().getString(R.string.margin_model, contractSymbolDao.getSymbol().toUpperCase() + contractSymbolDao.getCurrency().toUpperCase()));

        // Keeps the explanation area from growing past 200 dp; see OnViewGlobalLayoutListener.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new OnViewGlobalLayoutListener(view));

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // isShown is false when the view or any ancestor is hidden. Each tap flips the
                // area between GONE and VISIBLE and swaps the arrow icon to match.
                if (view.isShown()) {
                    view.setVisibility(View.GONE);
                    show_icon.setText(BtckanIcons.otc_create_ad_down.getText());
                } else {
                    view.setVisibility(View.VISIBLE);
                    show_icon.setText(BtckanIcons.otc_create_ad_up.getText());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The initial state compares only with 0. A mode of 0 highlights the all row and shows its
        // mark, while 1 or any other value highlights the part row.
        all.setSelected(depositModleType == 0);
        part.setSelected(!(depositModleType == 0));
        all_mark.setVisibility(depositModleType == 0 ? View.VISIBLE : View.GONE);
        part_mark.setVisibility(depositModleType == 0 ? View.GONE : View.VISIBLE);
        // The selected option's text uses the text_blue theme colour and the other uses
        // text_secondary; the click handlers below repeat the same rule.
        if (depositModleType == 0) {
            all_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)));
            part_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
        } else {
            part_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)));
            all_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
        }

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                all.setSelected(true);
                part.setSelected(false);
                all_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)));
                part_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                all_mark.setVisibility(View.VISIBLE);
                part_mark.setVisibility(View.GONE);
                depositModleType = 0;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        part.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                part.setSelected(true);
                all.setSelected(false);
                part_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)));
                all_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                part_mark.setVisibility(View.VISIBLE);
                all_mark.setVisibility(View.GONE);
                depositModleType = 1;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The which argument carries the last option tapped, or the value given to show if
                // neither row was tapped.
                dismiss();
                listener.onClick(DepositModelDialog.this, depositModleType); //回调函数
            }
        });
    }

    /**
     * Stores both values and shows the dialog. The title and initial highlighting are built from
     * them only in initView, which runs from onCreate on the first show of this instance.
     */
    public void show(int depositModleType, ContractSymbolDao contractSymbolDao) {
        this.depositModleType = depositModleType;
        this.contractSymbolDao = contractSymbolDao;
        show();
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caps the height of the watched view. Whenever a layout pass finds it taller than maxHeight,
     * its layout height is set to exactly maxHeight. The listener stays registered and runs on
     * every later layout, but once the view is capped the check is false and nothing changes.
     */
    public static class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View view;
        /**
         * 200 dp converted to pixels when the listener is created.
         */
        private int maxHeight = Misc.dpToPx(200);

        public OnViewGlobalLayoutListener(View view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            if (view.getHeight() > maxHeight) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = maxHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
