/*
 * Lists the chart indicators that AppSession reports: main ones first, then a row whose label and
 * key are both the literal "title", then the secondary ones. Each row can open that indicator's
 * setting screen or a popup that explains it. onCreate fills displayNames for the adapter and
 * indicatorKeys for lookups, and the row position the adapter reports back indexes both lists.
 * openSetting and updateExplainText turn the key at that position into a screen or a text by
 * comparing strings. The explanation popup is built on the first call to showExplain and reused
 * after that.
 */
package com.ralrinia.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.IndexSetting_Adapter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity{
	/**
	 * Gets only displayNames. Its callbacks hand back a row position, which is then looked up in
	 * indicatorKeys.
	 */
	private IndexSetting_Adapter settingAdapter;
	/**
	 * Filled by ButterKnife.bind in onCreate and null before that call; it also serves as the
	 * popup's anchor.
	 */
	@Bind(R.id.index_listView) ListView indexListView;

	/**
	 * Labels shown in the list, in row order, including the "title" row.
	 */
	List<String> displayNames = new ArrayList<>();
	/**
	 * Raw indicator keys at the same positions as displayNames; openSetting and updateExplainText
	 * branch on them.
	 */
	List<String> indicatorKeys = new ArrayList<>();
	/**
	 * Created once together with the popup and replayed each time the popup opens.
	 */
	private TranslateAnimation slideAnimation;
	/**
	 * Stays null until the first showExplain, which uses that null check to decide whether to
	 * build the popup.
	 */
	private PopupWindow explainPopup;
	private View explainView;
	private TextView explainText;
	private TextView titleText;
	/**
	 * Scrolled back to the top each time the popup opens, so a new explanation never starts
	 * halfway down.
	 */
	ScrollView explainScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		// Must come after setContentView, because the bound view is looked up in the layout that
		// call inflates.
		ButterKnife.bind(this);
		UiUtils.initToolbar(this, R.string.withdraw, true);
		// May return null, so the title text and its 17sp size are only set when the extra toolbar
		// content exists.
		View contentToolbar = UiUtils.addToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
		if (contentToolbar != null) {
			TextView title = contentToolbar.findViewById(R.id.wallet_title);
			title.setTextSize(17);
			title.setText(getString(R.string.index_setting));
		}

		final Toolbar userInfoToolbar = findViewById(R.id.toolbar);
		// Uses the same theme attribute, background4, that onResume uses for the status bar, so
		// the toolbar and status bar match.
		userInfoToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.background4)));
		List<String> mainIndicators = AppSession.getInstance().getMainIndicators();
		List<String> secondIndicators = AppSession.getInstance().getSecondaryIndicators();
		// Each key added here needs a matching branch for displayNames and indicatorKeys to keep
		// the same length. An unmatched key goes into indicatorKeys only, and every later row
		// position would then point at the wrong key.
		for (int i = 0; i < mainIndicators.size(); i++) {
			String key = mainIndicators.get(i);
			indicatorKeys.add(key);
			if(key.equals("MA")) {
				displayNames.add(getString(R.string.ma));
			} else if(key.equals("EMA")) {
				displayNames.add(getString(R.string.EMA));
			}else if(key.equals("BOLL")) {
				displayNames.add(getString(R.string.BOLL));
			}else if(key.equals("ENE")) {
				displayNames.add(getString(R.string.ENE));
			}else if(key.equals("DC")) {
				displayNames.add(getString(R.string.DC));
			}else if(key.equals("Alligator")) {
				displayNames.add(getString(R.string.Alligator));
			}
		}
		//添加分隔符
		displayNames.add("title");
		// No branch in openSetting or updateExplainText matches "title", so those two methods do
		// nothing for the separator position.
		indicatorKeys.add("title");
		// Secondary keys come after the separator. Their positions are offset by the main count
		// plus one, e.g. with 2 main keys the first secondary key is at position 3.
		for (int i = 0; i < secondIndicators.size(); i++) {
			String key = secondIndicators.get(i);
			indicatorKeys.add(key);
			if(key.equals("VOL")) {
				displayNames.add(getString(R.string.MAVOL));
			} else if(key.equals("MACD")) {
				displayNames.add(getString(R.string.MACD));
			}else if(key.equals("KDJ")) {
				displayNames.add(getString(R.string.KDJ));
			}else if(key.equals("SKDJ")) {
				displayNames.add(getString(R.string.SKDJ));
			}else if(key.equals("OBV")) {
				displayNames.add(getString(R.string.OBV));
			}else if(key.equals("RSI")) {
				displayNames.add(getString(R.string.RSI));
			}else if(key.equals("TRIX")) {
				displayNames.add(getString(R.string.TRIX));
			}else if(key.equals("WR")) {
				displayNames.add(getString(R.string.WR));
			}else if(key.equals("CCI")) {
				displayNames.add(getString(R.string.CCI));
			}else if(key.equals("ROC")) {
				displayNames.add(getString(R.string.ROC));
			}else if(key.equals("ATR")) {
				displayNames.add(getString(R.string.ATR));
			}else if(key.equals("DMI")) {
				displayNames.add(getString(R.string.DMI));
			}else if(key.equals("PSY")) {
				displayNames.add(getString(R.string.PSY));
			}else if(key.equals("SMI")) {
				displayNames.add(getString(R.string.SMI));
			}else if(key.equals("BIAS")) {
				displayNames.add(getString(R.string.BIAS));
			}else if(key.equals("VR")) {
				displayNames.add(getString(R.string.VR));
			}else if(key.equals("MFI")) {
				displayNames.add(getString(R.string.MFI));
			}
		}
		settingAdapter = new IndexSetting_Adapter(this);
		indexListView.setAdapter(settingAdapter);
		settingAdapter.setData(displayNames);
		// Forwards both row actions to the activity's public methods with the adapter's position
		// unchanged.
		settingAdapter.setOnItemActionListener(new IndexSetting_Adapter.OnItemActionListener() {
						@Override
						public void openSetting(int position) {
							IndexActivity.this.openSetting(position);
						}
						@Override
						public void showExplain(int position) {
							IndexActivity.this.showExplain(position);
						}
					});

	}
	/**
	 * Together with getDefaultTheme, answers BaseActivity's theme hooks: no night variant, and
	 * AppThemeDark as the theme.
	 */
	@Override
	protected boolean supportNight() {
		return false;
	}


	@Override
	protected int getDefaultTheme() {
		return R.style.AppThemeDark;
	}
	/**
	 * Throws IndexOutOfBoundsException if index is outside indicatorKeys. MA, EMA and VOL share
	 * MASettingActivity and are told apart by the values 0, 1 and 2 plus a title string. Every
	 * other known key opens its own activity with a plain intent. Unknown keys and "title" open
	 * nothing.
	 */
	public void openSetting(int index){
		String key = indicatorKeys.get(index);
		if(key.equals("MA")) {
			MASettingActivity.start(this,0,getResources().getString(R.string.ma));
		} else if(key.equals("EMA")) {
			MASettingActivity.start(this,1,getResources().getString(R.string.EMA));
		}else if(key.equals("BOLL")) {
			Intent intent = new Intent(this,BollSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("ENE")) {
			Intent intent = new Intent(this,ENESettingActivity.class);
			startActivity(intent);
		}else if(key.equals("DC")) {
			Intent intent = new Intent(this,DCSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("Alligator")) {
			Intent intent = new Intent(this,AlligatorSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("VOL")) {
			MASettingActivity.start(this,2,getResources().getString(R.string.MAVOL));
		} else if(key.equals("MACD")) {
			Intent intent = new Intent(this,MACDSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("KDJ")) {
			Intent intent = new Intent(this,KDJSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("SKDJ")) {
			Intent intent = new Intent(this,SKDJSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("OBV")) {
			Intent intent = new Intent(this,OBVSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("RSI")) {
			Intent intent = new Intent(this,RSISettingActivity.class);
			startActivity(intent);
		}else if(key.equals("TRIX")) {
			Intent intent = new Intent(this,TRIXSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("WR")) {
			Intent intent = new Intent(this,WRSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("CCI")) {
			Intent intent = new Intent(this,CCISettingActivity.class);
			startActivity(intent);
		}else if(key.equals("ROC")) {
			Intent intent = new Intent(this,ROCSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("ATR")) {
			Intent intent = new Intent(this,ATRSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("DMI")) {
			Intent intent = new Intent(this,DMISettingActivity.class);
			startActivity(intent);
		}else if(key.equals("PSY")) {
			Intent intent = new Intent(this,PSYSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("SMI")) {
			Intent intent = new Intent(this,SMISettingActivity.class);
			startActivity(intent);
		}else if(key.equals("BIAS")) {
			Intent intent = new Intent(this,BIASSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("VR")) {
			Intent intent = new Intent(this,VRSettingActivity.class);
			startActivity(intent);
		}else if(key.equals("MFI")) {
			Intent intent = new Intent(this,MFISettingActivity.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume. On M and above the color goes through StatusBarUtils; on
		// Lollipop up to M the window color is set directly; below Lollipop nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StatusBarUtils.setColor(this,getResources().getColor(UiUtils.getAttrResId(this,R.attr.background4)));
			Window window = getWindow();
			View decorView = window.getDecorView();
			// Clearing every system UI flag to 0 also clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so
			// status bar icons are drawn light against the bar color.
			decorView.setSystemUiVisibility(0);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.background4)));
		}

	}
	/**
	 * Sets the title from displayNames and the body from updateExplainText on every call. If the
	 * popup is already showing, only the text changes, with no scroll reset and no animation.
	 */
	public void showExplain(int index){
		if(explainPopup == null){
			explainView = View.inflate(this, R.layout.index_explain,null);
			explainScrollView = explainView.findViewById(R.id.scroll_view);
			Display disPlay = getWindowManager().getDefaultDisplay();
			// Full-screen popup; the visible panel inside it is resized further down.
			explainPopup = new PopupWindow(explainView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			explainPopup.setBackgroundDrawable(new BitmapDrawable());
			// Focusable lets the popup take key input, such as the back key.
			explainPopup.setFocusable(true);
			// The layout's back view is the in-popup way to close the panel.
			explainView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					explainPopup.dismiss();
				}
			});
			LinearLayout layout = (LinearLayout)explainView.findViewById(R.id.content);
			// The cast requires the content layout's parent in index_explain to be a
			// RelativeLayout; otherwise this throws ClassCastException.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
			// Multiplying before dividing keeps integer precision, e.g. a 1920 px display height
			// gives 1920*2/3 = 1280 px.
			layoutParams.height = disPlay.getHeight()*2/3;
			layout.setLayoutParams(layoutParams);
			titleText = explainView.findViewById(R.id.title);
			explainText = explainView.findViewById(R.id.explain);
			explainPopup.setOutsideTouchable(true);
			//从底部滑入
			slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			// The Y offset runs from 1.0 to 0.0 of the parent height, so the panel rises from
			// fully below the screen to its place over 200 ms, speeding up as it goes.
			slideAnimation.setInterpolator(new AccelerateInterpolator());
			slideAnimation.setDuration(200);
		}
		titleText.setText(displayNames.get(index));
		updateExplainText(index);
		// Scrolling and animating only when the popup is hidden keeps a repeated tap from
		// replaying the slide.
		if(!explainPopup.isShowing()) {
			explainScrollView.scrollTo(0,0);
			// indexListView is only the anchor whose window hosts the popup; gravity places it at
			// the bottom, centered, with no offset.
			explainPopup.showAtLocation(indexListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			explainView.startAnimation(slideAnimation);
		}
	}
	/**
	 * Maps the key at index to its explanation string resource. An unknown key or "title" leaves
	 * the previous text in place.
	 */
	public void updateExplainText(int index){
		String key = indicatorKeys.get(index);
		if(key.equals("MA")) {
			explainText.setText(getString(R.string.ma_explain));
		} else if(key.equals("EMA")) {
			explainText.setText(getString(R.string.ema_explain));
		}else if(key.equals("BOLL")) {
			explainText.setText(getString(R.string.boll_explain));
		}else if(key.equals("ENE")) {
			explainText.setText(getString(R.string.ene_explain));
		}else if(key.equals("DC")) {
			explainText.setText(getString(R.string.dc_explain));
		}else if(key.equals("Alligator")) {
			explainText.setText(getString(R.string.alligator_explain));
		}else if(key.equals("VOL")) {
			explainText.setText(getString(R.string.mavol_explain));
		} else if(key.equals("MACD")) {
			explainText.setText(getString(R.string.macd_explain));
		}else if(key.equals("KDJ")) {
			explainText.setText(getString(R.string.kdj_explain));
		}else if(key.equals("SKDJ")) {
			explainText.setText(getString(R.string.skdj_explain));
		}else if(key.equals("OBV")) {
			explainText.setText(getString(R.string.obv_explain));
		}else if(key.equals("RSI")) {
			explainText.setText(getString(R.string.rsi_explain));
		}else if(key.equals("TRIX")) {
			explainText.setText(getString(R.string.trix_explain));
		}else if(key.equals("WR")) {
			explainText.setText(getString(R.string.wr_explain));
		}else if(key.equals("CCI")) {
			explainText.setText(getString(R.string.cci_explain));
		}else if(key.equals("ROC")) {
			explainText.setText(getString(R.string.roc_explain));
		}else if(key.equals("ATR")) {
			explainText.setText(getString(R.string.atr_explain));
		}else if(key.equals("DMI")) {
			explainText.setText(getString(R.string.dmi_explain));
		}else if(key.equals("PSY")) {
			explainText.setText(getString(R.string.psy_explain));
		}else if(key.equals("SMI")) {
			explainText.setText(getString(R.string.smi_explain));
		}else if(key.equals("BIAS")) {
			explainText.setText(getString(R.string.bias_explain));
		}else if(key.equals("VR")) {
			explainText.setText(getString(R.string.vr_explain));
		}else if(key.equals("MFI")) {
			explainText.setText(getString(R.string.mfi_explain));
		}
	}
}
