/*
 * Shows a locked overlay whose icon and message follow the fingerprint switch in Config, and
 * passes clicks on it to a listener. isShow is a caller-managed flag that this class neither reads
 * nor ties to visibility.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class BkMaskView extends RelativeLayout {

    Context mContext;
    private ImageView lockedImg;
    private TextView lockdeTx;
    private boolean isShow = false;


    private OnBkMaskViewTouchListener mBkMaskViewTouchListener;

    public BkMaskView(Context context) {
        this(context, null);
    }

    public BkMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BkMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        int contentView = R.layout.bk_mask_view;
        // Because attachToRoot is true, the returned view is this mask itself, so the click
        // listener below covers the whole overlay.
        View view = LayoutInflater.from(mContext).inflate(contentView, this, true);
        lockdeTx = (TextView) findViewById(R.id.mask_text);
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no listener registered, clicks are swallowed by the overlay and ignored.
                if (mBkMaskViewTouchListener != null){
                    mBkMaskViewTouchListener.onBkMaskViewTouched();
                }
            }
        });
        lockedImg = (ImageView) findViewById(R.id.mask_icon);
    }

    /**
     * Reads the fingerprint switch on every call. The fingerprint icon and message show when it is
     * on, the password ones otherwise. The icon loads through Glide only when Misc accepts the
     * context for Glide, but the message is set either way.
     */
    public void setLockedType(Context context) {
        if (lockedImg == null) {
            return;
        }
        if (Misc.isValidContextForGlide(context)) {
            Glide.with(context).load(Config.getInstance().getFingerPrintSwitch() ? R.drawable.ic_mask_view_finger : R.drawable.ic_mask_view_pwd).into(lockedImg);
        }
        lockdeTx.setText(Config.getInstance().getFingerPrintSwitch() ? R.string.tip_finger_locked : R.string.tip_pwd_locked);
    }

    public void setBkMaskViewTouchListener(OnBkMaskViewTouchListener listener){
        this.mBkMaskViewTouchListener=listener;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Only records the flag; visibility is left unchanged.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public interface OnBkMaskViewTouchListener {
        void onBkMaskViewTouched();
    }
}
