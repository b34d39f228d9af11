/*
 * Shows an explanatory dialog with a checkbox row and two buttons. onCreate binds the views from
 * R.layout.dialog_explain and then initView wires their handlers, so the views exist only after
 * the dialog is first created. Ticking the box toggles the icon's selected state, its glyph and
 * its color. Pressing commit while the box is ticked stores false through
 * Config.saveNeedShowExplain before the dialog closes, and cancel is forwarded as BUTTON_NEGATIVE
 * to the listener given to setListener.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExplainDialog extends Dialog {
	private DialogInterface.OnClickListener listener;
	private TextView btnCancel;
	private TextView btnCommit;
	private TextView title;
	private View viewDialogLine;
	private TextView mMainContent;
	private TextView check;
	private IconTextView checkIcon;
	private ViewGroup checkLayout;
	
	public ExplainDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_explain);
		title = findViewById(R.id.title);
		check = findViewById(R.id.check);
		checkIcon = findViewById(R.id.check_icon);
		checkLayout = findViewById(R.id.check_layout);
		btnCancel = findViewById(R.id.btn_cancel);
		viewDialogLine = findViewById(R.id.view_dialog_line);
		btnCommit = findViewById(R.id.btn_commit);
		mMainContent = findViewById(R.id.main_content);
		// initView must run after every findViewById above, because it dereferences those fields
		// straight away.
		initView();
	}
	
	
	private void initView() {
		checkIcon.setSelected(false);
		// The selected flag is the only checkbox state kept; the icon-font glyph is derived from
		// it again each time it changes.
		checkIcon.setText(checkIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
		checkLayout.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				checkIcon.setSelected(!checkIcon.isSelected());
				checkIcon.setText(checkIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
				setConfirmBtnEnable(checkIcon.isSelected());
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (listener != null) {
					// Cancel does not dismiss on its own; closing is left to the listener, and
					// with no listener the tap is only tracked.
					listener.onClick(ExplainDialog.this, BUTTON_NEGATIVE);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Only a ticked box persists the choice; an unticked commit closes the dialog and
				// leaves the stored setting untouched.
				if (checkIcon.isSelected()) {
					Config.getInstance().saveNeedShowExplain(false);
				}
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		setConfirmBtnEnable(check.isSelected());
	}
	
	/**
	 * Changes only the checkbox icon's text color, resolving the theme attribute text_primary when
	 * enabled and text_secondary otherwise; no button's enabled state is touched.
	 */
	public void setConfirmBtnEnable(boolean enabled) {
		checkIcon.setTextColor(getContext().getResources().getColor(
				Misc.getThemeResource(getContext(), enabled
						? R.attr.text_primary
						: R.attr.text_secondary)));
	}
	
	public void setListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}
	
}
