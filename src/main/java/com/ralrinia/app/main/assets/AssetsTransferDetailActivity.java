/*
 * Shows the detail screen for one asset movement. The intent extras pick a fetch path: the account
 * type chooses the query, and for wallet records a coin key chooses a withdraw or deposit lookup.
 * Each fetch callback reveals the hidden content container, fills the header (amount, symbol,
 * type, status, time) and hands the reply to a refresh overload that appends detail rows. On the
 * generic wallet and chain-withdraw paths, a footer cancel button either cancels a transfer
 * directly or starts a withdraw cancel. That cancel passes through a fingerprint or password check
 * and, when the server asks, a verification code dialog. mSecurityPassword and mSignature carry
 * the credential from the first attempt so the code dialog callback can resubmit with it.
 */
package com.ralrinia.app.main.assets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.assets.CommonAssetsHashView;
import com.ralrinia.app.customview.assets.CommonAssetsItemView;
import com.ralrinia.app.customview.assets.StateTitleColor;
import com.ralrinia.app.customview.assets.StatusTitleColor;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.protocol.btckan.CancelTransferTask;
import com.ralrinia.app.protocol.btckan.CancelWithdrawTask;
import com.ralrinia.app.protocol.btckan.GetAssetsTransferDetailTask;
import com.ralrinia.app.protocol.btckan.GetDepositDetailTask;
import com.ralrinia.app.protocol.btckan.GetTransferDetailTask;
import com.ralrinia.app.protocol.btckan.GetWithdrawDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.DepositStatus;
import com.ralrinia.app.protocol.thirdparty.WithdrawStatus;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.security.Signature;

import static com.ralrinia.app.protocol.Result.isSuccess;
import static com.ralrinia.app.util.ConvertUtils.bigDoubleFormat;
import static com.ralrinia.app.util.ConvertUtils.stringToDouble;
import static com.ralrinia.app.util.ConvertUtils.subZeroAndDot;
import static com.ralrinia.app.util.Misc.isEmptyOrNull;

public class AssetsTransferDetailActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {

  /**
   * Header and container views bound in onCreate; every refresh method appends its rows to
   * mContent, and mFooter holds the cancel button.
   */
  private ViewGroup mTransferTypeLayout;
  private ViewGroup mTransferStatusLayout;
  private TextView mTransferType;
  private TextView mTransferStatus;
  private TextView mTransferTime;
  private LinearLayout mContent;
  private TextView mAmount;
  private TextView mSymbol;
  private AutoScaleTextView mCancelTransfer;
  private LinearLayout mFooter;
  /**
   * Extras from the id-based startActivity overload; mAccountType is defaulted in onCreate and
   * decides which fetch method getTransferDetail calls.
   */
  private String mCoin;
  private String mToken;
  private String mAccountType;
  private String mId;
  /**
   * Credential for the current withdraw cancel attempt: the fingerprint path sets mSignature and
   * clears this field, while the password path clears mSignature before this field is filled, so
   * each path clears the other.
   */
  private String mSecurityPassword;
  private Signature mSignature;

  /**
   * Built only when the cancel reply asks for two-factor codes; a successful cancel dismisses it
   * before the screen is reopened.
   */
  private VerifyCodeDialog1 mVerifyCodeDialog;
  /**
   * Kept in a field so onDestroy can dismiss it if it is still showing.
   */
  private Dialog mVerifyEmailDialog;
  /**
   * Request codes for activities started for a result; only GET_SECURITY_PASSWORD_REQUEST is
   * checked in onActivityResult.
   */
  static final int BIND_PHONE_REQUEST = 1;
  static final int GET_SECURITY_PASSWORD_REQUEST = 3;
  /**
   * Created on the first verification-not-enough reply and reused afterwards.
   */
  private SecurityVerifyDialog securityVerifyDialog;

  /**
   * Extras from the chain deposit/withdraw overload; a non-empty mCoinKey sends wallet records to
   * the withdraw or deposit lookup and makes the cancel button use the verified withdraw cancel.
   */
  private String mCoinKey;
  private String mSerialNo;
  private String mWithdrawOrderId;
  /**
   * Defaults to true so a missing extra is treated as a withdraw, both here and in getBooleanExtra
   * below.
   */
  private boolean mIsWithdraw = true;

  /**
   * Opens the detail for a record identified by id, coin and token; accountType selects the
   * backend query, and a null or empty value falls back to wallet in onCreate.
   */
  public static void startActivity(Context context, String id, String coin, String token, String accountType) {
    Intent intent = new Intent();
    intent.setClass(context, AssetsTransferDetailActivity.class);
    intent.putExtra("coin", coin);
    intent.putExtra("token", token);
    intent.putExtra("accountType", accountType);
    intent.putExtra("id", id);
    context.startActivity(intent);
  }

