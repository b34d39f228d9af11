/*
 * An input field for React Native that inflates one layout and keeps references to its title,
 * subtitle, tip, required marker, icon and EditText. Its setters each change one of those
 * children. Text, focus, blur and IME Done events from the EditText go to a single
 * CustomTextListener. Border and background settings are kept in fields and combined into one
 * shape drawable whenever any of them changes. In number mode a CoinInputFilter limits the input,
 * using the stored integer and decimal lengths. After each measure pass inside a ReactContext, the
 * width and a fixed height are pushed to the UIManager.
 */
package com.ralrinia.app.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.customview.BKShapeUtils;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Objects;

public class BKNativeInputText extends RelativeLayout {
	public boolean disabled;
	/**
	 * Shared by setExternalTitle and setInternalTitle, so it holds whichever title was set last.
	 */
	public String title;
	public String subtitle;
	public String value;
	public String placeholder;
	public String type;
	/**
	 * Mirrors mPointLength and is written only by setStep.
	 */
	public int step;
	private TextView mBkEditExternalTitle;
	private TextView mBkEditInternalTitle;
	private TextView mBkEditInternalSubTitle;
	private TextView mBkEditTip;
	private EditText mBKEdit;
	private IconTextView mBkEditInternalIcon;
	private TextView mBkEditInternalRequired;
	private LinearLayout mBkEditRoot;
	private LinearLayout mBkEditInputLayout;
	private LinearLayout mBkEditInputTypeLayout;
	
	/**
	 * Rebuilt each time the filter is applied, with the CoinInputFilter as its only entry.
	 */
	private InputFilter[] mNumberFilters = null;
	private CoinInputFilter mNumberInputFilter;
	/**
	 * Integer and decimal digit limits for the filter. They can be set before number mode and are
	 * applied when setType("number") creates the filter. The defaults are 16 integer digits and 0
	 * decimals.
	 */
	private int mNumberLength = 16;
	private int mPointLength = 0;
	
	private Context mContext;
	public float radius = 0;
	public float mBorderWidth = 0.5f;
	/**
	 * Resolved color ints read by refreshEditBackground. They stay 0 until their setters run.
	 */
	private int mEditBackground;
	private String mBackground;
	private String mBorderColor;
	private int mBorderColorValue;
	/**
	 * Single receiver for all edit events. While it is null, events are dropped, and a blur also
	 * leaves the keyboard open.
	 */
	private CustomTextListener mListener;

	public BKNativeInputText(Context context) {
		super(context);
		init(context, null);
	}

	public BKNativeInputText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BKNativeInputText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * 初始化所有的组件
	 *
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		// 加载布局文件
		LayoutInflater.from(context).inflate(R.layout.bk_edittext_layout, this, true);
		// The inflated children are attached to this view, so the findViewById calls below resolve
		// against them.
		mContext = context;

		mBkEditRoot = findViewById(R.id.bk_edit_root);
		mBkEditInputLayout = findViewById(R.id.bk_edit_input_layout);
		mBkEditInputTypeLayout = findViewById(R.id.bk_edit_type_layout);
		mBkEditExternalTitle = findViewById(R.id.bk_edit_external_title);
		mBkEditInternalTitle = findViewById(R.id.bk_edit_internal_title);
		mBkEditInternalSubTitle = findViewById(R.id.bk_edit_internal_sub_title);
		mBkEditTip = findViewById(R.id.bk_edit_tip);
		mBKEdit = findViewById(R.id.edit);
		mBkEditInternalRequired = findViewById(R.id.bk_edit_internal_required);
		mBkEditInternalIcon = findViewById(R.id.bk_edit_internal_icon);

		// The titles, subtitle and tip start hidden, while the required marker and icon keep the
		// visibility the layout gives them until their setters run.
		mBkEditExternalTitle.setVisibility(View.GONE);
		mBkEditInternalTitle.setVisibility(View.GONE);
		mBkEditInternalSubTitle.setVisibility(View.GONE);
		mBkEditTip.setVisibility(View.GONE);

		mBKEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Runs for every edit, including programmatic ones from setText, so a listener
				// also receives its own writes as onChange.
				if (mListener != null) {
					mListener.onChange(charSequence.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		mBKEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mListener != null) {
					if (hasFocus) {
						mListener.onFocus(hasFocus);
					} else {
						// The keyboard is hidden with this view's window token before onBlur is
						// delivered, and only when a listener is set.
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getWindowToken(), 0);
						mListener.onBlur(hasFocus);
					}
				}
			}
		});

		mBKEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the Done action is reported. Returning false leaves the action unconsumed,
				// so the system's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (mListener != null) {
						mListener.onEnter(mBKEdit.getText().toString());
					}
				}

				return false;
			}
		});
	}

	public void setEditListener(CustomTextListener listener) {
		this.mListener = listener;
	}

	/**
	 * Values are in dp and converted with Misc.dpToPx. This pads the outer root, while
	 * setEditInnerPadding pads the input row.
	 */
	public void setEditPadding(int left, int top,  int right, int bottom) {
		if(mBkEditRoot == null) {
			return;
		}

		mBkEditRoot.setPadding(
			Misc.dpToPx(left),
			Misc.dpToPx(top),
			Misc.dpToPx(right),
			Misc.dpToPx(bottom)
		);
	}

	public void setEditInnerPadding(int left, int top,  int right, int bottom) {
		if(mBkEditInputLayout == null) {
			return;
		}

		mBkEditInputLayout.setPadding(
			Misc.dpToPx(left),
			Misc.dpToPx(top),
			Misc.dpToPx(right),
			Misc.dpToPx(bottom)
		);
	}

	/**
	 * Each of the four style setters stores its value and redraws, so they can be called in any
	 * order and the last call of each wins.
	 */
	@SuppressLint("UseCompatLoadingForDrawables")
	public void setEditRadius(float radius) {
		this.radius = radius;
		refreshEditBackground();
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	public void setEditBackground (String background) {
		mBackground = background;
		// The string is resolved once here, and refreshEditBackground uses only the resolved int.
		mEditBackground = BKColorResourcesHelper.getResourcesColor(background);
		refreshEditBackground();
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	public void setEditBorder (String color) {
		mBorderColor = color;
		mBorderColorValue = BKColorResourcesHelper.getResourcesColor(color);
		refreshEditBackground();
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	public void setEditBorderWidth (float borderWidth) {
		this.mBorderWidth = borderWidth;
		refreshEditBackground();
	}

	/**
	 * Builds a new shape from the background color, border color, border width and radius
	 * together, replacing the type layout's previous drawable.
	 */
	private void refreshEditBackground() {
		if(mBkEditInputTypeLayout == null) {
			return;
		}

		mBkEditInputTypeLayout.setBackground(BKShapeUtils.getShapeBackground(
			mContext,
			mEditBackground,
			mBorderColorValue,
			mBorderWidth,
			radius
		));
	}

	/**
	 * Only 1 puts the title inside, and any other value shows the external title. The title
	 * setters below also change visibility, so whichever call runs last decides what is shown.
	 */
	public void setTitleIsInside(int isInside) {
		if(mBkEditExternalTitle == null || mBkEditInternalTitle == null) {
			return;
		}

		mBkEditExternalTitle.setVisibility(isInside == 1 ? View.GONE : View.VISIBLE);
		mBkEditInternalTitle.setVisibility(isInside == 1 ? View.VISIBLE : View.GONE);
	}

	public void setExternalTitle(String title) {
		if(mBkEditExternalTitle == null) {
			return;
		}

		this.title = title;
		// A null or empty title hides the view but still overwrites the title field.
		if(Misc.isEmptyOrNull(title)) {
			mBkEditExternalTitle.setVisibility(View.GONE);
		} else {
			mBkEditExternalTitle.setVisibility(View.VISIBLE);
			mBkEditExternalTitle.setText(title);
		}
	}

	public void setExternalTitleColor(String color) {
		if(mBkEditExternalTitle != null) {
			int colorInt = BKColorResourcesHelper.getResourcesColor(color);
			// The helper's int goes through Misc.getThemeResource with the context, and the result
			// is used as a color resource id. Every color setter here uses the same chain.
			mBkEditExternalTitle.setTextColor(getResources().getColor(
				Misc.getThemeResource(mContext, colorInt)
			));
		}
	}

	public void setExternalTitleSize(int size, String unit) {
		if(mBkEditExternalTitle != null) {
			// Only the exact uppercase "PX" selects pixels. "px" or null falls back to sp, so (14,
			// "px") gives 14sp.
			mBkEditExternalTitle.setTextSize("PX".equals(unit) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setInternalTitle(String title) {
		if(mBkEditInternalTitle == null) {
			return;
		}

		this.title = title;
		if(Misc.isEmptyOrNull(title)) {
			mBkEditInternalTitle.setVisibility(View.GONE);
		} else {
			mBkEditInternalTitle.setVisibility(View.VISIBLE);
			mBkEditInternalTitle.setText(title);
		}
	}

	public void setInternalTitleColor(String color) {
		if(mBkEditInternalTitle != null) {
			int colorInt = BKColorResourcesHelper.getResourcesColor(color);
			mBkEditInternalTitle.setTextColor(getResources().getColor(
				Misc.getThemeResource(mContext, colorInt)
			));
		}
	}

	public void setInternalTitleSize(int size, String unit) {
		if(mBkEditInternalTitle != null) {
			mBkEditInternalTitle.setTextSize("PX".equals(unit) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setSubtitle(String subtitle) {
		if(mBkEditInternalSubTitle == null) {
			return;
		}

		this.subtitle = subtitle;
		if(Misc.isEmptyOrNull(subtitle)) {
			mBkEditInternalSubTitle.setVisibility(View.GONE);
		} else {
			mBkEditInternalSubTitle.setVisibility(View.VISIBLE);
			mBkEditInternalSubTitle.setText(subtitle);
		}
	}

	public void setInternalSubTitleColor(String color) {
		if(mBkEditInternalSubTitle != null) {
			int colorInt = BKColorResourcesHelper.getResourcesColor(color);
			mBkEditInternalSubTitle.setTextColor(getResources().getColor(
				Misc.getThemeResource(mContext, colorInt)
			));
		}
	}

	public void setInternalSubTitleSize(int size, String unit) {
		if(mBkEditInternalSubTitle != null) {
			mBkEditInternalSubTitle.setTextSize("PX".equals(unit) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setError(String error) {
		if(mBkEditTip == null) {
			return;
		}

		// Null or empty hides the tip, and its old text stays in the view.
		if(Misc.isEmptyOrNull(error)) {
			mBkEditTip.setVisibility(View.GONE);
		} else {
			mBkEditTip.setVisibility(View.VISIBLE);
			mBkEditTip.setText(error);
		}
	}

	public void setEditTipColor(String color) {
		if(mBkEditTip != null) {
			int colorInt = BKColorResourcesHelper.getResourcesColor(color);
			mBkEditTip.setTextColor(getResources().getColor(
				Misc.getThemeResource(mContext, colorInt)
			));
		}
	}

	public void setEditTipSize(int size, String unit) {
		if(mBkEditTip != null) {
			mBkEditTip.setTextSize("PX".equals(unit) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setType(String type) {
		if(mBKEdit == null) {
			return;
		}

		this.type = type;
		// Only "number" installs the CoinInputFilter, using whatever number and point lengths were
		// stored earlier. Every other type, null included, sets TYPE_CLASS_TEXT.
		if ("number".equals(type)) {
			mBKEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Each call creates a new filter, so earlier settings carry over only through
			// mNumberLength and mPointLength.
			mNumberInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2);
			mNumberInputFilter.setNumberLength(mNumberLength);
			mNumberInputFilter.setPointLength(mPointLength);
			mNumberFilters = new InputFilter[] {mNumberInputFilter};
			mBKEdit.setFilters(mNumberFilters);
		} else {
			mBKEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/**
	 * Stored even outside number mode, and it takes effect once a filter exists.
	 */
	public void setEditNumberLength(int numberLength) {
		this.mNumberLength = numberLength;
		refreshEditLength();
	}

	/**
	 * Forces number mode, so the filter exists when refreshEditLength reapplies the lengths. For
	 * example, step 2 gives a filter with point length 2 and the current number length.
	 */
	public void setStep(int step) {
		this.mPointLength = step;
		this.step = step;
		setType("number");
		refreshEditLength();
	}

	private void refreshEditLength() {
		// the filter only exists once the number type has been set
		if(mNumberInputFilter == null) {
			return;
		}

		mNumberInputFilter.setNumberLength(mNumberLength);
		mNumberInputFilter.setPointLength(mPointLength);
		mNumberFilters = new InputFilter[] {mNumberInputFilter};
		mBKEdit.setFilters(mNumberFilters);
	}

	/**
	 * Returns "" only when the EditText was not found.
	 */
	public String getEditTextString () {
		if(mBKEdit != null) {
			return mBKEdit.getText().toString();
		} else {
			return  "";
		}
	}

	public void setBkEditTextSize (int size, String unit) {
		if(mBKEdit == null) {
			return;
		}

		// Unlike the title sizes, the fallback here is dip, not sp, so the edit text does not
		// follow the system font scale.
		int unitSize = "PX".equals(unit) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_DIP;
		mBKEdit.setTextSize(unitSize, size);
	}

	/**
	 * The text must not be null, because the caret is moved to text.length() after the set. The
	 * set also fires the TextWatcher, so onChange runs.
	 */
	public void setText(String text) {
		if(mBKEdit == null) {
			return;
		}

		this.value = text;
		mBKEdit.setText(text);
		mBKEdit.setSelection(text.length());
	}

	public void setBkEditColor(String color) {
		if(mBKEdit != null) {
			int colorInt = BKColorResourcesHelper.getResourcesColor(color);
			mBKEdit.setTextColor(getResources().getColor(
				Misc.getThemeResource(mContext, colorInt)
			));
		}
	}

	public void setAlignment(int position) {
		if(mBKEdit == null) {
			return;
		}

		// Any value other than 0 or 1, such as 2 or -1, aligns the text to the end.
		switch (position) {
			case 0://center
				mBKEdit.setGravity(Gravity.CENTER);
				break;
			case 1://left
				mBKEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				break;
			default://right
				mBKEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
				break;
		}
	}

	public void setPlaceholder (String placeholder) {
		if(mBKEdit == null) {
			return;
		}

		this.placeholder = placeholder;
		mBKEdit.setHint(placeholder);
	}

	public void setBkEditHintColor(String color) {
		if(mBKEdit != null) {
			int colorInt = BKColorResourcesHelper.getResourcesColor(color);
			mBKEdit.setHintTextColor(getResources().getColor(
				Misc.getThemeResource(mContext, colorInt)
			));
		}
	}

	/**
	 * Takes the width first, then the height.
	 */
	public void setBkEditHeight(int width, int height) {
		if(mBKEdit != null) {
			ViewGroup.LayoutParams layoutParams = mBKEdit.getLayoutParams();
			// Width 0 means match parent. Other widths and the height are passed through
			// Misc.dpToPx.
			layoutParams.width = width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Misc.dpToPx(width);
			layoutParams.height = Misc.dpToPx(height);
			mBKEdit.setLayoutParams(layoutParams);
		}
	}

	public EditText getBKEdit() {
		return mBKEdit;
	}

	/**
	 * 0 disables, and any other value enables. Enabling also requests focus, which can fire
	 * onFocus through the focus listener, and asks for the soft keyboard with SHOW_IMPLICIT.
	 */
	public void setInputEnable(int enable) {
		if(mBKEdit == null) {
			return;
		}

		disabled = enable == 0;
		mBKEdit.setEnabled(!disabled);
		if (disabled) {
			// Clearing focusability as well keeps taps from focusing the disabled field.
			mBKEdit.setFocusable(false);
			mBKEdit.setFocusableInTouchMode(false);
		} else {
			mBKEdit.setFocusable(true);
			mBKEdit.setFocusableInTouchMode(true);
			mBKEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mBKEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void setRequired(int required) {
		if(mBkEditInternalRequired == null) {
			return;
		}

		// Only 1 shows the marker.
		mBkEditInternalRequired.setVisibility(required == 1 ? VISIBLE : GONE);
	}

	public void setIcon(String iconCode) {
		if(mBkEditInternalIcon == null) {
			return;
		}

		// An empty code hides the icon, but its text is still set.
		mBkEditInternalIcon.setVisibility(Misc.isEmptyOrNull(iconCode) ? GONE : VISIBLE);
		mBkEditInternalIcon.setText(iconCode);
	}

	/**
	 * Event callbacks for the EditText. onFocus always receives true and onBlur always receives
	 * false, since both get the hasFocus value.
	 */
	public interface CustomTextListener {
		void onFocus(boolean focus);
		void onEnter(String text);
		void onBlur(boolean blur);
		void onChange(String text);
	}

	/**
	 * 测量后把宽度和固定的 50dp 高度上报给 React Native
	 *
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//获取宽度测量方式下的值
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSize = Misc.dpToPx(50.0F);

		// Outside a ReactContext, for example in a layout preview, nothing is reported.
		if (getContext() instanceof ReactContext) {
			sendMeasureEvent(widthSize, heightSize);
		}
	}

	/**
	 * 在 native modules 线程更新 UIManager 中该节点的尺寸
	 *
	 * @param width
	 * @param height
	 */
	private void sendMeasureEvent(final int width, final int height) {
		final ReactContext reactContext = (ReactContext) getContext();

		// The node update runs on the native modules thread. GuardedRunnable passes a thrown
		// runtime exception to the React context's exception handler.
		reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
			@Override
			public void runGuarded() {
				UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
				// Fails with NullPointerException if the UIManager module is not available.
				Objects.requireNonNull(uiManager);
				// getId() is this view's id, which React Native uses as the node's tag.
				uiManager.updateNodeSize(getId(), width, height);
			}
		});
	}
}
