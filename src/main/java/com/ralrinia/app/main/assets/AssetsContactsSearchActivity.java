/*
 * Lets the user search contacts by keyword and pick one to withdraw the coin passed in the intent
 * to. Typing only toggles the clear icon, and an emptied box clears the results. Only the
 * keyboard's search or Enter action sends the keyword to GetAssetsContactsSearchTask. The results
 * are sorted and kept in mContactList, which the adapter shows and the click handlers index by
 * position. checkEmpty switches between the list and the "no result" view after each search.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AssetsContactRecentAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsContactsSearchTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetsContactsSearchActivity extends BaseActivity {
    /**
     * Intent extra key for the coin identifier; it is read into mCoinKey and forwarded to the
     * withdraw and person screens.
     */
    public static final String COIN_KEY = "COIN_KEY";
    private RecyclerView mRv;
    private EditText mSearchView;
    private TextView mCancel;
    /**
     * The currently displayed results; the adapter and both click handlers read rows from it by
     * position, so it must match what was last passed to updateList.
     */
    private List<ContactsUserBean> mContactList = new ArrayList<>();
    private AssetsContactRecentAdapter mAdapter;
    private IconTextView mSearchCancel;
    private String mCoinKey;
    private TribeEmptyView mEmptyView;

    /**
     * The coin key is the only extra this screen reads, and every outgoing navigation depends on
     * it.
     */
    public static void startActivity(Context context, String coinKey) {
        Intent intent = new Intent();
        intent.setClass(context, AssetsContactsSearchActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it, so the keyboard shown in onResume
        // does not resize the result list.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_assets_contact_search);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mSearchView = (EditText) findViewById(R.id.search);
        mCancel = (TextView) findViewById(R.id.cancel);
        mSearchCancel = (IconTextView) findViewById(R.id.search_cancel);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mCoinKey = getIntent().getStringExtra(COIN_KEY);
        initView();
        initEvent();
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AssetsContactRecentAdapter(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                1, 1,
                Misc.getThemeResource(this, R.attr.divider_default));
        // The 67 dp left inset starts the divider past each row's leading area instead of spanning
        // the full width.
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(67));
        mRv.addItemDecoration(dividerItemDecoration);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AssetsContactRecentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position comes from the adapter, which was last fed mContactList, so the index
                // refers to the same ordering the user sees.
                TribeUserSimpleDao userSimpleDao = mContactList.get(position);
                if (userSimpleDao != null) {
                    // The chosen contact is repacked as a UserDao with id, nickname and avatar so
                    // the withdraw screen can prefill the recipient.
                    WithdrawActivity.startActivityWithdrawToUser(AssetsContactsSearchActivity.this,
                            mCoinKey, new UserDao(userSimpleDao.getUserId(),
                                    userSimpleDao.getNickName(), userSimpleDao.getAvatar()));
                }
            }

            @Override
            public void onItemAvatarClick(int position) {
                TribeUserSimpleDao userSimpleDao = mContactList.get(position);
                if (userSimpleDao != null) {
                    // The avatar opens the contact's profile instead of the withdraw flow.
                    PersonActivity.startActivity(AssetsContactsSearchActivity.this,mCoinKey, userSimpleDao.getUserId());
                }
            }
        });
    }

    private void initEvent() {
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input returns false so the editor action is not consumed and no request is
                // sent.
                if (Misc.isEmptyOrNull(v.getText().toString())){
                    return false;
                }
                // IME_NULL is what a hardware Enter key reports, so both the soft-keyboard search
                // button and Enter trigger the query.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box clears results immediately; INVISIBLE rather than GONE keeps
                // the clear icon's space so the field does not shift.
                if (Misc.isEmptyOrNull(charSequence.toString())) {
                    mContactList.clear();
                    mAdapter.updateList(mContactList);
                    mSearchCancel.setVisibility(View.INVISIBLE);
                } else {
                    mSearchCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        mSearchCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Setting empty text also fires onTextChanged, which hides this icon; the explicit
                // clear here repeats the list reset.
                mSearchView.setText("");
                mContactList.clear();
                mAdapter.updateList(mContactList);
            }
        });
    }

    private void getData(String keywords) {
        GetAssetsContactsSearchTask.execute(keywords, null,
                new OnTaskFinishedListener<GetAssetsContactsSearchTask.AssetsContactSearchDao>() {
                    @Override
                    public void onTaskFinished(int resultType, String resultMessage, GetAssetsContactsSearchTask.AssetsContactSearchDao data) {
                        // The task reports back asynchronously, so a screen already closing is
                        // left untouched.
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(resultType)) {
                            Misc.showToast(AssetsContactsSearchActivity.this, resultMessage);
                            // On failure the previous results stay in place; checkEmpty then shows
                            // the empty view only if that list is empty.
                            checkEmpty();
                            return;
                        }
                        // An empty or missing result empties mContactList; checkEmpty
                        // decides visibility from that list.
                        if (data == null || data.getList() == null || data.getList().isEmpty()) {
                            mContactList.clear();
                            mAdapter.updateList(mContactList);
                            checkEmpty();
                            return;
                        }
                        // The list reference is replaced by the server's list rather than copied,
                        // then sorted in place by ContactsUserBean's natural order before display.
                        mContactList = data.getList();
                        Collections.sort(mContactList);
                        mAdapter.updateList(mContactList);
                        checkEmpty();
                    }
                }, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The focus and keyboard request is posted to run 100 ms after onResume returns, so the
        // search box is focused and the keyboard raised each time the screen returns to the
        // foreground.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mSearchView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * Guards on null views so a call before onCreate binds them does nothing; a null or empty list
     * shows the NO_RESULT empty view and hides the list.
     */
    public void checkEmpty() {
        if ((mRv == null) || (mEmptyView == null)) {
            return;
        }
        if (mAdapter == null || mContactList == null || mContactList.isEmpty()) {
            mRv.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
        } else {
            mRv.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
