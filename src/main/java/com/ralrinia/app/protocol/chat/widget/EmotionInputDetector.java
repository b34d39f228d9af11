/*
 * Set up with with(activity), then the set and bindTo calls, then build(). bindToEditText must
 * come before any button is used, because the send, voice and panel code reads mEditText directly.
 * setEmotionView must come before a panel button is tapped. The shared state is the panel's
 * visibility, the pager's current page and mKeyboardHeight, which is the last keyboard height
 * measured. When the keyboard and a panel swap places, the content view is pinned to its current
 * height, and its weight is restored 200 ms later.
 */
package com.ralrinia.app.protocol.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.util.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * The input bar of a chat: switches between the keyboard, the emotion panel (page 0 of the pager)
 * and the extra panel (page 1), and between typing and the voice strip. While it switches, the
 * message list keeps its height so it doesn't jump. Send posts the typed text as a sent message
 * (a MessageInfo on EventBus) and clears the box.
 */
public class EmotionInputDetector {

    /**
     * The page indexes the pager must use: emotions at 0, extras at 1.
     */
    private static final int PAGE_EMOTION = 0;
    private static final int PAGE_ADD = 1;

    private final Activity mActivity;
    private final InputMethodManager mInputManager;
    private View mEmotionLayout;
    private ViewPager mViewPager;
    private View mContentView;
    private EditText mEditText;
    private View mSendButton;
    private View mAddButton;
    private TextView mVoiceText;
    /** The last keyboard height seen; the panels open at this height. */
    private int mKeyboardHeight;

