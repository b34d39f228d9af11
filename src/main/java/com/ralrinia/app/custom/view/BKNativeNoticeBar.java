/*
 * Builds a native notice banner for React Native screens. It shows a tag icon, a message, an
 * optional bold " Operate" link, and close and enter arrows, all inflated from one layout and
 * tinted by a status code. Most setters change the views directly. setContent and setShowOperate
 * both store state and then rebuild the displayed text through prepareContent, so either can be
 * called first. Taps on the bar, the close icon, the enter arrow and the link all go to one
 * OnStatusChangeListener. When the bar sits in a ReactContext, each measure pass sends a height
 * based on the text's line count back to the React Native UIManager.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.customview.BKShapeUtils;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class BKNativeNoticeBar extends LinearLayout {

    private Context mContext;
    private TextView contentTv;
    private IconTextView tagIcon;
    private TextView closeIcon;
    private TextView enterIcon;
    /**
     * Holds the raw message without the link suffix; its length marks where the clickable span
     * begins.
     */
    private String contentText;
    /**
     * Receives all four tap callbacks; it may be null, and every call site checks for that.
     */
    private OnStatusChangeListener onStatusChangeListener;

    /**
     * Only 1 appends the link; the starting -1 means no link until setShowOperate runs, which init
     * does with 1.
     */
    private int showOperate = -1;


    public BKNativeNoticeBar(Context context) {
        this(context, null);
    }

    public BKNativeNoticeBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKNativeNoticeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init must run before initListener because the listeners are attached to views that init
        // looks up.
        init();
        initListener();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.bk_native_notice_bar_layout, this, true);
        tagIcon = (IconTextView) findViewById(R.id.notice_tag);
        closeIcon = (TextView) findViewById(R.id.notice_close);
        enterIcon = (TextView) findViewById(R.id.notice_enter);
        contentTv = (TextView) findViewById(R.id.notice_content);
        // These defaults give a warning-coloured bar with icon, close button and link but no text,
        // because prepareContent stops early on empty content and nothing is drawn until real text
        // arrives.
        this.setContent("");
        this.setStatus(2);
        this.setShowIcon(1);
        this.setShowClose(1);
        this.setLines(0);
        this.setShowOperate(1);
    }

    private void initListener() {
        closeIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The bar is detached from its parent before the listener is told, so the callback
                // runs with the view already out of the hierarchy.
                ViewGroup parent = (ViewGroup) BKNativeNoticeBar.this.getParent();
                if (parent != null) {
                    parent.removeView(BKNativeNoticeBar.this);
                }
                if (onStatusChangeListener != null) {
                    onStatusChangeListener.onCloseClick();
                }
            }
        });

        // This is the bar-wide click handler; the close and enter icons have their own listeners.
        this.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onStatusChangeListener != null) {
                    onStatusChangeListener.onClick();
                }
            }
        });

        enterIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onStatusChangeListener != null) {
                    onStatusChangeListener.onEnterClick();
                }
            }
        });
    }

    public void setContent(String content) {
        contentText = content;
        prepareContent();
    }

    /**
     * A value of 1 makes the message one endlessly scrolling line; any other value lifts the line
     * cap.
     */
    public void setLines(int lines) {
        if (lines == 1) {
            contentTv.setSingleLine(true);
            contentTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 repeats the marquee forever, and setSelected(true) starts the
            // scrolling, because a TextView animates a marquee only while it is selected or
            // focused.
            contentTv.setMarqueeRepeatLimit(-1);
            contentTv.setSelected(true);
            contentTv.setFocusable(true);
            contentTv.setFocusableInTouchMode(true);
        } else {
            contentTv.setMaxLines(Integer.MAX_VALUE);
        }
        // Relayout is requested so onMeasure runs again and the new line count reaches React
        // Native.
        this.requestLayout();
    }

    public void setShowIcon(int show) {
        if (show == 1) {
            tagIcon.setVisibility(View.VISIBLE);
        } else {
            tagIcon.setVisibility(View.GONE);
        }
    }

    public void setShowClose(int show) {
        if (show == 1) {
            closeIcon.setVisibility(View.VISIBLE);
            // The glyph text is set only when showing, so hiding keeps whatever glyph was last
            // set.
            closeIcon.setText(BtckanIcons.bk_close_bold.getText());
        } else {
            closeIcon.setVisibility(View.GONE);
        }
    }

    public void setShowEnter(int show) {
        if (show == 1) {
            enterIcon.setText(BtckanIcons.bk_right_arrow_big.getText());
            enterIcon.setVisibility(View.VISIBLE);
        } else {
            enterIcon.setVisibility(View.GONE);
        }

    }

    public void setShowOperate(int show) {
        showOperate = show;
        prepareContent();
    }

    /**
     * Rebuilds the shown text from contentText and showOperate; null or empty content returns
     * early and leaves the TextView's current text in place.
     */
    private void prepareContent() {
        if (Misc.isEmptyOrNull(contentText)) {
            return;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(contentText);
        if (showOperate == 1) {
            sp.append(" Operate");
            // The span covers the appended suffix, leading space included: for content "Hi"
            // (length 2) the builder reads "Hi Operate" (length 10), so offsets 2 to 10 are
            // clickable.
            sp.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    if (onStatusChangeListener != null) {
                        onStatusChangeListener.onOperate();
                    }
                    // Reports the tap to the Sensors analytics helper after the listener has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link bold and in the blue colour resource, without the default
                    // underline.
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(mContext.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, contentText.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only receives taps when the TextView uses a link movement method.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        contentTv.setText(sp);
    }

    /**
     * Any non-empty tag shows the same fixed glyph; a null or empty tag hides the icon instead.
     */
    public void setIcon(String tag) {
        if (Misc.isEmptyOrNull(tag))
            this.setShowIcon(0);
        else
            tagIcon.setText(BtckanIcons.bk_about_bold.getText());
    }

    // 1 = success, 2 = warning, 3 = error, anything else = info
    public void setStatus(int status) {
        switch (status) {
            case 1:
                // Each branch tints the tag icon from a theme attribute and replaces the bar
                // background with a shape built from the matching background colour.
                tagIcon.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CFunctionalSuccess"))));
                this.setBackground(BKShapeUtils.getShapeBackground(mContext, BKColorResourcesHelper.getResourcesColor("CBgSuccess"), 0, 0.0F, 0.0F));
                break;
            case 2:
                tagIcon.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CFunctionalWarning"))));
                this.setBackground(BKShapeUtils.getShapeBackground(mContext, BKColorResourcesHelper.getResourcesColor("CBgWarning"), 0, 0.0F, 0.0F));
                break;
            case 3:
                tagIcon.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CFunctionalError"))));
                this.setBackground(BKShapeUtils.getShapeBackground(mContext, BKColorResourcesHelper.getResourcesColor("CBgError"), 0, 0.0F, 0.0F));
                break;
            default:
                tagIcon.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CBrandPrimary"))));
                this.setBackground(BKShapeUtils.getShapeBackground(mContext, BKColorResourcesHelper.getResourcesColor("CBgInfo"), 0, 0.0F, 0.0F));
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Report the content-dependent height back to the React Native layout
        if (mContext instanceof ReactContext) {
            // The height is a 26 dp base plus 22 dp per text line, with the measured width: a
            // two-line message reports dpToPx(26) + 2 × dpToPx(22), about the pixel size of 70 dp.
            sendMeasureEvent(getMeasuredWidth(), Misc.dpToPx(26.0F) + contentTv.getLineCount() * Misc.dpToPx(22.0F));
        }
    }

    /**
     * Posts the size to the UIManager on the native modules queue thread inside a GuardedRunnable,
     * keyed by this view's id; requireNonNull throws if the UIManager module is absent.
     */
    private void sendMeasureEvent(int width, int height) {
        ReactContext reactContext = (ReactContext) mContext;
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class)).updateNodeSize(BKNativeNoticeBar.this.getId(), width, height);
            }
        });
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    /**
     * The four callbacks come from the bar tap, the close icon, the enter arrow and the " Operate"
     * link, in that order.
     */
    public interface OnStatusChangeListener {
        void onClick();

        void onCloseClick();

        void onEnterClick();

        void onOperate();
    }
}
