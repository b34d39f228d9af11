/*
 * Edits either the title or the introduction of one chat session. Callers launch it through
 * startActivity with the session object and an edit type. initData checks those extras and keeps
 * the old values, and initView shows only the matching input and prefills it. Confirm sends the
 * change through EditSessionInfoTask and closes the screen on success. Back and the toolbar home
 * button compare the current input with the old value and show a discard prompt when the user has
 * changed it.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.EditSessionInfoTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditSessionActivity extends BaseActivity {
    public static final String SESSION_INFO = "session_info";
    public static final String EDIT_TYPE = "edit_type";
    public static final String EDIT_NAME = "edit_name";
    public static final String EDIT_INTRO = "edit_introduction";

    private Toolbar mToolbar;
    private TextView mTitle;
    private ViewGroup mLayoutTribeName;
    private ViewGroup mLayoutTribeIntroduction;

    private Button mConfirm;
    private EditText mNameView;
    private EditText mIntroView;
    private TextView mTextLength;


    private SessionInfoDao mSessionInfo;
    private String mSessionId;
    private String mEditType; //edit name :edit_name or edit introduction
    private String mPreName;
    private String mPreIntro;

    /**
     * editType should be EDIT_NAME or EDIT_INTRO; any other value makes initData reject the
     * launch.
     */
    public static void startActivity(Activity activity, SessionInfoDao sessionInfo, String editType) {
        Intent gocActivityIntent = new Intent(activity, EditSessionActivity.class);
        gocActivityIntent.putExtra(SESSION_INFO, sessionInfo);
        gocActivityIntent.putExtra(EDIT_TYPE, editType);
        activity.startActivity(gocActivityIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_session);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);
        mNameView = findViewById(R.id.tribe_name);
        mIntroView = findViewById(R.id.tribe_introduction);
        mTextLength = findViewById(R.id.text_length);
        mConfirm = findViewById(R.id.confirm);
        mLayoutTribeName = findViewById(R.id.layout_tribe_name);
        mLayoutTribeIntroduction = findViewById(R.id.layout_tribe_introduction);
        mToolbar = Misc.initToolbar(this, R.string.empty, true, true);
        if (!initData()) {
            finish();
        }
        initView();
    }


    private boolean initData() {

        mEditType = getIntent().getStringExtra(EDIT_TYPE);
        // Both checks use constant.equals, so a missing extra (null) is rejected along with any
        // unknown value.
        if (!EDIT_NAME.equals(mEditType) && !EDIT_INTRO.equals(mEditType)) {
            return false;
        }
        // The session arrives through the Serializable extra written by startActivity; a missing
        // session or an empty session id also rejects the launch.
        mSessionInfo = (SessionInfoDao) getIntent().getSerializableExtra(SESSION_INFO);
        if (mSessionInfo == null) {
            return false;
        }
        mSessionId = mSessionInfo.getSession_id();
        if (TextUtils.isEmpty(mSessionId)) {
            return false;
        }
        // The old values are kept so isNeedShowProtectDialog can tell whether the input has
        // changed.
        mPreName = mSessionInfo.getSession_title();
        mPreIntro = mSessionInfo.getSession_intro();
        return true;

    }

    private void initView() {
        mTitle.setText(R.string.tribe_edit_info);
        if (EDIT_NAME.equals(mEditType)) {
            mLayoutTribeName.setVisibility(View.VISIBLE);
            mLayoutTribeIntroduction.setVisibility(View.GONE);
        } else if (EDIT_INTRO.equals(mEditType)) {
            mLayoutTribeName.setVisibility(View.GONE);
            mLayoutTribeIntroduction.setVisibility(View.VISIBLE);
        }

        mConfirm.setText(getResources().getString(R.string.public_sure));
        // Confirm starts enabled; only later edits to the name field turn it on or off through
        // tribeNameTextWatch.
        mConfirm.setEnabled(true);
        if (!Misc.isEmptyOrNull(mPreName)) {
            mNameView.setText(mPreName);
            // Places the cursor after the prefilled text.
            mNameView.setSelection(mNameView.getText().length());
        }
        if (!Misc.isEmptyOrNull(mPreIntro)) {
            mIntroView.setText(mPreIntro);
            mIntroView.setSelection(mIntroView.getText().length());
        }
        // The watchers are attached after the prefill, so the prefill itself does not update the
        // length counter or the confirm button.
        mIntroView.addTextChangedListener(tribeIntroductionTextWatch);
        mNameView.addTextChangedListener(tribeNameTextWatch);

        mNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Returns true only for Enter key events, which consumes them; IME actions that arrive
            // with a null event are not consumed.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //回车键 无法直接取消输入框 的焦点
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //点击确定
                editSessionInfo();
            }
        });
    }

    private void editSessionInfo() {
        EditSessionInfoTask.EditItem itemName = null;
        // Checking the network first means nothing is validated or sent while offline.
        if (!Net.isConnected(BtckanApplication.getAppContext())) {
            Misc.showToast(EditSessionActivity.this, R.string.msg_network_disconnect);
            return;
        }
        //检查参数
        if (EDIT_NAME.equals(mEditType)) {
            String name = mNameView.getText().toString();
            // Only the name must be non-empty; an empty introduction is sent as "intro" with "".
            if (TextUtils.isEmpty(name)) {
                Misc.showToast(EditSessionActivity.this, R.string.tribe_input_name_tip);
                return;
            } else {
                // "title" and "intro" are the field keys EditSessionInfoTask receives for the two
                // edit types.
                itemName = new EditSessionInfoTask.EditItem("title", name);
            }

        } else if (EDIT_INTRO.equals(mEditType)) {
            String intro = mIntroView.getText().toString();
            itemName = new EditSessionInfoTask.EditItem("intro", intro);
        } else {
            return;
        }

        EditSessionInfoTask.execute(mSessionId, itemName, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, ResultDao result) {
                // The reply can arrive after the user has left, so it is ignored once the activity
                // is finishing.
                if (isFinishing()) {
                    return;
                }

                // On failure the screen stays open and shows the returned message, so the user can
                // retry; only success closes it.
                if (Result.isFail(responseCode)) {
                    Misc.showToast(EditSessionActivity.this, message);
                    return;
                }
                finish();
            }
        }, this);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Misc.hideKeyboard(this);
            // The home button follows the same unsaved-change rule as onBackPressed.
            if (isNeedShowProtectDialog()) {
                showProtectDialog();
            } else {
                finish();
            }
            // The menu item is tracked on both paths, whether or not it was the home button.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    public void onBackPressed() {
        if (isNeedShowProtectDialog()) {
            showProtectDialog();
        } else {
            finish();
        }

    }

    public Boolean isNeedShowProtectDialog() {
        // Only the current input is trimmed before comparing. For example, an old name "Team" with
        // input "Team " counts as unchanged. An empty or null old value never prompts, whatever
        // the user typed.
        return (EDIT_NAME.equals(mEditType) && !Misc.isEmptyOrNull(mPreName) && !mPreName.equals(mNameView.getText().toString().trim()))
                || (EDIT_INTRO.equals(mEditType) && !Misc.isEmptyOrNull(mPreIntro) && !mPreIntro.equals(mIntroView.getText().toString().trim()));
    }

    public void showProtectDialog() {
        // Only the "un_save" choice closes the screen; any other choice leaves it open with the
        // input intact.
        TribeMenuDialog.show(EditSessionActivity.this, "",
                "draft_unsaved",
                new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String choiceStr) {
                        if ("un_save".equals(choiceStr)) {
                            finish();
                        }

                    }
                });
    }

    TextWatcherAdapter tribeIntroductionTextWatch = new TextWatcherAdapter() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            super.beforeTextChanged(s, start, count, after);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The counter shows the current length against 200, for example "35/200" for 35
            // characters; this watcher does not limit the input.
            mTextLength.setText(s.toString().length() + "/200");

        }

    };
    TextWatcherAdapter tribeNameTextWatch = new TextWatcherAdapter() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            super.beforeTextChanged(s, start, count, after);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // An empty name disables confirm, and typing again re-enables it.
            if (!Misc.isEmptyOrNull(s.toString())) {
                mConfirm.setEnabled(true);
            } else {
                mConfirm.setEnabled(false);
            }

        }

    };

}