    private EmotionInputDetector(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionInputDetector with(Activity activity) {
        return new EmotionInputDetector(activity);
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionInputDetector setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        return this;
    }

    /**
     * Height locking works only when this view has LinearLayout.LayoutParams. With any other
     * parent, lock and unlock do nothing.
     */
    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the box while a panel is open swaps the panel for the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    // Locking first holds the list at its height while the panel closes and the
                    // keyboard opens. The delayed unlock lets the list resize once both have
                    // settled.
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear done by send, so the send and add
                // buttons always follow the text.
                updateSendButton();
            }
        });
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(PAGE_EMOTION);
            }
        });
        return this;
    }

    public EmotionInputDetector bindToAddButton(View addButton) {
        mAddButton = addButton;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(PAGE_ADD);
            }
        });
        return this;
    }

    public EmotionInputDetector bindToSendButton(View sendButton) {
        mSendButton = sendButton;
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                // Whitespace-only text is ignored, but real text is sent untrimmed: "  hi " is
                // posted as "  hi ".
                if (text.trim().length() == 0) {
                    return;
                }
                MessageInfo messageInfo = new MessageInfo();
                // The right-side type makes ChatAdapter draw this message with ChatSendViewHolder,
                // as a message sent by the user.
                messageInfo.setType(Constants.CHAT_ITEM_TYPE_RIGHT);
                messageInfo.setContent(text);
                EventBus.getDefault().post(messageInfo);
                // Clearing triggers afterTextChanged, which hides the send button and shows the
                // add button again.
                mEditText.setText("");
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(View voiceButton) {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open panel closes first without raising the keyboard. With no voice strip
                // bound, that is all this button does.
                hideEmotionLayout(false);
                if (mVoiceText == null) {
                    return;
                }
                // Switches between the voice strip and the text box.
                if (mVoiceText.getVisibility() == View.VISIBLE) {
                    mVoiceText.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                    showSoftInput();
                } else {
                    hideSoftInput();
                    mEditText.setVisibility(View.GONE);
                    mVoiceText.setVisibility(View.VISIBLE);
                }
                // While the voice strip shows, the text box is GONE, so updateSendButton hides
                // send even if text remains in the box.
                updateSendButton();
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceText(TextView voiceText) {
        mVoiceText = voiceText;
        return this;
    }

    public EmotionInputDetector build() {
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen opens. ADJUST_RESIZE shrinks the
        // window for the keyboard, so the content view gives up space to it.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        // Sets the first send or add state from whatever text the box already holds.
        updateSendButton();
        return this;
    }

    /**
     * Closes the open panel, if any; showSoftInput brings up the keyboard in its place.
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        // With no panel open this does nothing, so the keyboard is not raised.
        if (isEmotionShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void hideSoftInput() {
        // The null check allows this to be called before bindToEditText, as build does.
        if (mEditText != null) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Back closes an open panel first: true when it did, so the activity stays.
     */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void togglePanel(int page) {
        // Example: with the emotion page open, tapping the emotion button again returns to the
        // keyboard. Tapping the add button instead flips to page 1 and the panel stays open.
        boolean samePageShown = isEmotionShown() && mViewPager != null && mViewPager.getCurrentItem() == page;
        if (samePageShown) {
            // The same button again goes back to typing.
            lockContentHeight();
            hideEmotionLayout(true);
            unlockContentHeightDelayed();
            return;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(page);
        }
        // A panel is already open on the other page, so flipping the page is enough.
        if (isEmotionShown()) {
            return;
        }
        // Opening a panel leaves voice mode, so the text box comes back to receive input.
        if (mVoiceText != null && mVoiceText.getVisibility() == View.VISIBLE) {
            mVoiceText.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            updateSendButton();
        }
        // With the keyboard up, the lock keeps the list from growing when the keyboard hides and
        // then shrinking again when the panel appears. With the keyboard down, there is no jump to
        // prevent.
        if (isSoftInputShown()) {
            lockContentHeight();
            showEmotionLayout();
            unlockContentHeightDelayed();
        } else {
            showEmotionLayout();
        }
    }

    private void showEmotionLayout() {
        // The height is measured before the keyboard is hidden, because afterwards it reads 0. If
        // no keyboard has been seen yet, mKeyboardHeight stays 0 and the panel keeps its layout
        // height.
        int keyboardHeight = getSoftInputHeight();
        if (keyboardHeight > 0) {
            mKeyboardHeight = keyboardHeight;
        }
        hideSoftInput();
        if (mKeyboardHeight > 0) {
            mEmotionLayout.getLayoutParams().height = mKeyboardHeight;
        }
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        // Posting defers the request until after the focus change has been handled.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private boolean isEmotionShown() {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        return mEmotionLayout != null && mEmotionLayout.isShown();
    }

    private boolean isSoftInputShown() {
        return getSoftInputHeight() > 0;
    }

    /** How much of the window the keyboard covers now, 0 when it is closed. */
    private int getSoftInputHeight() {
        View decor = mActivity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Example: a root 2400 px tall whose visible frame ends at 1500 gives a height of 900.
        int height = decor.getRootView().getHeight() - visible.bottom;
        // A small gap is the navigation bar, not a keyboard.
        int navigationGap = (int) (100 * mActivity.getResources().getDisplayMetrics().density);
        // At density 3 the gap is 300 px. So 900 counts as a keyboard, while a 144 px navigation
        // bar gives 0.
        return height > navigationGap ? height : 0;
    }

    /** Shows the send button while there is text to send, else the add button. */
    private void updateSendButton() {
        if (mSendButton == null || mEditText == null) {
            return;
        }
        // The box must be visible and hold at least one character. Spaces count here, though send
        // itself ignores whitespace-only text.
        boolean hasText = mEditText.getVisibility() == View.VISIBLE && mEditText.getText().length() > 0;
        mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        if (mAddButton != null) {
            mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }
    }

    private void lockContentHeight() {
        if (mContentView == null || !(mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // This fixes the view at its current pixel height, and a weight of 0 stops the
        // LinearLayout from stretching it.
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
        mContentView.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        if (mContentView == null || !(mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        // Posted once on the edit text's queue and run after 200 ms. The height set by the lock is
        // left as it is, and only the weight is restored.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
                params.weight = 1.0F;
                mContentView.setLayoutParams(params);
            }
        }, 200L);
    }
}
