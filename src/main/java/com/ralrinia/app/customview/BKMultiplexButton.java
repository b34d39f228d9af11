/*
 * A composite control made from one inflated layout: an icon, an image, a label and two tappable
 * shadow areas. init reads the icon text, image resource and label resource from XML attributes,
 * using a default avatar and a default string when they are missing. It then wires taps: the
 * custom area to OnCustomClickListener, the icon to OnOpenListener and the delete area to
 * OnCloseListener. Each click checks its listener for null when it fires, so listeners can be set
 * or cleared at any time. setIconStatus animates the icon through AnimationUtils.openRotate.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.AnimationUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class BKMultiplexButton extends RelativeLayout{

    private Context mContext;

    private String mIconString;
    private int mImageResId;
    /**
     * Holds a string resource id, not text; init resolves it with getString.
     */
    private int mTextString;

    IconTextView mIcon;
    RoundedImageView mImage;
    TextView mText;
    ShadowLayout mCustomShadowLayout;
    ShadowLayout mDeleteShadowLayout;

    private OnCloseListener mOnCloseListener;

    public interface OnCloseListener{
        void onCloseClick();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener){
        this.mOnCloseListener = onCloseListener;
    };

    private OnOpenListener mOnOpenListener;

    public interface OnOpenListener{
        void onOpenClick();
    }

    public void setOnOpenListener(OnOpenListener onOpenListener){
        this.mOnOpenListener = onOpenListener;
    };

    private OnCustomClickListener mOnCustomClickListener;

    public interface OnCustomClickListener{
        void onCustomClick();
    }

    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener){
        this.mOnCustomClickListener = onCustomClickListener;
    };

    public BKMultiplexButton(Context context) {
        this(context,null);
    }

    public BKMultiplexButton(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BKMultiplexButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.bk_multiplex_button,this,true);
        TypedArray ta = mContext.obtainStyledAttributes(attrs,R.styleable.BKMultiplexButton, 0, 0);

        mIconString = ta.getString(R.styleable.BKMultiplexButton_iconString);
        // Missing attributes fall back to the default avatar drawable and the default tip string,
        // so the image and label are always filled.
        mImageResId = ta.getResourceId(R.styleable.BKMultiplexButton_imageId,R.drawable.image_default_avatar);
        mTextString = ta.getResourceId(R.styleable.BKMultiplexButton_textString,R.string.public_trade_advisor_tip);

        mIcon = rootView.findViewById(R.id.icon);
        mText = rootView.findViewById(R.id.text);
        mImage = rootView.findViewById(R.id.image);
        mCustomShadowLayout = rootView.findViewById(R.id.custom);
        mDeleteShadowLayout = rootView.findViewById(R.id.delete);

        // When the iconString attribute is missing, the icon gets null text, which a TextView
        // shows as empty.
        mIcon.setText(mIconString);
        mText.setText(mContext.getResources().getString(mTextString));
        mImage.setImageDrawable(mContext.getResources().getDrawable(mImageResId));

        mCustomShadowLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOnCustomClickListener != null) mOnCustomClickListener.onCustomClick();
            }
        });

        mIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOnOpenListener != null) mOnOpenListener.onOpenClick();
            }
        });

        mDeleteShadowLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOnCloseListener != null) mOnCloseListener.onCloseClick();
            }
        });
    }


    /**
    * 设置按钮图标状态
    * @param iconStatus 0默认状态|1开启状态
    **/
    public void setIconStatus(int iconStatus){
        // Only 1 passes 180 as the middle argument to openRotate; any other value, 0 included,
        // takes the default branch with 0. Both calls pass 0 first and 200 last.
        switch (iconStatus) {
            default:
                AnimationUtils.openRotate(mIcon,0,0,200);
                break;
            case 1:
                AnimationUtils.openRotate(mIcon,0,180,200);
                break;
        }
    }
}
