/*
 * A toolbar view that inflates its own layout and installs the inner Toolbar as the host
 * activity's support action bar. It shows a centered title, an optional second-line text, a logo
 * image and up to two text action buttons. Callers configure it through initToolbar, its
 * simpleCenter shortcuts or the single setters, and each stores values in fields and then calls
 * refreshToolbar, which re-applies every field to the views. Two Lottie animations overlay the
 * second action: a collect animation that plays three times in a row and a one-shot collected
 * animation, and each hides the action text while it plays.
 */
package com.ralrinia.app.customview.toolbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

public class BkCustomToolbar extends LinearLayout {

    public Toolbar mToolbar;
    public TextView mMainTitleTv;
    public IconTextView mActionOneTv;
    public IconTextView mActionTwoTv;
    public LottieAnimationView mActionTwoTvLa;
    public LottieAnimationView mActionTwoTvLa2;
    public TextView mSubSubTitleTv;
    public ImageView mCoinLogo;

    /**
     * Counts finished runs of the collect animation; the end listener replays the animation until
     * this reaches 3, then resets it to 0.
     */
    private int mTimes = 0;

    /**
     * Passed to setDisplayHomeAsUpEnabled on every refresh, so true shows the action bar's up
     * arrow.
     */
    private boolean mShowBack = true;

    private String mTitle;

    /**
     * Title sizes are in sp: 16 with bold type when a subtitle is set, and 18 with default type
     * when the subtitle is empty or null.
     */
    private int mTitleSize = 16;
    private int mSingleTitleSize = 18;
    private int mSubSize = 14;

    /**
     * mSubTitle is never drawn; refreshToolbar only checks whether it is empty to pick the title
     * size and weight.
     */
    private String mSubTitle;
    private String mSubTitleTip;
    private String mActionOne;
    private String mActionTwo;
    private String mSubSubTitle;

