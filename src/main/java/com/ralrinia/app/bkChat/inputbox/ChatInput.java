/*
 * A chat input bar that inflates its own layout and switches between a rich text field, a
 * hold-to-record voice button and a bottom panel showing either an emoticon grid or a pager of
 * extra functions. The typed text decides which of the add, send and stop buttons is visible, and
 * a trailing '@' can open the group member picker. Voice mode and mention detection stay inert
 * until setmActivity is called. The emo and add buttons need initEmotionKeyboard first. Results
 * reach the host through SendMsgListener, ScrollBottomListener and the recorder listener.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.adapter.IChatExtensions;
import com.ralrinia.app.adapter.PluginShortcutAdapter;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.bkChat.BkChatRequestCode;
import com.ralrinia.app.bkChat.GroupMemberOperateActivity;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPluginDao;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.lqr.emoji.EmotionKeyboard;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.IEmotionSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ChatInput extends RelativeLayout implements TextWatcher, IEmotionSelectedListener {

    // 输入框的颜文字编辑框
    private RichEditText mIdInputContent;
    // @ 相关变量
    private boolean mCanAit;
    /**
     * Set only through setCanAit with a non-empty id, and passed to the member picker as the
     * session to list.
     */
    private String  mSessionId;
    /**
     * Colour given to mention spans, resolved once in the constructor from the theme's text_normal
     * attribute.
     */
    private int     mAitColor;
    /**
     * Host activity used to launch the mention picker and to request audio permission; while it is
     * null, both the voice button and '@' detection do nothing.
     */
    private Activity mActivity;
    // @ 相关函数
    public void setmActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * An empty session id returns early and leaves both the flag and any earlier id unchanged, so
     * mentions stay off until a real id arrives.
     */
    public void setCanAit(boolean canAit, String sessionid) {
        if (TextUtils.isEmpty(sessionid)) return;
        this.mCanAit = canAit;
        this.mSessionId = sessionid;
    }

    /**
     * Inserts a tagged mention span for the member in the configured colour; ignored unless
     * mentions were enabled.
     */
    public void appendAit(String id, String name) {
        if (!mCanAit) return;
        mIdInputContent.appendMention(id, name, mAitColor);
    }

    /**
     * Collects the member id of every TagSpan in the current text, in the order getSpans returns
     * them. Returns null when mentions are disabled, but an empty list when they are enabled and
     * nothing is tagged. A member mentioned twice appears twice.
     */
    public List<String> getAitedUser() {
        if (!mCanAit) return null;
        List<String> ids = new ArrayList<>();
        Editable inputEt = mIdInputContent.getText();
        RichEditText.TagSpan[] spans = inputEt.getSpans(0, inputEt.length(), RichEditText.TagSpan.class);
        for (RichEditText.TagSpan span : spans) {
            ids.add(span.getId());
        }
        return ids;
    }

    /**
     * Null or empty input is skipped; otherwise the text goes to the end of the field, not to the
     * cursor position.
     */
    public void appendString(String string) {
        if (TextUtils.isEmpty(string)) return;
        mIdInputContent.append(string);
    }

    // 与输入框并排的语音录制按钮
    private IconTextView mIdVoice;

    // 自定义的录音按钮
    private AudioRecordButton mIdToSpeak;

    // 底部命令条
    private View mIdEmo;
    private View mIdAdd;
    private View mIdSend;

    // 停止输入消息按钮
    private View mIdStop;

    // 含有表情功能的布局。
    private FrameLayout mIdBottomFl;

    // 表情盘对象。（由开源封装）
    private EmotionLayout mIdEpv;

    // 底部更多功能弹出布局
    private LinearLayout mIdLlButtomFunc;

    // 更多功能的ViewPager
    private ViewPager mIdVpFunc;

    // 表情对应的ViewPager
    private TribeEmoticonView mEmojiView;

    // 定义专用键盘切换工具。（由开源库实现）
    private EmotionKeyboard mEmotionKeyboard;

    // 插件快捷按钮
    private RecyclerView mShortcutRv;
    /**
     * Adapter and layout manager are created lazily on the first non-null refreshShortcut call and
     * reused on later calls.
     */
    private PluginShortcutAdapter mPluginShortcutAdapter;
    private LinearLayoutManager mShortcutLinearLayoutManager;

    /**
     * One request code for every runtime permission prompt issued by the request methods, so the
     * host's permission callback sees the same value whichever permission was asked for.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS  = 100;

    /**
     * Icon keys for the IconTextView voice toggle: the keyboard icon is shown while the record
     * button is visible, the voice icon otherwise.
     */
    private static final String ICON_STRING_KEYBORAD = "{bk-new-chat-keyboard-bold}";
    private static final String ICON_STRING_VOICE    = "{bk-new-chat-voice-bold}";

    private SendMsgListener mSendMsgListener;
    private ScrollBottomListener mScrollBottomListener;

    private TextView mTvMuteMsg;
    private ViewGroup mLlInput;

    /**
     * Invoked after voice mode is toggled and after the emo or add buttons open or close the
     * bottom panel.
     */
    public interface ScrollBottomListener {
        void scrollBottom();
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.mScrollBottomListener = scrollBottomListener;
    }

    private void tryScrollBottom() {
        if (null != this.mScrollBottomListener) this.mScrollBottomListener.scrollBottom();
    }

    //发消息的接口
    public interface SendMsgListener {
        /**
         * Receives the whole field text via toString, so mention spans arrive as their plain
         * characters; click does not clear the field afterwards, which is what clearText is for.
         */
        void sendMsg(String text);
    }

    public void setSendMsgListener(SendMsgListener sendMsgListener) {
        this.mSendMsgListener = sendMsgListener;
    }

    /**
     * Inflates into this view itself, so the layout must contain every id looked up below, and
     * each cast fails during construction if a view has another type. The starting state is:
     * keyboard closed, bottom panel and both its children hidden, mentions off.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bk_chat_input, this);

        mIdVoice = (IconTextView) findViewById(R.id.id_voice);
        mIdInputContent = (RichEditText) findViewById(R.id.id_input_content);
        mIdToSpeak = (AudioRecordButton) findViewById(R.id.id_to_speak);

        mIdEmo = (View) findViewById(R.id.id_emo);
        mIdAdd = (View) findViewById(R.id.id_add);
        mIdSend = (View) findViewById(R.id.id_send);

        mIdStop = (View) findViewById(R.id.id_stop);

        mIdBottomFl = (FrameLayout) findViewById(R.id.id_bottom_fl);
        mIdEpv = (EmotionLayout) findViewById(R.id.id_epv);
        mEmojiView = (TribeEmoticonView) findViewById(R.id.emotion_layout);

        mIdLlButtomFunc = (LinearLayout) findViewById(R.id.id_ll_buttom_func);
        mIdVpFunc = (ViewPager) findViewById(R.id.id_vp_func);

        mShortcutRv = findViewById(R.id.shortcut_rv);

        mLlInput = findViewById(R.id.ll_input);
        mTvMuteMsg = findViewById(R.id.tv_mute_msg);

        mIdInputContent.addTextChangedListener(this);
        // Only the voice and send buttons are wired here; emo and add clicks are handled through
        // EmotionKeyboard once initEmotionKeyboard has run.
        mIdVoice.setOnClickListener(this::click);
        mIdSend.setOnClickListener(this::click);
        // When contentTouch returns true the touch is consumed, so a tap on a focused field, or
        // with the panel open, only closes things instead of moving the cursor.
        mIdInputContent.setOnTouchListener((View v, MotionEvent event) -> {
            return contentTouch();
        });

        initEmotionPickerView();

        closeKeyBoardAndLoseFocus();

        mIdBottomFl.setVisibility(GONE);
        mIdEpv.setVisibility(GONE);
        mEmojiView.setVisibility(GONE);
        mIdLlButtomFunc.setVisibility(GONE);

        // @ 相关初始化操作
        mCanAit = false;
        mAitColor = this.getResources().getColor(Misc.getThemeResource(this.getContext(), R.attr.text_normal));
    }

    /**
     * 获取输入框 view
     * @return
     */
    public EditText getInputContent() {
        return mIdInputContent;
    }

    /**
     * 清空输入框
     */
    public void clearText() {
        mIdInputContent.setText("");
    }

    /**
     * Voice mode toggles only when an activity is set, is not finishing and already holds audio
     * permission. If the permission is missing, requestAudio prompts for it and this tap does
     * nothing more, so the user taps again after granting.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.id_voice:
                if (null != mActivity && !mActivity.isFinishing() && requestAudio(mActivity)) {
                    mIdBottomFl.setVisibility(GONE);
                    switchVoiceBg();
                    tryScrollBottom();
                }
                break;
            case R.id.id_send:
                if (null != mSendMsgListener) {
                    mSendMsgListener.sendMsg(mIdInputContent.getText().toString());
                }
                break;
        }
    }

    //----------------------TextWatcher：根据输入内容切换发送按钮和加号按钮----------------------
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // @ 相关处理
        if (null != mActivity && !mActivity.isFinishing() && mCanAit && lengthAfter == 1 && text.charAt(text.length() - 1) == '@' && !TextUtils.isEmpty(mSessionId)) {
            // Fires only when a single character was inserted and the whole text ends with '@', so
            // an '@' typed mid-text does not open the picker. The host's result handler must
            // expect request code REQUEST_AT.
            GroupMemberOperateActivity.startActivityForResult(mActivity, mSessionId, BkChatRequestCode.REQUEST_AT);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A visible stop button replaces both add and send whatever the text is; setStopInputMsg
        // restores them when stop is hidden again.
        if (mIdStop.getVisibility() == VISIBLE) {
            mIdAdd.setVisibility(GONE);
            mIdSend.setVisibility(GONE);
            return;
        }
        // Whitespace-only text counts as empty, so a field holding only spaces shows the add
        // button, not send.
        if (TextUtils.isEmpty(mIdInputContent.getText().toString().trim())) {
            mIdAdd.setVisibility(VISIBLE);
            mIdSend.setVisibility(GONE);
        } else {
            mIdAdd.setVisibility(GONE);
            mIdSend.setVisibility(VISIBLE);
        }
    }

    //  点击输入框时，收起键盘和表情
    public boolean contentTouch() {
        // 内容区域收键盘和表情
        if (mIdInputContent.hasFocus()) {
            // A first tap on the focused field only drops focus and the keyboard. The next tap
            // finds no focus and no panel, returns false, and lets the field take focus normally.
            closeKeyBoardAndLoseFocus();
            return true;
        }
        if (mIdBottomFl.getVisibility() == VISIBLE) {
            closeKeyBoardAndLoseFocus();
            return true;
        }
        return false;
    }

    /**
     * Hides the bottom panel along with the soft keyboard, so both input surfaces close together.
     */
    public void closeKeyBoardAndLoseFocus() {
        mIdInputContent.clearFocus();
        mIdBottomFl.setVisibility(GONE);
        KeyBoardUtils.closeKeybord(mIdInputContent, getContext());
    }

    // 设置输入框文本
    public void setText(CharSequence string) {
        // Empty text returns early, so this cannot clear the field; clearText does that. After
        // setting, the cursor moves to the end of the new text.
        if (Misc.isEmptyOrNull(string.toString())) return;
        mIdInputContent.setText(string);
        mIdInputContent.setSelection(string.toString().length());
    }

    // 获取输入框文本
    public Editable getText() {
        return mIdInputContent.getText();
    }

    //切换语音/键盘输入状态及图标
    private void switchVoiceBg() {
        // Toggles on the record button's current visibility: leaving voice mode opens the
        // keyboard, entering it closes the keyboard and panel. The icon is then chosen from the
        // new state.
        if (mIdToSpeak.getVisibility() == VISIBLE) {
            hideToSpeak();
        } else {
            showToSpeak();
        }
        mIdVoice.setText(mIdToSpeak.getVisibility() == VISIBLE ? ICON_STRING_KEYBORAD : ICON_STRING_VOICE);
    }

    /**
     * 初始化表情选择器。针对表情VIEW
     */
    private void initEmotionPickerView() {

        // 当有点击表情时，回调
        mEmojiView.setClickEmoticonListener(new TribeEmoticonView.OnClickEmoticonListener() {
            @Override
            public void onClickEmoticon(String emoticonStr) {
                Editable editable = mIdInputContent.getText();
                // The delete marker is turned into a DEL key press, so the field's own key
                // handling removes the character or span before the cursor.
                if (emoticonStr.equals("{bk-back-delete}")) {
                    mIdInputContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Selection ends can arrive in either order, so min and max normalise them; a
                    // selection is replaced, and a plain cursor (start equals end) just inserts.
                    // getSelectionStart returns -1 without a selection, so (-1, -1) is clamped to
                    // (0, 0) and inserts at the start.
                    int start = Math.min(mIdInputContent.getSelectionStart(), mIdInputContent.getSelectionEnd());
                    int end = Math.max(mIdInputContent.getSelectionStart(), mIdInputContent.getSelectionEnd());
                    start = (start < 0 ? 0 : start);
                    end = (end < 0 ? 0 : end);
                    editable.replace(start, end, emoticonStr);
                }
            }

            @Override
            public void onDelEmojj() {
                mIdInputContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

        });
    }

    /**
     * Binds the library's keyboard switcher to the edit field, to the content view it lays out
     * against, and to the bottom panel that takes the soft keyboard's place. The emo and add
     * buttons toggle nothing until the host calls this.
     */
    public void initEmotionKeyboard(Activity activity, View rootView, View contentView) {// 绑定应用的根布局
        // 初始化键盘切换工具
        mEmotionKeyboard = EmotionKeyboard.with(activity);
        mEmotionKeyboard.bindToEditText(mIdInputContent);

        // 内嵌内容的布局，强化应用与键盘的输入交互。
        mEmotionKeyboard.bindToContent(contentView);

        // 设定内容与键盘高度比，尽量接近真实键盘的自适应高度
        mEmotionKeyboard.setHeightNums(rootView, Misc.dpToPx(52f), Misc.dpToPx(250f));

        // 添加表情盘上弹层（替换真实键盘）
        mEmotionKeyboard.setEmotionLayout(mIdBottomFl);
        // Both buttons share one listener. It returns true in every branch where it has already
        // set the panel's final state itself, and false only when the panel was hidden and it just
        // picked which child to show.
        mEmotionKeyboard.bindToEmotionButton(mIdEmo, mIdAdd);

        //点击扩展（加号） 或者 点击表情的监听
        mEmotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
            @Override
            public boolean onEmotionButtonOnClickListener(View view) {
                // 如果语音是showToSpeak状态下, 点击表情或加号, 首先隐藏录音按钮
                if (mIdToSpeak.getVisibility() == VISIBLE) {
                    hideSpeak();
                    mIdVoice.setText(ICON_STRING_KEYBORAD);
                }
                // With the panel open, tapping the other button swaps children; for example, with
                // the emoticons showing, tapping add shows the function pager. Tapping the button
                // whose child is already showing closes the panel and opens the soft keyboard.
                if (mIdBottomFl.getVisibility() == VISIBLE) {
                    // 当底部控件正在显示时，切换显示的视图
                    if (mEmojiView.getVisibility() == VISIBLE && view.getId() == R.id.id_add) {
                        mEmojiView.setVisibility(GONE);
                        mIdLlButtomFunc.setVisibility(VISIBLE);
                        return true;
                    } else if (mIdLlButtomFunc.getVisibility() == VISIBLE && view.getId() == R.id.id_emo) {
                        mEmojiView.setVisibility(VISIBLE);
                        mIdLlButtomFunc.setVisibility(GONE);
                        return true;
                    } else {
                        // 当前未预设底部控件或用户点击了当前选中的按钮（需要呼出真实键盘）
                        openKeyBoardAndGetFocus();
                        mIdBottomFl.setVisibility(GONE);
                        tryScrollBottom();
                        return true;
                    }
                } else {
                    // 当前底部控件不可见
                    if (view.getId() == R.id.id_emo) {
                        mEmojiView.setVisibility(VISIBLE);
                        mIdLlButtomFunc.setVisibility(GONE);
                    } else {
                        mEmojiView.setVisibility(GONE);
                        mIdLlButtomFunc.setVisibility(VISIBLE);
                    }
                    tryScrollBottom();
                    return false;
                }
            }
        });
    }

    /**
     * 初始化底部更多功能显示区域
     *
     * @param fragmentManager FragmentManager实例。
     * @param prepareFunc     更多功能选定回调的具体操作封装
     */
    public BkChatBottomFragment initBottomFunc(int bottomFuncStatus, FragmentManager fragmentManager, BkChatBottomFragment.PrepareFunc prepareFunc) {

        // Builds a one-page pager holding a single BkChatBottomFragment. bottomFuncStatus is
        // stored in that fragment's arguments under "type", and the fragment also receives the
        // panel view and both of its children. The returned fragment is the same instance placed
        // in the pager.
        List<Fragment> list = new ArrayList<>();
        BkChatBottomFragment frag = new BkChatBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", bottomFuncStatus);
        frag.setArguments(bundle);
        frag.init(prepareFunc, mIdBottomFl, mIdLlButtomFunc, mEmojiView);
        list.add(frag);

        TabPagerAdapter bottomFuncAdapter = new TabPagerAdapter(fragmentManager, list);
        mIdVpFunc.setAdapter(bottomFuncAdapter);

        return frag;
    }

    public void initAudioFinishRecorder(AudioRecordButton.AudioFinishRecorderListener audioFinishRecorderListener) {
        mIdToSpeak.setAudioFinishRecorderListener(audioFinishRecorderListener);
    }

    // 显示录音按钮，隐藏输入框
    private void showToSpeak() {
        // Entering voice mode hides the text field and, through closeKeyBoardAndLoseFocus, closes
        // the keyboard and the bottom panel.
        mIdToSpeak.setVisibility(VISIBLE);
        mIdInputContent.setVisibility(GONE);
        closeKeyBoardAndLoseFocus();
    }

    // 隐藏录音按钮并打开键盘
    private void hideToSpeak() {
        hideSpeak();
        openKeyBoardAndGetFocus();
    }

    // 隐藏录音按钮，显示输入框
    private void hideSpeak() {
        mIdToSpeak.setVisibility(GONE);
        mIdInputContent.setVisibility(VISIBLE);
    }

    /**
     * Lets the host cancel a recording in progress through the record button's forceCancel.
     */
    public void forceStopRecord() {
        if (null != mIdToSpeak) mIdToSpeak.forceCancel();
    }

    private void openKeyBoardAndGetFocus() {
        mIdInputContent.requestFocus();
        KeyBoardUtils.openKeybord(mIdInputContent, this.getContext());
    }

    public void setInputMode() {

    }

    /**
     * Returns true only when camera and audio are both granted; otherwise it asks for every
     * missing one in a single prompt and returns false, so the caller acts again after the
     * permission result.
     */
    public boolean requestVideo(Activity context) {
        if (afterM()) {
            List<String> permissions = new ArrayList<>();
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.CAMERA);
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.RECORD_AUDIO);
            if (permissions.size() != 0) {
                context.requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_PERMISSIONS);//自定义的code
                return false;
            }
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when camera access is held; otherwise it prompts with the shared request code
     * and returns false.
     */
    public boolean requestCamera(Activity context) {
        if (afterM() && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            context.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Same pattern as requestCamera, but for RECORD_AUDIO; the voice button depends on it.
     */
    public boolean requestAudio(Activity context) {
        if (afterM() && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Returns true unconditionally, so every request method always runs its runtime permission
     * checks.
     */
    private boolean afterM() {
        return true;
    }

    @Override
    public void onEmojiSelected(String key) {

    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {

    }

    /**
     * 初始化在聊天中显示的快捷功能
     * @param shortCuts 快捷功能列表
     */
    public void refreshShortcut(Activity context, List<GroupChatPluginDao> shortCuts, IChatExtensions commonListener) {
        // A null list hides the shortcut row, while an empty list still shows it with no items.
        // The manager and adapter persist across calls; the listener and list are replaced each
        // time.
        if (null == shortCuts) {
            mShortcutRv.setVisibility(GONE);
            return;
        }
        mShortcutRv.setVisibility(VISIBLE);
        if (null == mShortcutLinearLayoutManager) {
            mShortcutLinearLayoutManager = new LinearLayoutManager(context);
        }
        if (null == mPluginShortcutAdapter) {
            mPluginShortcutAdapter = new PluginShortcutAdapter(context);
        }
        mShortcutLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShortcutRv.setLayoutManager(mShortcutLinearLayoutManager);
        mPluginShortcutAdapter.setIChatExtensions(commonListener);
        mShortcutRv.setAdapter(mPluginShortcutAdapter);
        mPluginShortcutAdapter.updateList(shortCuts);
        // The taller input bar height (102dp including the shortcut row) is passed to the keyboard
        // helper only if initEmotionKeyboard ran earlier; before that, the call is skipped.
        if (null != mEmotionKeyboard) mEmotionKeyboard.setInputBarHeight(Misc.dpToPx(102f), mShortcutRv);
    }

    public void refreshSendMsgPermission(SessionInfoDao sessionInfo) {
        // The input row is shown only when the session grants PER_GROUP_MSG_SEND; otherwise the
        // mute message takes its place.
        if (BkChatHelper.hasPermission(sessionInfo, "PER_GROUP_MSG_SEND")) {
            mLlInput.setVisibility(VISIBLE);
            mTvMuteMsg.setVisibility(GONE);
        } else {
            mLlInput.setVisibility(GONE);
            mTvMuteMsg.setVisibility(VISIBLE);
        }
    }

    public void setVoiceVisibility(boolean visible) {
        if (null == mIdVoice) return;
        mIdVoice.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmoVisibility(boolean visible) {
        if (null == mIdEmo) return;
        mIdEmo.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAddVisibility(boolean visible) {
        if (null == mIdAdd) return;
        mIdAdd.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * 显示和隐藏停止输入
     */
    public void setStopInputMsg(boolean visible) {
        if (null == mIdStop || null == mIdAdd || null == mIdSend) return;
        mIdStop.setVisibility(visible ? VISIBLE : GONE);

        // Mirrors afterTextChanged, so hiding stop brings back add or send according to the
        // current text; without this, both buttons would stay hidden until the next edit.
        if (visible) {
            mIdAdd.setVisibility(GONE);
            mIdSend.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(mIdInputContent.getText().toString().trim())) {
                mIdAdd.setVisibility(VISIBLE);
                mIdSend.setVisibility(GONE);
            } else {
                mIdAdd.setVisibility(GONE);
                mIdSend.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置停止输入按钮点击事件
     */
    public void setStopClickListener(OnClickListener listener) {
        if (null == mIdStop) return;
        mIdStop.setOnClickListener(listener);
    }
}
