/*
 * Builds a centred dialog for a fingerprint payment prompt with a title, body text, a fingerprint
 * image, a close icon and up to two buttons. Builder collects the texts, the click listeners and
 * an optional dismiss listener, and passes them to the privately constructed dialog through
 * setters. Every value must therefore be in place before onCreate reads it in initView. The close
 * icon always dismisses, while the two buttons only call their listeners and leave dismissing to
 * them.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FingerprintPaymentDialog extends Dialog {
	/**
	 * Kept for the image loader call in initView.
	 */
	private Context context;
	private TextView title;
	private TextView content;
	private IconTextView close;
	private ImageView image;
	private TextView btnCancel;
	private TextView btnOk;
	/**
	 * Parallel to listeners: index 0 labels and drives the OK button, and index 1 the cancel
	 * button.
	 */
	private String[] btnTexts;
	private DialogInterface.OnClickListener[] listeners;
	private String titleText;
	private String contentText;
	
	private FingerprintPaymentDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bk_fingerprint_payment);
		title = findViewById(R.id.title);
		content = findViewById(R.id.content);
		close = findViewById(R.id.close);
		image = findViewById(R.id.image);
		btnCancel = findViewById(R.id.btn_cancel);
		btnOk = findViewById(R.id.btn_ok);
		
		initView();
	}
	
	private void initView() {
		title.setText(titleText);
		content.setText(contentText);
		BKGlideHelper.loadImage(context,R.drawable.img_fingerprint,image);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// When listeners is non-empty, btnTexts needs at least one entry, and if btnTexts has two
		// or more, listeners needs an index 1 as well, because both handlers read the arrays by
		// position.
		if (listeners != null && listeners.length > 0) {
			btnOk.setText(btnTexts[0]);
			btnOk.setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					// The listener receives this dialog and BUTTON_POSITIVE and decides whether to
					// dismiss it.
					listeners[0].onClick(FingerprintPaymentDialog.this, BUTTON_POSITIVE);
				}
			});
			if (btnTexts.length > 1) {
				btnCancel.setText(btnTexts[1]);
				btnCancel.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						listeners[1].onClick(FingerprintPaymentDialog.this, BUTTON_NEGATIVE);
					}
				});
			}
		}
	}
	
	public void setBtnTexts(String[] btnTexts) {
		this.btnTexts = btnTexts;
	}
	
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}
	
	public void setListener(DialogInterface.OnClickListener[] listener) {
		this.listeners = listener;
	}
	
	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Width is 85% of BtckanApplication.mScreenWidth truncated to int, so 1080 px gives
			// 918; the height follows the content.
			attributes.width = (int) (BtckanApplication.mScreenWidth * 0.85);
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(attributes);
		}
	}
	
	public static class Builder {
		private String[] btnTexts;
		private String titleText;
		private String contentText;
		private DialogInterface.OnClickListener[] listener;
		private DialogInterface.OnDismissListener onDismissListener;
		
		public Builder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}
		
		public Builder setContentText(String contentText) {
			this.contentText = contentText;
			return this;
		}
		
		public Builder setBtnTexts(String[] btnTexts) {
			this.btnTexts = btnTexts;
			return this;
		}
		
		public Builder setListener(DialogInterface.OnClickListener[] listener) {
			this.listener = listener;
			return this;
		}
		
		public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
			this.onDismissListener = onDismissListener;
			return this;
		}
		
		/**
		 * Texts and listeners are handed over as references to the same arrays, so changes made to
		 * those arrays before onCreate are seen by the dialog.
		 */
		public FingerprintPaymentDialog build(Context context) {
			FingerprintPaymentDialog dialog = new FingerprintPaymentDialog(context);
			dialog.setBtnTexts(btnTexts);
			dialog.setTitleText(titleText);
			dialog.setContentText(contentText);
			dialog.setListener(listener);
			if (onDismissListener != null) {
				dialog.setOnDismissListener(onDismissListener);
			}
			return dialog;
		}
	}
	
}