  /**
   * 区块链充值/提现详情入口
   */
  public static void startActivity(Context context, String coinKey, String serialNo, String withdrawOrderId, boolean
          isWithdraw) {
    // Leaves coin, token and accountType unset, so onCreate defaults the account type to wallet,
    // and a non-empty coinKey then sends getTransferDetailForWallet into the withdraw or deposit
    // branch picked by isWithdraw.
    Intent intent = new Intent();
    intent.setClass(context, AssetsTransferDetailActivity.class);
    intent.putExtra("coinKey", coinKey);
    intent.putExtra("serialNo", serialNo);
    intent.putExtra("withdrawOrderId", withdrawOrderId);
    intent.putExtra("isWithdraw", isWithdraw);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Binds the views, reads both sets of extras and starts the single fetch; every fetch callback
    // writes into the views bound here.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_assets_transfer_detail);
    mTransferTypeLayout = findViewById(R.id.transfer_type_layout);
    mTransferStatusLayout = findViewById(R.id.transfer_status_layout);
    mTransferType = findViewById(R.id.transfer_type);
    mTransferStatus = findViewById(R.id.transfer_status);
    mTransferTime = findViewById(R.id.transfer_time);
    mContent = findViewById(R.id.content);
    mAmount = findViewById(R.id.amount);
    mSymbol = findViewById(R.id.symbol);
    mCancelTransfer = findViewById(R.id.cancel_transfer);
    mFooter = findViewById(R.id.footer);
    // Both overloads' extras are read no matter which overload started the screen; getStringExtra
    // yields null for any extra that was not supplied.
    if (getIntent() != null) {
      mCoinKey = getIntent().getStringExtra("coinKey");
      mSerialNo = getIntent().getStringExtra("serialNo");
      mWithdrawOrderId = getIntent().getStringExtra("withdrawOrderId");
      mIsWithdraw = getIntent().getBooleanExtra("isWithdraw", true);

      mCoin = getIntent().getStringExtra("coin");
      mToken = getIntent().getStringExtra("token");
      mAccountType = getIntent().getStringExtra("accountType");
      // A switch on a null String throws NullPointerException, so this default keeps
      // getTransferDetail working for callers that omit accountType.
      if (isEmptyOrNull(mAccountType)) {
        mAccountType = "wallet";
      }
      mId = getIntent().getStringExtra("id");
    }
    initToolbar();

    // The fetch starts only after all views are bound, because the callbacks write into them.
    getTransferDetail();
  }

  private void initToolbar() {
    // Sets the toolbar from the detail string resource, then replaces the title with an empty
    // string, so no title text is shown.
    Misc.initToolbar(this, R.string.asset_history_detail, true);
    Misc.setToolbarTitle(this, "");
  }

  private void getTransferDetail() {
    // Content stays hidden until a callback succeeds; this method is also rerun after a successful
    // transfer cancel. An account type matching no case fetches nothing and leaves the content
    // hidden.
    mContent.setVisibility(View.GONE);
    switch (mAccountType) {
      case "wallet":
        getTransferDetailForWallet();
        break;
      case "exchange":
        getTransferDetailForExchange();
        break;
      case "contract_okex":
      case "copytrading_okex":
      case "contract_binance":
        getTransferDetailForContract();
        break;
      case "fiat":
        getTransferDetailForOTC();
        break;
    }
  }

