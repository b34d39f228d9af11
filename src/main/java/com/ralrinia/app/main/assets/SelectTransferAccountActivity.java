/*
 * Shows the transfer accounts the server offers for one coin and returns the one the user taps to
 * the caller. A caller launches it through one of the two static helpers, which pack the options
 * into Intent extras under the public key constants. onCreate unpacks those extras into fields,
 * init builds the list and its adapter from them, and getData then loads the accounts
 * asynchronously and fills the adapter. Tapping a row sends the chosen AccountDao back under
 * ACCOUNT with RESULT_OK and closes the screen.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SelectTransferAccountAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTransferAccountTask;
import com.ralrinia.app.protocol.btckan.GetTransferAccountTask.AccountDao;
import com.ralrinia.app.protocol.btckan.GetTransferAccountTask.TransferAccountDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the source or target account of a transfer.
 */
public class SelectTransferAccountActivity extends BaseActivity {

    /**
     * Extra keys shared by the launch helpers, onCreate and the result Intent; callers must use
     * the same constants to read the result.
     */
    public static final String IS_FROM = "is_from";
    public static final String FROM_TO_ACCOUNT = "from_to_account";
    public static final String ACCOUNT = "account";
    public static final String COIN = "coin";
    public static final String ENTRANCE_TYPE = "entrance_type";
    public static final String EXCHANGE = "exchange";
    public static final String IS_TRANSFER_INNER_ACCOUNT = "is_transfer_inner_account";
    public static final String FROM_ID = "from_id";
    public static final String TO_ID = "to_id";
    public static final String TOKEN = "token";
    public static final String TYPE = "type";
    private RecyclerView mRecyclerView;
    private SelectTransferAccountAdapter mAdapter;
    /**
     * Rows shown in the list; replaced wholesale by the from- or to-account list of each
     * successful load.
     */
    private List<GetTransferAccountTask.AccountDao> mList = new ArrayList<>();
    private boolean mIsFrom;
    private String mAccount;
    /**
     * Currently selected account passed in by the caller; its account, exchange and type are
     * handed to the adapter.
     */
    private AccountDao mAccountDao;
    private CoinDao mCoinDao;
    private int mEntranceType;
    private String mFromId;
    private String mToId;

    private String mTargetAccount;
    private String mCoinName;
    private String mTargetExchange;
    private String mExchange;
    private boolean mIsTransferInnerAccount;
    private String mType;