    /**
     * Field initializers run after the LinearLayout constructor returns and before initView, so
     * getResources and getContext can already be used here; the background and secondary text
     * colors come from theme attributes resolved through Misc.getThemeResource.
     */
    private int mActionOneColor = getResources().getColor(R.color.blue);
    private int mActionTwoColor = getResources().getColor(R.color.blue);
    private int mBgColor = getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1));
    private int mSubSubColor = getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CTSecondary));

    /**
     * Read when a click happens rather than when the click listeners are built, so replacing it
     * through initToolbar redirects later clicks; a null value makes both action clicks do
     * nothing.
     */
    private ActionListener mActionListener;

    /**
     * Receives taps on the first and second action text views.
     */
    public interface ActionListener {
        void clickActionOne();

        void clickActionTwo();
    }

    private Context mContext;

    public BkCustomToolbar(Context context) {
        this(context, null);
    }

    public BkCustomToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates its layout and registers its Toolbar
     * with the activity as soon as it is built.
     */
    public BkCustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * Attaches the layout to this view, looks up every child, makes the inner Toolbar the support
     * action bar with a blank title so only main_title shows text, then wires the two animation
     * listeners. The context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    private void initView() {
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.bk_custom_toolbar_layout, this, true);
        mMainTitleTv = mRootView.findViewById(R.id.main_title);
        mActionOneTv = mRootView.findViewById(R.id.action_one);
        mActionTwoTv = mRootView.findViewById(R.id.action_two);
        mActionTwoTvLa = mRootView.findViewById(R.id.action_two_la);
        mActionTwoTvLa2 = mRootView.findViewById(R.id.action_two_la2);
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mSubSubTitleTv = mRootView.findViewById(R.id.sub_sub_title);
        mCoinLogo = mRootView.findViewById(R.id.coin_logo);

        ((AppCompatActivity) mContext).setSupportActionBar(mToolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setTitle("");
        if (mToolbar != null) {
            mToolbar.setNavigationContentDescription("");
        }

        // Both overlays start hidden, and the listeners below show them only while they play. The
        // collect resource is picked once here from the theme preference: the light theme uses
        // collect_light, any other theme uses collect_dark.
        mActionTwoTvLa.setVisibility(GONE);
        mActionTwoTvLa2.setVisibility(GONE);
        mActionTwoTvLa.setAnimation(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.raw.collect_light : R.raw.collect_dark);
        mActionTwoTvLa2.setAnimation(R.raw.collected);
        // Each end of the collect animation increments mTimes and replays it, so one playAnimation
        // call runs it three times: ends 1 and 2 restart it, and end 3 hides the overlay, shows
        // the action text and resets the count to 0.
        mActionTwoTvLa.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mActionTwoTvLa.setVisibility(VISIBLE);
                mActionTwoTv.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTimes++;
                if (mTimes == 3) {
                    mActionTwoTvLa.setVisibility(INVISIBLE);
                    mActionTwoTv.setVisibility(VISIBLE);
                    mTimes = 0;
                } else {
                    mActionTwoTvLa.playAnimation();
                }

            }

            // A cancel brings the action text back at once instead of waiting for the third run.
            @Override
            public void onAnimationCancel(Animator animation) {
                mActionTwoTvLa.setVisibility(INVISIBLE);
                mActionTwoTv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mActionTwoTvLa.setVisibility(VISIBLE);
                mActionTwoTv.setVisibility(INVISIBLE);
            }
        });
        // The collected animation runs once; on end or cancel it is set to GONE and the action
        // text comes back.
        mActionTwoTvLa2.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mActionTwoTvLa2.setVisibility(VISIBLE);
                mActionTwoTv.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mActionTwoTvLa2.setVisibility(GONE);
                mActionTwoTv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mActionTwoTvLa2.setVisibility(GONE);
                mActionTwoTv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mActionTwoTvLa2.setVisibility(VISIBLE);
                mActionTwoTv.setVisibility(INVISIBLE);
            }
        });


    }

    /**
     * Shortcut for a toolbar with a back arrow and only a title: no subtitle, no actions, colors
     * kept and no listener.
     */
    public void simpleCenter(String title) {
        initToolbar(true, title, "", "", 0, "", 0, null);
    }

    /**
     * setBgColor refreshes a second time after initToolbar so that the new background is drawn.
     */
    public void simpleCenterBg(String title, int bgColor) {
        initToolbar(true, title, "", "", 0, "", 0, null);
        setBgColor(bgColor);
    }

    /**
     * Shows only the first action; the second stays hidden because its text is empty.
     */
    public void simpleCenterMore(String title, String actionOne, ActionListener actionListener) {
        initToolbar(true, title, "", actionOne, 0, "", 0, actionListener);
    }

    public void simpleCenterMore(String title, int bgColor, String actionOne, ActionListener actionListener) {
        initToolbar(true, title, "", actionOne, 0, "", 0, actionListener);
        setBgColor(bgColor);
    }

    /**
     * Stores every argument and redraws. A color of 0 means keep the current one, so passing 0
     * leaves the blue default from the field initializer; an empty or null action string hides
     * that action.
     */
    public void initToolbar(boolean showBack, String title, String subtitle, String actionOne, int actionOneColor, String actionTwo, int actionTwoColor, ActionListener actionListener) {

        mShowBack = showBack;
        mTitle = title;
        mSubTitle = subtitle;
        mActionOne = actionOne;
        mActionTwo = actionTwo;
        mActionListener = actionListener;

        if (actionOneColor != 0) {
            mActionOneColor = actionOneColor;
        }

        if (actionTwoColor != 0) {
            mActionTwoColor = actionTwoColor;
        }

        refreshToolbar();
    }

    /**
     * Re-applies every stored field to the views, and every setter ends here, so only the last
     * stored value of each field counts. The null check on the action bar skips only the up-arrow
     * setting.
     */
    private void refreshToolbar() {
        if (((AppCompatActivity) mContext).getSupportActionBar() != null) {
            ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(mShowBack);
        }

        mToolbar.setBackgroundColor(mBgColor);

        // Example: a title with an empty subtitle is drawn at 18sp in default type; with subtitle
        // "X" it is drawn at 16sp in bold.
        mMainTitleTv.setText(mTitle);
        if (Misc.isEmptyOrNull(mSubTitle)) {
            mMainTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSingleTitleSize);
            mMainTitleTv.setTypeface(Typeface.DEFAULT);
        } else {
            mMainTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
            mMainTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Only a non-empty value updates the second-line view; an empty or null one leaves its
        // current text, color and visibility as they are, so hiding it goes through
        // hideSubSubWithAnim.
        if (!Misc.isEmptyOrNull(mSubSubTitle)) {
            mSubSubTitleTv.setText(mSubSubTitle);
            mSubSubTitleTv.setTextColor(mSubSubColor);
            mSubSubTitleTv.setVisibility(VISIBLE);
        }

        if (Misc.isEmptyOrNull(mActionOne)) {
            mActionOneTv.setVisibility(GONE);
        } else {
            mActionOneTv.setVisibility(VISIBLE);
            mActionOneTv.setTextColor(mActionOneColor);
            mActionOneTv.setText(mActionOne);
        }

        if (Misc.isEmptyOrNull(mActionTwo)) {
            mActionTwoTv.setVisibility(GONE);
        } else {
            mActionTwoTv.setVisibility(VISIBLE);
            mActionTwoTv.setTextColor(mActionTwoColor);
            mActionTwoTv.setText(mActionTwo);
        }

        // Fresh click listeners replace the previous ones on every refresh; taps reach
        // onMultiClick of OnMultiClickListener.
        mActionOneTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mActionListener != null) {
                    mActionListener.clickActionOne();
                }
            }
        });

        mActionTwoTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mActionListener != null) {
                    mActionListener.clickActionTwo();
                }
            }
        });
    }

    /**
     * Visibility is set before the slide animation starts, so the text is shown while it slides
     * in; neither of these methods changes mSubSubTitle.
     */
    public void showSubSubWithAnim() {
        mSubSubTitleTv.setVisibility(VISIBLE);
        Animation slideUpIn = AnimationUtils.loadAnimation(mContext, R.anim.kchart_title_slide_up_in);
        mSubSubTitleTv.startAnimation(slideUpIn);
    }
    /**
     * The view is set to GONE first, and the slide-down animation then starts on it.
     */
    public void hideSubSubWithAnim() {
        mSubSubTitleTv.setVisibility(GONE);
        Animation slideUpIn = AnimationUtils.loadAnimation(mContext, R.anim.kchart_title_slide_down_out);
        mSubSubTitleTv.startAnimation(slideUpIn);
    }


    public void setTitle(String title) {
        mTitle = title;
        refreshToolbar();
    }

    /**
     * A color of 0 keeps the current secondary color, in the same way as initToolbar.
     */
    public void setSubSubTitle(String subsubTitle, int subsubColor) {

        mSubSubTitle = subsubTitle;
        if (subsubColor != 0) {
            mSubSubColor = subsubColor;
        }
        refreshToolbar();
    }

    /**
     * An empty or null value hides the logo. Otherwise Glide loads the string as the image source,
     * center-cropped into the ImageView, and the view is shown; this path does not call
     * refreshToolbar.
     */
    public void setCoinLogo(String coinLogo) {
        if(Misc.isEmptyOrNull(coinLogo)){
            mCoinLogo.setVisibility(GONE);
        }else{
            Glide.with(getContext()).load(coinLogo).centerCrop().into(mCoinLogo);
            mCoinLogo.setVisibility(VISIBLE);
        }
    }


    public void setActionOne(String actionOne) {
        mActionOne = actionOne;
        refreshToolbar();
    }

    public void setActionTwo(String actionTwo) {
        mActionTwo = actionTwo;
        refreshToolbar();
    }

    public void setActionOneColor(int actionOneColor) {
        mActionOneColor = actionOneColor;
        refreshToolbar();
    }

    public void setActionTwoColor(int ActionTwoColor) {
        mActionTwoColor = ActionTwoColor;
        refreshToolbar();
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
        refreshToolbar();
    }

    /**
     * Cancelling a running collect animation fires its onAnimationCancel listener, which brings
     * the action text back.
     */
    public void cancelAnimation() {
        mActionTwoTvLa.cancelAnimation();
    }

    /**
     * Shows the overlay and starts the collect sequence, which the end listener repeats up to
     * three runs.
     */
    public void playAnimation() {
        mActionTwoTvLa.setVisibility(VISIBLE);
        mActionTwoTvLa.playAnimation();
    }

    public void cancelAddAnimation() {
        mActionTwoTvLa2.cancelAnimation();
    }

    /**
     * Stops the collect animation first, then swaps the overlays so only the collected animation
     * is visible while it plays once.
     */
    public void playAddAnimation() {
        cancelAnimation();
        mActionTwoTvLa.setVisibility(GONE);
        mActionTwoTvLa2.setVisibility(VISIBLE);
        mActionTwoTvLa2.playAnimation();
    }
}