  private void getTransferDetailForOTC() {
    // Uses the same query as the exchange path; it differs only in taking the status color from
    // model.status and passing model.amount straight to subZeroAndDot.
    GetAssetsTransferDetailTask.execute(mId, mCoin, mToken, mAccountType, new OnTaskFinishedListener<GetAssetsTransferDetailTask.AssetsTransferDetailDao>() {
      @Override
      public void onTaskFinished(int resultCode, String message, final GetAssetsTransferDetailTask.AssetsTransferDetailDao model) {
        // The reply can arrive after the user has left, so a finishing activity skips all view
        // updates.
        if (isFinishing()) {
          return;
        }

        // A null model or a non-success code returns silently, with no toast, leaving the content
        // hidden.
        if (model == null || !isSuccess(resultCode)) {
          return;
        }

        mContent.setVisibility(View.VISIBLE);

        // Only a strictly positive amount gets a plus sign; zero gets none, and an unparseable
        // amount parses to the 0 default and gets none either. The number shown is parsed again
        // after subZeroAndDot and then formatted by FormatUtils.
        mAmount.setText((stringToDouble(model.amount, Double.valueOf(0)) > 0 ? "+" : "") + FormatUtils
            .getFormatAmount(stringToDouble(subZeroAndDot(model.amount), Double.valueOf(0))));
        mSymbol.setText(model.symbol);

        mTransferType.setText(model.title);
        mTransferStatus.setText(model.state_title);
        mTransferStatus.setTextColor(getResources().getColor(Misc.getThemeResource(AssetsTransferDetailActivity.this, StatusTitleColor.getColor(model.status))));
        // update_time is in seconds and is scaled to milliseconds; the long literal keeps the
        // product in long arithmetic, since a value such as 1,700,000,000 × 1000 exceeds the int
        // range.
        mTransferTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(AssetsTransferDetailActivity.this, model.update_time * 1000L));

        refreshExchangeViews(model);
      }
    }, null);
  }

  private void getTransferDetailForWallet() {
    // Three wallet queries: with no coin key the generic transfer detail, whose cancel goes
    // through CancelTransferTask; with a coin key the withdraw or the deposit detail, chosen by
    // mIsWithdraw.
    if (Misc.isEmptyOrNull(mCoinKey)) {
      GetTransferDetailTask.execute(mId, mCoin, mToken, "", new OnTaskFinishedListener<GetTransferDetailTask.TransferDetailDao>() {
        @Override
        public void onTaskFinished(int resultCode, String message, final GetTransferDetailTask.TransferDetailDao model) {
          // A failure code shows the server message; a null model or other non-success code
          // returns silently, keeping the content hidden.
          if (Result.isFail(resultCode)) {
            Misc.showToast(AssetsTransferDetailActivity.this, message);
            return;
          }
          if (model == null || !isSuccess(resultCode)) {
            return;
          }

          mContent.setVisibility(View.VISIBLE);

          // Uses >= 0, so a zero amount shows as "+0"; bigDoubleFormat turns the numeric amount
          // into a string before subZeroAndDot, and the result is parsed back for FormatUtils.
          mAmount.setText((model.getAmount() >= 0 ? "+" : "") + FormatUtils.getFormatAmount(stringToDouble(subZeroAndDot(bigDoubleFormat(model.getAmount())), Double.valueOf(0))));

          mSymbol.setText(model.getName());

          mTransferType.setText(model.getReason());
          mTransferStatus.setText(model.getState_title());
          mTransferStatus.setTextColor(getResources().getColor(Misc.getThemeResource(AssetsTransferDetailActivity.this, StateTitleColor.getColor(model.getState()))));
          // getTime() is in seconds and is scaled by 1000 to the milliseconds the formatter takes.
          mTransferTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(AssetsTransferDetailActivity.this, model.getTime() * 1000L));

          refreshWalletViews(model);
          // Footer visibility and the cancel call use this record's id and coin; mCoinKey is empty
          // on this branch, so the cancel click calls CancelTransferTask.
          refreshBottomViews(model.getCancelable(), model.getId(), model.getCoin());
        }
      }, null);
    } else {
      if (mIsWithdraw) {//提现的详情
        // Withdraw records are looked up by serial number together with the withdraw order id.
        GetWithdrawDetailTask.execute(mSerialNo, mWithdrawOrderId, new OnTaskFinishedListener<GetWithdrawDetailTask.WithdrawDetailDao>() {
          @Override
          public void onTaskFinished(int resultCode, String msg, GetWithdrawDetailTask.WithdrawDetailDao dao) {
            if (Result.isFail(resultCode)) {
              Misc.showToast(AssetsTransferDetailActivity.this, msg);
              return;
            }
            if (dao == null || !isSuccess(resultCode)) {
              return;
            }
            mContent.setVisibility(View.VISIBLE);

            if (isEmptyOrNull(dao.getAmount())) {
              mAmount.setText("--");
            } else {
              // The minus sign is prepended unconditionally, so the amount is displayed as an
              // outgoing quantity; an empty amount shows "--".
              mAmount.setText("-" + FormatUtils.getFormatAmount(stringToDouble(subZeroAndDot(bigDoubleFormat(dao.getAmount())), Double.valueOf(0))));
            }
            mSymbol.setText(dao.getCoinKey());

            // Chain withdraw and deposit records have no type row, so that layout is hidden.
            mTransferTypeLayout.setVisibility(View.GONE);
            mTransferStatus.setText("" + dao.getStatusTitle());

            // The status color comes from WithdrawStatus, mapped by the reply's status value.
            mTransferStatus.setTextColor(getResources().getColor(WithdrawStatus.getStatusColor(AssetsTransferDetailActivity.this, dao.getStatus())));

            if (isEmptyOrNull(dao.getCreatedAt())) {
              mTransferTime.setText("--");
            } else {
              // createdAt is passed without scaling, so this reply is read as milliseconds; a
              // non-numeric string makes Long.parseLong throw NumberFormatException.
              mTransferTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(AssetsTransferDetailActivity.this, Long.parseLong(dao.getCreatedAt())));
            }

            refreshWalletViews(dao);
            // No id or coin is passed: with mCoinKey set, the cancel click goes to handleResponse,
            // which uses mSerialNo and mWithdrawOrderId instead.
            refreshBottomViews(dao.getCancelable(), null, null);
          }
        }, null);
      } else {//充值的详情
        // Deposits are looked up by the order id extra alone, and refreshBottomViews is not
        // called, so this path leaves the footer's visibility unchanged.
        GetDepositDetailTask.execute(mWithdrawOrderId, new OnTaskFinishedListener<GetDepositDetailTask.DepositDetailDao>() {
          @Override
          public void onTaskFinished(int resultCode, String msg, GetDepositDetailTask.DepositDetailDao dao) {
            if (Result.isFail(resultCode)) {
              Misc.showToast(AssetsTransferDetailActivity.this, msg);
              return;
            }
            if (dao == null || !isSuccess(resultCode)) {
              return;
            }
            mContent.setVisibility(View.VISIBLE);

            if (!isEmptyOrNull(dao.getAmount())) {
              // The sign is decided on the parsed string: zero and positive amounts get "+". The
              // display value is formatted separately through bigDoubleFormat, subZeroAndDot and
              // FormatUtils.
              mAmount.setText((stringToDouble(dao.getAmount(), Double.valueOf(0)) >= 0 ? "+" : "") + FormatUtils.getFormatAmount(stringToDouble(subZeroAndDot(bigDoubleFormat(dao.getAmount())), Double.valueOf(0))));
            } else {
              mAmount.setText("--");
            }
            mSymbol.setText(dao.getCoinKey());

            mTransferTypeLayout.setVisibility(View.GONE);
            // An empty status title hides the whole status row and puts placeholder text in it;
            // otherwise the row is shown and colored through DepositStatus.
            if (!isEmptyOrNull(dao.getStatusTitle())) {
              mTransferStatusLayout.setVisibility(View.VISIBLE);
              mTransferStatus.setText(dao.getStatusTitle());

              mTransferStatus.setTextColor(getResources().getColor(DepositStatus.getStatusColor(AssetsTransferDetailActivity.this, dao.getStatus())));
            } else {
              mTransferStatusLayout.setVisibility(View.GONE);
              mTransferStatus.setText("--");
              mTransferStatus.setTextColor(Misc.getThemeResource(AssetsTransferDetailActivity.this, R.attr.text_normal));
            }
            if (isEmptyOrNull(dao.getCreatedAt())) {
              mTransferTime.setText("--");
            } else {
              // Same as the withdraw time: milliseconds, parsed with Long.parseLong.
              mTransferTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(AssetsTransferDetailActivity.this, Long.parseLong(dao.getCreatedAt())));
            }

            refreshWalletViews(dao);
          }
        }, null);
      }
    }
  }

  private void getTransferDetailForContract() {
    // Maps each contract account type onto the exchange name string the shared transfer query
    // takes; the two okex-prefixed types map to the same value.
    String exchange = "";
    if (mAccountType.equals("contract_binance")) {
      exchange = "binance";
    } else if (mAccountType.equals("contract_okex") || mAccountType.equals("copytrading_okex")) {
      exchange = "okex";
    }
    GetTransferDetailTask.execute(mId, mCoin, mToken, exchange, new OnTaskFinishedListener<GetTransferDetailTask.TransferDetailDao>() {
      @Override
      public void onTaskFinished(int resultCode, String message, final GetTransferDetailTask.TransferDetailDao model) {
        // Only a failure code or a null model stops here, so a non-failure code with a model still
        // renders.
        if (Result.isFail(resultCode)) {
          Misc.showToast(AssetsTransferDetailActivity.this, message);
          return;
        }

        if (model == null) {
          return;
        }

        mContent.setVisibility(View.VISIBLE);

        // String concatenation turns the numeric amount into its default string form before
        // subZeroAndDot; only positive amounts get "+".
        mAmount.setText((model.getAmount() > 0 ? "+" : "") + FormatUtils.getFormatAmount(stringToDouble(subZeroAndDot("" + model.getAmount()), Double.valueOf(0))));
        mSymbol.setText(model.getName());

        mTransferType.setText(model.getReason());
        mTransferStatus.setText(model.getState_title());
        mTransferStatus.setTextColor(getResources().getColor(Misc.getThemeResource(AssetsTransferDetailActivity.this, StateTitleColor.getColor(model.getState()))));
        mTransferTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(AssetsTransferDetailActivity.this, model.getTime() * 1000L));

        // Contract records get the same rows as wallet transfers, but no footer, because
        // refreshBottomViews is not called.
        refreshContractViews(model);
      }
    }, null);
  }

  private void getTransferDetailForExchange() {
    GetAssetsTransferDetailTask.execute(mId, mCoin, mToken, mAccountType, new OnTaskFinishedListener<GetAssetsTransferDetailTask.AssetsTransferDetailDao>() {
      @Override
      public void onTaskFinished(int resultCode, String message, final GetAssetsTransferDetailTask.AssetsTransferDetailDao model) {
        // Skips updates once the activity is finishing, since the reply can come after the user
        // leaves.
        if (isFinishing()) {
          return;
        }

        if (model == null || !isSuccess(resultCode)) {
          return;
        }

        mContent.setVisibility(View.VISIBLE);

        // Same sign rule as the OTC path: "+" only for a parsed amount above zero.
        mAmount.setText((stringToDouble(model.amount, Double.valueOf(0)) > 0 ? "+" : "") + FormatUtils.getFormatAmount(stringToDouble(subZeroAndDot("" + model.amount), Double.valueOf(0))));
        mSymbol.setText(model.symbol);

        mTransferType.setText(model.title);
        mTransferStatus.setText(model.state_title);
        // The status color is looked up from model.state here, whereas the OTC path uses
        // model.status.
        mTransferStatus.setTextColor(getResources().getColor(Misc.getThemeResource(AssetsTransferDetailActivity.this, StatusTitleColor.getColor(model.state))));
        mTransferTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(AssetsTransferDetailActivity.this, model.update_time * 1000L));

        refreshExchangeViews(model);
      }
    }, null);
  }

  private void refreshBottomViews(int cancelable, String id, String coin) {
    // The footer is visible only when cancelable is exactly 1; the listener is attached either
    // way, but a GONE view receives no touches.
    mFooter.setVisibility(cancelable == 1 ? View.VISIBLE : View.GONE);
    mCancelTransfer.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        // Confirmation dialog: the first button performs the cancel and the second only dismisses;
        // the listener array matches the label array by position.
        BKDialogManager.showBKDialog(AssetsTransferDetailActivity.this,
                getResources().getString(R.string.wallet_confirm_cancel_title),
                getResources().getString(R.string.withdraw_cancel), new String[]{getResources().getString(R.string.wallet_withdraw_confirm_cancel),
                        getResources().getString(R.string.public_more_mind)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // An empty mCoinKey means a plain transfer cancelled by id and coin; a set key
                    // means a chain withdraw that must pass identity verification first.
                    if (Misc.isEmptyOrNull(mCoinKey)) {
                      CancelTransferTask.execute(id, coin, 0, new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int resultCode, String message, ResultDao model) {
                          if (isSuccess(resultCode)) {
                            // After a successful cancel the rows are cleared and the detail is
                            // fetched again, so the new state and footer visibility are shown.
                            mContent.removeAllViews();
                            getTransferDetail();
                            Misc.showToast(AssetsTransferDetailActivity.this, getResources().getString(R.string.cancel_transfer_success));
                          } else {
                            Misc.showToast(AssetsTransferDetailActivity.this, message);
                          }
                        }
                      }, AssetsTransferDetailActivity.this);
                    } else {
                      // BkChecker chooses between fingerprint and password; onFailed is empty, so
                      // a failed check leaves the screen unchanged and submits nothing.
                      BkChecker.getInstance(AssetsTransferDetailActivity.this)
                              .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                                @Override
                                public void onFailed(int resultCode, String message) {

                                }

                                @Override
                                public void onUsePassword() {
                                  // Clears the signature before the password screen opens, so the
                                  // handleResponse call from onActivityResult carries only the
                                  // password.
                                  mSignature = null;
                                  SecurityPasswordDialog.startActivityForResult(AssetsTransferDetailActivity.this,
                                          GET_SECURITY_PASSWORD_REQUEST,
                                          R.string.security_password_dialog_title);
                                }

                                @Override
                                public void onFingerSucceeded(Signature signature) {
                                  mSignature = signature;
                                  mSecurityPassword = null;
                                  // The fingerprint path submits at once with way 0 and no codes;
                                  // if the server then asks for codes, onVerifyCodeCallback
                                  // resubmits with them.
                                  handleResponse(null, mSignature, 0, null, null, null);
                                }
                              }).verifyWithActivity();
                    }
                  }
                }, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                }},
                R.color.blue, Misc.getThemeResource(AssetsTransferDetailActivity.this, R.attr.text_normal));
      }
    });
  }

  /**
   * 提交取消提现请求并处理返回结果
   */
  private void handleResponse(String password, Signature signature, int way, String smsCode, String gaCode, String emailCode) {
    CancelWithdrawTask.CancelWithdrawPostDao cancelWithdrawPostDao = new CancelWithdrawTask.CancelWithdrawPostDao
            ("10001", mSerialNo, mWithdrawOrderId);
    // Sends the password or signature together with any verification codes; the reply code selects
    // exactly one reaction in the chain below.
    CancelWithdrawTask.execute(password, signature, new VerifyDao(way, smsCode, gaCode, emailCode), cancelWithdrawPostDao, new OnTaskFinishedListener<ResultDao>() {
              @Override
              public void onTaskFinished(int resultCode, String message, ResultDao dao) {
                // On success the activity finishes and restarts itself with the same chain extras,
                // so the detail is reloaded rather than patched in place.
                if (Result.isSuccess(resultCode)) {
                  if (mVerifyCodeDialog != null) {
                    mVerifyCodeDialog.dismiss();
                  }
                  Misc.showToast(AssetsTransferDetailActivity.this,
                          getResources().getString(R.string.public_success), Toast.LENGTH_SHORT);
                  finish();
                  startActivity(AssetsTransferDetailActivity.this,mCoinKey,
                          mSerialNo, mWithdrawOrderId, mIsWithdraw);
                  return;
                } else if (Result.isVerificationNotEnough(resultCode)) {
                  // Created on first use and shown only when not already visible, so repeated
                  // replies do not stack dialogs.
                  if (securityVerifyDialog == null) {
                    securityVerifyDialog = new SecurityVerifyDialog
                            (AssetsTransferDetailActivity.this,
                                    getResources().getString(R.string.tip_verification_not_enough));
                  }
                  if (!securityVerifyDialog.isShowing()) {
                    securityVerifyDialog.show();
                  }
                } else if (Result.isNeedKYCVerify(resultCode)) {
                  // The exact code is passed on because showKycDialog picks its message from it.
                  showKycDialog(resultCode);
                } else if (Result.isVerifyCodeError(resultCode)) {
                  Misc.showToast(AssetsTransferDetailActivity.this, message);
                } else if (Result.isUserVerifyFail(resultCode)) {//需要登录
                  Misc.showLoginPromptDialog
                          (AssetsTransferDetailActivity.this);
                } else if (Result.isNeedBindPhone(resultCode)) {
                  Misc.showToast(AssetsTransferDetailActivity.this, message);
                  // Bind phone is started with BIND_PHONE_REQUEST, but onActivityResult handles
                  // only the password request, so returning from it does not resubmit.
                  BindPhoneActivity.startActivityForResultFromActivity(AssetsTransferDetailActivity.this, BIND_PHONE_REQUEST);
                } else if (Result.isTFACode(resultCode)) {//需要验证
                  // Without a reply object there is no error data to build the code dialog from.
                  if (dao == null) {
                    return;
                  }
                  // The required code types are read from the reply's error data JSON and given to
                  // the dialog; its result returns through onVerifyCodeCallback.
                  TFADao tfa = TFADao.getTFADaoFromJson(dao.getErrorDataJson());
                  mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                          .setContext
                                  (AssetsTransferDetailActivity.this)
                          .setCallback(AssetsTransferDetailActivity.this)
                          .setTFADao(tfa)
                          .setLoginScope(true)
                          .build();
                  mVerifyCodeDialog.show();
                  // Returning here, as success and the null-dao case do, skips the trailing toast
                  // below.
                  return;
                } else if (Result.isNeedBindEmail(resultCode)) {
                  Misc.showToast(AssetsTransferDetailActivity.this, message);
                  EmailActivity.startActivity(AssetsTransferDetailActivity.this, "", false);
                } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                  // Both buttons of the email dialog finish the activity; the dialog is kept in a
                  // field so onDestroy can dismiss it.
                  mVerifyEmailDialog = Misc.showVerifyEmailDialog(AssetsTransferDetailActivity.this, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      finish();
                    }
                  }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      finish();
                    }
                  });
                } else {
                  Misc.showToast(AssetsTransferDetailActivity.this, message);
                }
                // Runs for every branch that did not return, so those outcomes show the server
                // message after their own handling.
                Misc.showToast(AssetsTransferDetailActivity.this, message);
              }
            }
            , this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful security password result is handled. The password is stored so a later
    // code-dialog resubmission can reuse it, then sent with mSignature, which onUsePassword set to
    // null.
    if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK) {
      // A missing result intent means there is no password to submit, so nothing is sent.
      if (data == null) {
        return;
      }
      mSecurityPassword = data.getStringExtra("password");
      handleResponse
              (mSecurityPassword, mSignature, 0, null, null, null);
    }
  }

  private void refreshContractViews(GetTransferDetailTask.TransferDetailDao model) {
    // After the null guard, contract records get exactly the wallet transfer rows.
    if (model == null) {
      return;
    }
    refreshWalletViews(model);
  }

  /**
   * Adds up to two rows: the traded volume when present, and a link row that opens the trade
   * record detail for order_no.
   */
  private void refreshExchangeViews(final GetAssetsTransferDetailTask.AssetsTransferDetailDao model) {
    if (model == null) {
      return;
    }
    if (!Misc.isEmptyOrNull(model.volume)) {
      CommonAssetsItemView totalVolume = new CommonAssetsItemView(this);
      totalVolume.fillView(this.getResources().getString(R.string.spot_commission_total_sold), model.volume);
      mContent.addView(totalVolume);
    }

    if (!Misc.isEmptyOrNull(model.order_no)) {
      CommonAssetsItemView orderDetail = new CommonAssetsItemView(this);
      orderDetail.fillView(this.getResources().getString(R.string.spot_commission_detail), this.getResources().getString(R.string.wallet_click_to_view), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // order_no is read from the model captured when the row was built, so the link always
          // opens that record.
          TransactionRecordDetailActivity.startActivity(AssetsTransferDetailActivity.this, model.order_no);
        }
      });
      mContent.addView(orderDetail);
    }
  }

  /**
   * Deposit rows, each added only when its value is present, in this order: network, sender
   * address, hash, confirmations, counterpart account and remark.
   */
  private void refreshWalletViews(final GetDepositDetailTask.DepositDetailDao model) {
    if (model == null) {
      return;
    }

    if (model.getNetwork() != null && !Misc.isEmptyOrNull(model.getNetwork().getNetworkName())) {
      CommonAssetsHashView networkProtocol = new CommonAssetsHashView(this);
      networkProtocol.fillView(this.getResources().getString(R.string.network), model.getNetwork().getNetworkName(), null, null, null);
      mContent.addView(networkProtocol);
    }

    if (model.getFromAddress() != null && !Misc.isEmptyOrNull(model.getFromAddress().getAddress())) {
      CommonAssetsHashView address = new CommonAssetsHashView(this);
      // The left label is an empty string; the left handler opens AddSiteActivity prefilled with
      // the sender address, the record's remark, its coin key and its network key.
      address.fillView(this.getResources().getString(R.string.wallet_address), model.getFromAddress().getAddress(), "", this.getResources().getString(R.string.public_copy), new CommonAssetsHashView.ActionListener() {
        @Override
        public void onLeftClick() {
          AddressBookTask.AddressBookDao.AddressBook contact = new AddressBookTask.AddressBookDao.AddressBook();
          contact.setAddress(new AssertAddressDao
                  (model.getFromAddress().getAddress(), ""));
          contact.setRemark(model.getRemark());
          AddSiteActivity.startActivity(AssetsTransferDetailActivity.this, contact, true, "", model.getCoinKey(), model.getCoinKey(), model.getNetworkKey());
        }

        @Override
        public void onRightClick() {
          Misc.copyToClipboard(model.getFromAddress().getAddress());
          Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
        }
      });

      mContent.addView(address);
    }

    if (!Misc.isEmptyOrNull(model.getHash())) {
      CommonAssetsHashView hash = new CommonAssetsHashView(this);
      // The left handler is empty, so only the copy action does anything for the deposit hash.
      hash.fillView("Hash", model.getHash(), "", this.getResources().getString(R.string.public_copy), new CommonAssetsHashView.ActionListener() {
        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
          if (Misc.isEmptyOrNull(model.getHash())) {
            return;
          }
          Misc.copyToClipboard(model.getHash());
          Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
        }
      });
      mContent.addView(hash);
    }

    // Confirmations show as "count/minimum" when the network gives a positive minimum; for
    // example, "3" with minConfirm 12 becomes "3/12". With no network or a minimum of 0, only the
    // count is shown.
    if (!Misc.isEmptyOrNull(model.getConfirmations())) {
      String minConfirmString = "";
      if (model.getNetwork() != null) {
        int minConfirm = model.getNetwork().getMinConfirm();
        if (minConfirm > 0) {
          minConfirmString = "/" + String.valueOf(minConfirm);
        }
      }
      CommonAssetsItemView confirmation = new CommonAssetsItemView(this);
      confirmation.fillView(this.getResources().getString(R.string.public_confirm), model.getConfirmations() + minConfirmString);
      mContent.addView(confirmation);
    }


    if (!Misc.isEmptyOrNull(model.getFromUserId())) {
      CommonAssetsItemView account = new CommonAssetsItemView(this);
      account.fillView(this.getResources().getString(R.string.wallet_other_side_account), String.valueOf(model.getFromUserId()));
      mContent.addView(account);
    }

    if (!Misc.isEmptyOrNull(model.getRemark())) {
      CommonAssetsItemView remark = new CommonAssetsItemView(this);
      remark.fillView(this.getResources().getString(R.string.public_remarks), model.getRemark());
      mContent.addView(remark);
    }
  }

  /**
   * Withdraw rows in fixed order: fee, network, destination address, address-book label, hash,
   * confirmations, counterpart account and remark; each appears only when its value is present.
   */
  private void refreshWalletViews(final GetWithdrawDetailTask.WithdrawDetailDao model) {
    if (model == null) {
      return;
    }
    if (model.getFee() != null) {
      CommonAssetsItemView fee = new CommonAssetsItemView(this);
      // A leading minus is added and the fee's own coin key is appended after a space.
      fee.fillView(this.getResources().getString(R.string.public_fee), "-" + subZeroAndDot(bigDoubleFormat(model.getFee())) + " " + model.getFeeCoinKey());
      mContent.addView(fee);
    }
    if (model.getNetwork() != null && !Misc.isEmptyOrNull(model.getNetwork().getNetworkName())) {
      CommonAssetsHashView networkProtocol = new CommonAssetsHashView(this);
      networkProtocol.fillView(this.getResources().getString(R.string.network), model.getNetwork().getNetworkName(), null, null, null);
      mContent.addView(networkProtocol);
    }
    if (model.getToAddress() != null && !isEmptyOrNull(model.getToAddress().getAddress())) {
      // A memo is joined after "@"; for example, address A with memo 123 gives "A@123". This
      // combined value is what gets copied and saved to the address book.
      final String addressValue = model.getToAddress().getAddress() + (isEmptyOrNull(model.getToAddress().getMemo
              ()) ? "" : "@" + model.getToAddress().getMemo());
      CommonAssetsHashView address = new CommonAssetsHashView(this);
      // The left "add" label is offered only when the address has no address-book remark;
      // otherwise the label is empty.
      address.fillView(this.getResources().getString(R.string.wallet_address), addressValue, Misc.isEmptyOrNull(model.getAddressBookRemark()) ? this.getResources().getString(R.string.public_add) : "", this.getResources().getString(R.string.public_copy), new CommonAssetsHashView.ActionListener() {
        @Override
        public void onLeftClick() {
          AddressBookTask.AddressBookDao.AddressBook contact = new AddressBookTask.AddressBookDao.AddressBook();
          contact.setAddress(new AssertAddressDao(addressValue, ""));
          contact.setRemark(model.getRemark());
          AddSiteActivity.startActivity(AssetsTransferDetailActivity.this, contact, true, "", model.getCoinKey(), model.getCoinKey(), model.getNetworkKey());
        }

        @Override
        public void onRightClick() {
          Misc.copyToClipboard(addressValue);
          Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
        }
      });
      mContent.addView(address);
    }
    if (!Misc.isEmptyOrNull(model.getAddressBookRemark())) {
      CommonAssetsItemView tribeTag = new CommonAssetsItemView(this);
      tribeTag.fillView(this.getResources().getString(R.string.ksite_tribe_tag), model.getAddressBookRemark());
      mContent.addView(tribeTag);
    }
    if (!Misc.isEmptyOrNull(model.getHash())) {
      CommonAssetsHashView hash = new CommonAssetsHashView(this);
      // The view label is offered only when a transaction URL exists, and the left click checks it
      // again before opening the external browser.
      hash.fillView("Hash", model.getHash(), !Misc.isEmptyOrNull(model.getTxUrl()) ? this.getResources().getString(R.string.otc_order_look) : "", this.getResources().getString(R.string.public_copy), new CommonAssetsHashView.ActionListener() {
        @Override
        public void onLeftClick() {
          if (Misc.isEmptyOrNull(model.getTxUrl())) {
            return;
          }
          Misc.startExternalBrowser(AssetsTransferDetailActivity.this, model.getTxUrl());
        }

        @Override
        public void onRightClick() {
          if (Misc.isEmptyOrNull(model.getHash())) {
            return;
          }
          Misc.copyToClipboard(model.getHash());
          Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
        }
      });
      mContent.addView(hash);
    }
    if (!Misc.isEmptyOrNull(model.getConfirmations())) {
      CommonAssetsItemView confirmation = new CommonAssetsItemView(this);
      confirmation.fillView(this.getResources().getString(R.string.public_confirm), model.getConfirmations());
      mContent.addView(confirmation);
    }
    if (!isEmptyOrNull(model.getToUserId())) {
      CommonAssetsItemView account = new CommonAssetsItemView(this);
      account.fillView(this.getResources().getString(R.string.wallet_other_side_account), String.valueOf(model.getToUserId
              ()));
      mContent.addView(account);
    }
    if (!isEmptyOrNull(model.getRemark())) {
      CommonAssetsItemView remark = new CommonAssetsItemView(this);
      remark.fillView(this.getResources().getString(R.string.public_remarks), model.getRemark());
      mContent.addView(remark);
    }
  }

  /**
   * Two layouts: when network_info exists it supplies the address, label, hash and confirmations;
   * otherwise user_info supplies the address and label. The counterpart account row follows either
   * when user_info exists and type is 0.
   */
  private void refreshWalletViews(GetTransferDetailTask.TransferDetailDao model) {
    if (model == null) {
      return;
    }

    if (model.getFee() != null) {
      CommonAssetsItemView fee = new CommonAssetsItemView(this);
      // Amount and coin are joined with no space between them, unlike the withdraw fee row.
      fee.fillView(this.getResources().getString(R.string.public_fee), subZeroAndDot(bigDoubleFormat(model.getFee().getAmount())) + model.getFee().getCoin());
      mContent.addView(fee);
    }

    GetTransferDetailTask.TransferDetailDao.NetworkInfo networkInfo = model.getNetwork_info();
    if (networkInfo != null) {
      if (!Misc.isEmptyOrNull(model.getNetwork_info().getAddress())) {
        CommonAssetsHashView address = new CommonAssetsHashView(this);
        address.fillView(this.getResources().getString(R.string.wallet_address), model.getNetwork_info().getAddress(), Misc.isEmptyOrNull(model.getNetwork_info().getBookLabel()) ? this.getResources().getString(R.string.public_add) : "", this.getResources().getString(R.string.public_copy), new CommonAssetsHashView.ActionListener() {
          @Override
          public void onLeftClick() {
            if (model == null) {
              return;
            }
            AddressBookTask.AddressBookDao.AddressBook contact = new AddressBookTask.AddressBookDao.AddressBook();
            // Prefers network_info's address and falls back to user_info's; with neither, nothing
            // opens. The network key passed is empty on this path.
            if (model.getNetwork_info() != null) {
              contact.setAddress(new AssertAddressDao(model.getNetwork_info().getAddress(), ""));
            } else if (model.getUser_info() != null) {
              contact.setAddress(new AssertAddressDao(model.getUser_info().getAddress(), ""));
            } else {
              return;
            }
            contact.setRemark(model.getRemark());
            AddSiteActivity.startActivity(AssetsTransferDetailActivity.this, contact, true, "", model.getCoinKey(), model.getCoinKey(), "");
          }

          @Override
          public void onRightClick() {
            if (model != null && model.getNetwork_info() != null) {
              Misc.copyToClipboard(model.getNetwork_info().getAddress());
              Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
            } else if (model != null && model.getUser_info() != null) {
              Misc.copyToClipboard(model.getUser_info().getAddress());
              Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
            }
          }
        });
        mContent.addView(address);
      }

      // Label precedence: user_info's book label counts only for type 0, and network_info's label,
      // when present, replaces it.
      String remark = "";
      if (model.getUser_info() != null && model.getType() == 0) {
        remark = model.getUser_info().getBookLabel();
      }
      if (model.getNetwork_info() != null) {
        remark = model.getNetwork_info().getBookLabel();
      }
      if (!Misc.isEmptyOrNull(remark)) {
        CommonAssetsItemView tribeTag = new CommonAssetsItemView(this);
        tribeTag.fillView(this.getResources().getString(R.string.ksite_tribe_tag), remark);
        mContent.addView(tribeTag);
      }

      if (!Misc.isEmptyOrNull(model.getNetwork_info().getTx_hash())) {
        CommonAssetsHashView hash = new CommonAssetsHashView(this);
        // Unlike the withdraw rows, the view label is always offered here, and the left click
        // opens network_info's URL.
        hash.fillView("Hash", model.getNetwork_info().getTx_hash(), this.getResources().getString(R.string.otc_order_look), this.getResources().getString(R.string.public_copy), new CommonAssetsHashView.ActionListener() {
          @Override
          public void onLeftClick() {
            if (model != null && model.getNetwork_info() != null) {
              Misc.startExternalBrowser(AssetsTransferDetailActivity.this, model.getNetwork_info().getUrl());
            }
          }

          @Override
          public void onRightClick() {
            if (model != null && model.getNetwork_info() != null) {
              Misc.copyToClipboard(model.getNetwork_info().getTx_hash());
              Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
            }
          }
        });
        mContent.addView(hash);
      }

      // The confirmation row is always added in this branch, with the value turned into text by
      // concatenation, even when it is zero.
      CommonAssetsItemView confirmation = new CommonAssetsItemView(this);
      confirmation.fillView(this.getResources().getString(R.string.public_confirm), model.getNetwork_info().getConfirmations() + "");
      mContent.addView(confirmation);
    } else if (model.getUser_info() != null) {
      // Without network_info only the address and label rows can come from user_info; no hash or
      // confirmation rows are added.
      if (!Misc.isEmptyOrNull(model.getUser_info().getAddress())) {
        CommonAssetsHashView address = new CommonAssetsHashView(this);
        address.fillView(this.getResources().getString(R.string.wallet_address), model.getUser_info().getAddress(), Misc.isEmptyOrNull(model.getUser_info().getBookLabel()) ? this.getResources().getString(R.string.public_add) : "", this.getResources().getString(R.string.public_copy), new CommonAssetsHashView.ActionListener() {
          @Override
          public void onLeftClick() {
            if (model == null) {
              return;
            }
            AddressBookTask.AddressBookDao.AddressBook contact = new AddressBookTask.AddressBookDao.AddressBook();
            if (model.getNetwork_info() != null) {
              contact.setAddress(new AssertAddressDao(model.getNetwork_info().getAddress(), ""));
            } else if (model.getUser_info() != null) {
              contact.setAddress(new AssertAddressDao(model.getUser_info().getAddress(), ""));
            } else {
              return;
            }
            contact.setRemark(model.getRemark());
            AddSiteActivity.startActivity(AssetsTransferDetailActivity.this, contact, true, "", model.getCoinKey(), model.getCoinKey(), "");
          }

          @Override
          public void onRightClick() {
            if (model != null && model.getNetwork_info() != null) {
              Misc.copyToClipboard(model.getNetwork_info().getAddress());
              Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
            } else if (model != null && model.getUser_info() != null) {
              Misc.copyToClipboard(model.getUser_info().getAddress());
              Misc.showToast(AssetsTransferDetailActivity.this, AssetsTransferDetailActivity.this.getResources().getString(R.string.copied_to_clipboard));
            }
          }
        });
        mContent.addView(address);
      }

      // Same label precedence as above; in this branch network_info is null, so only a type 0
      // user_info label can appear.
      String remark = "";
      if (model.getUser_info() != null && model.getType() == 0) {
        remark = model.getUser_info().getBookLabel();
      }
      if (model.getNetwork_info() != null) {
        remark = model.getNetwork_info().getBookLabel();
      }
      if (!Misc.isEmptyOrNull(remark)) {
        CommonAssetsItemView tribeTag = new CommonAssetsItemView(this);
        tribeTag.fillView(this.getResources().getString(R.string.ksite_tribe_tag), remark);
        mContent.addView(tribeTag);
      }

      if (!Misc.isEmptyOrNull(model.getDestination())) {

      }
    }

    // The counterpart account uses the transfer_user_detail format string with the user's name and
    // id, and only for type 0 records.
    if (model.getUser_info() != null && model.getType() == 0) {
      CommonAssetsItemView account = new CommonAssetsItemView(this);
      account.fillView(this.getResources().getString(R.string.wallet_other_side_account), String.format(this
              .getResources().getString(R.string.transfer_user_detail), model.getUser_info().getName(), model
              .getUser_info().getId()));
      mContent.addView(account);
    }
  }

  @Override
  public void onVerifyCodeCallback(final VerifyCodeDialog1.ResultDao resultDao) {
    // A null result from the code dialog is ignored.
    if (resultDao == null) {
      return;
    }
    // Only a result code of -1 continues; any other value ends here without resubmitting.
    if (-1 != resultDao.getResultCode()) {
      return;
    }

    // With no stored password but a signature from the first attempt, the fingerprint is checked
    // again to get a fresh signature; otherwise the stored password or signature is resent with
    // the entered codes.
    if (isEmptyOrNull(mSecurityPassword) && mSignature != null) {
      BkChecker.getInstance(AssetsTransferDetailActivity.this)
              .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                @Override
                public void onFingerSucceeded(Signature signature) {
                  mSignature = signature;
                  mSecurityPassword = null;
                  // The fresh signature replaces the stored one, and the password is cleared,
                  // before the codes from the dialog are submitted.
                  handleResponse(null, mSignature, resultDao
                                  .getWay(), resultDao.getSmsCode(), resultDao.getGACode(),
                          resultDao.getEmailCode());
                }

                @Override
                public void onUsePassword() {
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
              }).verifyWithActivity(false);
    } else {
      // Covers the password path, plus the case where neither credential is set, which sends nulls
      // with the codes.
      handleResponse(mSecurityPassword, mSignature, resultDao
              .getWay(), resultDao.getSmsCode(), resultDao.getGACode(), resultDao.getEmailCode());
    }
  }


  private void showKycDialog(final int resultCode) {
    // BK_ERROR_CODE_NEED_KYC_CODE_ERROR shows the identification message and any other KYC code
    // shows the video tip. The confirm button opens KYC, and the second color follows the dark
    // theme setting.
    BKDialogManager.showBKDialog(AssetsTransferDetailActivity.this, getResources().getString(R.string
                    .public_tips), resultCode == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ?
                    getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string
                    .kyc_needed_video_tip),
            new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Misc.gotoKyc(AssetsTransferDetailActivity.this);
              }
            }, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing a showing dialog here keeps it from staying attached to a destroyed activity
    // window.
    if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
      mVerifyEmailDialog.dismiss();
    }
  }
}
