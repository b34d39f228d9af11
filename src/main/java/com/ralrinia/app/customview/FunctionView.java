/*
 * Builds one settings-style row with an icon, title, label, switch, arrow, red dot and content
 * text, each shown or changed through its own setter. The constructor inflates the children and
 * then applies the icon, title, label text and label background from XML attributes. The switch
 * starts checked when the stored theme preference is dark. It passes each change to the listener
 * given to setSwitchBtnCheckedChanged.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

public class FunctionView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTvTitle;
    private SwitchButton mSwitchBtn;
    private IconTextView mArrow;
    private TextView mActivityLabel;
    private Drawable mDrawable;
    private String mTitle;
    private String mLabelText;
    private Drawable mLabelDrawable;
    private SwitchBtnCheckedChanged mSwitchBtnCheckedChangedListener;
    private Context mContext;
    private TextView mRedDot;
    private TextView mContent;

    public FunctionView(Context context) {
        this(context, null);
    }

    public FunctionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        // The order matters: readAttr calls setters that use the child views that init looks up.
        readAttr(attrs);
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_function, this, true);
        mImageView = (ImageView) findViewById(R.id.image);
        mTvTitle = (TextView) findViewById(R.id.title);
        mActivityLabel = (TextView) findViewById(R.id.activity_label);
        mSwitchBtn = (SwitchButton) findViewById(R.id.switch_btn);
        mArrow = (IconTextView) findViewById(R.id.arrow);
        mRedDot = (TextView) findViewById(R.id.red_dot);
        mContent = (TextView) findViewById(R.id.content);

        // The switch's starting state comes from the global theme preference, not from an
        // attribute.
        mSwitchBtn.setChecked(Config.getInstance().getThemePreference() == AppTheme.DARK);
        mSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void OnCheckedChanged(SwitchButton button, boolean isChecked) {
                // The listener field is read on each change, so a listener set after construction
                // still gets called; with none set, the change is ignored.
                if (mSwitchBtnCheckedChangedListener != null) {
                    mSwitchBtnCheckedChangedListener.onSwitchedChanged(button, isChecked);
                }
            }

        });
    }

    private void readAttr(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.FunctionView);
        // Attributes left out of the XML come back null, and the setters below skip null, which
        // keeps the layout's defaults.
        mDrawable = t.getDrawable(R.styleable.FunctionView_fun_image);
        mTitle = t.getString(R.styleable.FunctionView_fun_title);
        mLabelText = t.getString(R.styleable.FunctionView_label_text);
        mLabelDrawable = t.getDrawable(R.styleable.FunctionView_label_background);
        t.recycle();

        setDrawable(mDrawable);
        setText(mTitle);
        setActivityLabel(mLabelText);
        setActivityLabelBackgroundDrawable(mLabelDrawable);
    }

    public void setDrawable(Drawable drawable) {
        // A null drawable leaves the current image unchanged.
        if (null != drawable) {
            mImageView.setImageDrawable(drawable);
        }
    }

    public void setDrawableId(@IntRange(from = 0L) int resId) {
        mImageView.setImageResource(resId);
    }

    public void setImageUrl(String urlStr) {
        // The load starts only for a non-empty URL and a context that Misc.isValidContextForUse
        // accepts; otherwise the current image stays.
        if (!Misc.isEmptyOrNull(urlStr) && Misc.isValidContextForUse(mContext)) {
            Glide.with(mContext).load(urlStr).into(mImageView);
        }
    }

    public void setTitleId(@IntRange(from = 0L) int resId) {
        // The id goes to TextView.setText(int) and is read as a string resource.
        mTvTitle.setText(resId);
    }

    public void setText(String str) {
        // Null leaves the current title unchanged; setActivityLabel and setContentText follow the
        // same rule.
        if (null != str) {
            mTvTitle.setText(str);
        }
    }

    public void setActivityLabelVisibility(int visibility) {
        mActivityLabel.setVisibility(visibility);
    }

    public void setActivityLabel(String str) {
        if (null != str) {
            mActivityLabel.setText(str);
        }
    }

    /**
     * Takes a drawable resource id, while setActivityLabelBackgroundDrawable takes a Drawable and
     * ignores null.
     */
    public void setActivityLabelBackground(@DrawableRes int resId) {
        mActivityLabel.setBackgroundResource(resId);
    }

    public void setActivityLabelBackgroundDrawable(Drawable drawable) {
        if (null != drawable) {
            mActivityLabel.setBackground(drawable);
        }
    }

    public void setSwitchBtnVisibility(int visibility) {
        mSwitchBtn.setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        mArrow.setVisibility(visibility);
    }

    public void setSwitchBtnCheckedChanged(SwitchBtnCheckedChanged switchBtnCheckedChangedListener) {
        this.mSwitchBtnCheckedChangedListener = switchBtnCheckedChangedListener;
    }

    public void setRedDotVisibility(int visibility) {
        mRedDot.setVisibility(visibility);
    }

    public void setContentVisibility(int visibility) {
        mContent.setVisibility(visibility);
    }

    public void setContentText(String str) {
        if (null != str) {
            mContent.setText(str);
        }
    }

    /**
     * The callback receives the switch and its new checked state on each change.
     */
    public interface SwitchBtnCheckedChanged {
        void onSwitchedChanged(SwitchButton button, boolean isChecked);
    }
}