    /**
     * Reads the chosen account in the caller's onActivityResult for reqCode via
     * getSerializableExtra(ACCOUNT); isFrom decides whether the from-side or to-side list is
     * shown.
     */
    public static void startActivityForResult(Activity activity, boolean isFrom, String fromToAccount,
                                              AccountDao account, CoinDao coin, String fromId, String toId,
                                              int entrance_type, String exchange, boolean isTransferInnerAccount, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectTransferAccountActivity.class);
        intent.putExtra(IS_FROM, isFrom);
        intent.putExtra(FROM_TO_ACCOUNT, fromToAccount);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(COIN, coin);
        intent.putExtra(ENTRANCE_TYPE, entrance_type);
        intent.putExtra(EXCHANGE, exchange);
        intent.putExtra(IS_TRANSFER_INNER_ACCOUNT, isTransferInnerAccount);
        intent.putExtra(FROM_ID, fromId);
        intent.putExtra(TO_ID, toId);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Fragment variant: the result goes to the fragment's onActivityResult. It puts no FROM_ID or
     * TO_ID extras, so onCreate reads both as null and getData sends null for them.
     */
    public static void startFragmentForResult(Fragment fragment, boolean isFrom, String fromToAccount,
                                              AccountDao account, CoinDao coin, int entrance_type, String exchange,
                                              boolean isTransferInnerAccount, int reqCode){
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), SelectTransferAccountActivity.class);
        intent.putExtra(IS_FROM, isFrom);
        intent.putExtra(FROM_TO_ACCOUNT,fromToAccount);
        intent.putExtra(ACCOUNT,account);
        intent.putExtra(ACCOUNT,account);
        intent.putExtra(COIN,coin);
        intent.putExtra(ENTRANCE_TYPE, entrance_type);
        intent.putExtra(EXCHANGE,exchange);
        intent.putExtra(IS_TRANSFER_INNER_ACCOUNT,isTransferInnerAccount);
        fragment.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_transfer_account);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        Misc.initToolbar(this, R.string.select_account, true, true);
        // Missing extras fall back to the defaults given here: false for IS_FROM, 0 for
        // ENTRANCE_TYPE, true for IS_TRANSFER_INNER_ACCOUNT, null for the strings and objects.
        mIsFrom = getIntent().getBooleanExtra(IS_FROM, false);
        mAccount = getIntent().getStringExtra(FROM_TO_ACCOUNT);
        mAccountDao = (AccountDao) getIntent().getSerializableExtra(ACCOUNT);
        mCoinDao = (CoinDao) getIntent().getSerializableExtra(COIN);

        // Without a passed account the target account, exchange and type stay null and reach the
        // adapter as null.
        if (mAccountDao != null) {
            mTargetAccount = mAccountDao.getAccount();
            mTargetExchange = mAccountDao.getExchange();
            mType = mAccountDao.getType();
        }

        if (mCoinDao != null) {
            mCoinName = mCoinDao.getName();
        }

        mEntranceType = getIntent().getIntExtra(ENTRANCE_TYPE, 0);
        mExchange = getIntent().getStringExtra(EXCHANGE);
        mIsTransferInnerAccount = getIntent().getBooleanExtra(IS_TRANSFER_INNER_ACCOUNT, true);
        mFromId = getIntent().getStringExtra(FROM_ID);
        mToId = getIntent().getStringExtra(TO_ID);
        // Order matters: init needs the target fields read above to build the adapter, and
        // getData's callback calls mAdapter.update, so the adapter must exist first.
        init();
        getData();
    }


    private void init() {
        mAdapter = new SelectTransferAccountAdapter(this, mTargetAccount, mTargetExchange, mType, mCoinName);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is inset 53 dp from the left, converted to pixels for the device density.
        DividerItemDecoration d = new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this, R.attr.divider_default));
        d.setMarginLeft(Misc.dpToPx(53.0F));
        mRecyclerView.addItemDecoration(d);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectTransferAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AccountDao accountDao) {
                // Chooses the result and finishes in one step, so a single tap both selects and
                // closes.
                setResult(accountDao);
                finish();
            }
        });
    }

    private void getData() {

        // Sends the coin name, entrance type, exchange, the user's trader flag ("1" when Config
        // says the user is a trader, else "0") and the from and to ids, with the literal arguments
        // passed as given.
        GetTransferAccountTask.execute(mCoinName, mEntranceType, mExchange,
                Config.getInstance().getUserIsTrader() ? "1" : "0",
                mFromId, mToId ,"2", 1, new OnTaskFinishedListener<TransferAccountDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, TransferAccountDao data) {
                        // On failure the server message is toasted and the list keeps whatever it
                        // showed before.
                        if (Result.isFail(code)) {
                            Misc.showToast(SelectTransferAccountActivity.this, msg);
                            return;
                        }
                        // A successful call without data leaves the list unchanged rather than
                        // clearing it.
                        if (data == null) {
                            return;
                        }
                        // The response holds both sides; mIsFrom picks which one to display.
                        if (mIsFrom) {
                            mList = data.getFromAccount();
                        } else {
                            mList = data.getToAccount();
                        }
                        mAdapter.update(mList);
                    }
                }, this);
    }

    /**
     * A null account is reported as RESULT_CANCELED with no data; otherwise the account is sent
     * under ACCOUNT with RESULT_OK.
     */
    private void setResult(AccountDao accountDao) {
        if (accountDao == null) {
            setResult(RESULT_CANCELED);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ACCOUNT,accountDao);
        setResult(RESULT_OK, intent);
    }
}
