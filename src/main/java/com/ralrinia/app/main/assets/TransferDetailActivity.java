/*
 * Shows the detail of one transfer, fetched again on every resume, and offers copying the address
 * or hash, opening the network URL, cancelling, re-verifying and a customer-service request. The
 * intent extras are read into fields in onCreate, and onResume calls getTransferDetail with them.
 * On success it stores the result in transferDetailDao and hands it to refreshView, which sets the
 * text and shows or hides each row. The click handlers set up in initView read the same
 * transferDetailDao and do nothing while it is still null. Cancel, customer service and re-verify
 * each end by fetching the detail again, so the screen redraws from the server's latest answer.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.protocol.btckan.CancelTransferTask;
import com.ralrinia.app.protocol.btckan.GetTransferDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKQrCodeResultUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Opened only through the startActivity overloads below, which fill the extras that onCreate reads
 * back into mId, mCoin, mToken, mExchange and mNeedFaceVerify.
 */
public class TransferDetailActivity extends BaseActivity {

    public static final String ID = "id";
    public static final String COIN = "coin";
    public static final String TOKEN = "token";
    public static final String FACE = "face";//是否在详情加载后进入人脸验证

    /**
     * Optional extra that is passed straight through to GetTransferDetailTask; it is null when the
     * caller used an overload that does not set it.
     */
    public static final String EXCHANGE = "exchange";

    private TextView mAmount;
    private TextView mUnit;
    private TextView mState;
    private TextView mType;
    private TextView mFee;
    private LinearLayout mLayoutFee;
    private TextView mRemark;
    private IconTextView mAddress;
    private LinearLayout mLayoutAddress;
    private TextView mHash;
    private TextView mConfirmations;
    private TextView mTime;
    private LinearLayout mLayoutHash;
    private View mView;
    private LinearLayout mLayoutConfirmations;
    private View mLine;
    private LinearLayout mLayoutUserInfo;
    private TextView mUserInfo;
    private View mAddToAddressBook;
    private ViewGroup mLayoutLabel;
    private TextView mLabel;
    private TextView mDestination;
    private ViewGroup detailLayout;

    private TextView mTitle;
    private Toolbar mToolbar;
    private AutoScaleTextView mCancelTransfer;
    private LinearLayout mFooter;
    private AutoScaleTextView mReVerify;
    private AutoScaleTextView mCustomerService;

    private String mId;
    private String mCoin;
    /**
     * Latest detail returned by the server; null until the first successful fetch, and it keeps
     * the previous value when a later fetch fails or returns null.
     */
    private GetTransferDetailTask.TransferDetailDao transferDetailDao;
    private String mToken;
    private String mExchange;
    /**
     * One-shot flag: it starts from the FACE extra and is cleared after the first successful
     * fetch, so coming back to the screen does not launch verification again.
     */
    private boolean mNeedFaceVerify;

    /**
     * Leaves FACE unset, so onCreate reads false, and leaves EXCHANGE unset, so mExchange is null.
     */
    public static void startActivity(Context context, String id, String coin, String token) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(COIN, coin);
        intent.putExtra(TOKEN, token);
        context.startActivity(intent);
    }

    /**
     * Same as the basic overload, but face=true makes the first successful load go straight to the
     * verify flow.
     */
    public static void startActivity(Context context, String id, String coin, String token, boolean face) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(COIN, coin);
        intent.putExtra(TOKEN, token);
        intent.putExtra(FACE, face);
        context.startActivity(intent);
    }

    /**
     * Adds the EXCHANGE extra that is forwarded to the detail request; FACE stays false.
     */
    public static void startActivity(Context context, String id, String coin, String token, String exchange) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(COIN, coin);
        intent.putExtra(TOKEN, token);
        intent.putExtra(EXCHANGE, exchange);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views must be bound before initView runs, because it attaches listeners to them.
        setContentView(R.layout.activity_transfer_detail);
        mAmount = (TextView) findViewById(R.id.amount);
        mUnit = (TextView) findViewById(R.id.unit);
        mState = (TextView) findViewById(R.id.state);
        mType = (TextView) findViewById(R.id.type);
        mFee = (TextView) findViewById(R.id.fee);
        mLayoutFee = (LinearLayout) findViewById(R.id.layout_fee);
        mAddress = (IconTextView) findViewById(R.id.address);
        mLayoutAddress = (LinearLayout) findViewById(R.id.layout_address);
        mHash = (TextView) findViewById(R.id.hash);
        mConfirmations = (TextView) findViewById(R.id.confirmations);
        mTime = (TextView) findViewById(R.id.time);
        mRemark = (TextView) findViewById(R.id.remark);
        mLayoutHash = (LinearLayout) findViewById(R.id.layout_hash);
        mLayoutConfirmations = (LinearLayout) findViewById(R.id.layout_confirmations);
        mLine = findViewById(R.id.line);
        mLayoutUserInfo = (LinearLayout) findViewById(R.id.layout_user_info);
        mUserInfo = (TextView) findViewById(R.id.user_info);
        mAddToAddressBook = findViewById(R.id.add_to_address_book);
        mLayoutLabel = (ViewGroup) findViewById(R.id.layout_label);
        mLabel = (TextView) findViewById(R.id.label);
        mDestination = (TextView) findViewById(R.id.destination);
        detailLayout = (ViewGroup) findViewById(R.id.detail_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mView = findViewById(R.id.view);
        mCancelTransfer = (AutoScaleTextView) findViewById(R.id.cancel_transfer);
        mFooter = (LinearLayout) findViewById(R.id.footer);
        mReVerify = (AutoScaleTextView) findViewById(R.id.re_verify);
        mCustomerService = (AutoScaleTextView) findViewById(R.id.customer_service);
        Misc.initToolbar(this, R.string.title_activity_transfer_detail, true);
        // The toolbar title is blanked after initialisation.
        Misc.setToolbarTitle(this, "");
        mId = getIntent().getStringExtra(ID);
        mCoin = getIntent().getStringExtra(COIN);
        mToken = getIntent().getStringExtra(TOKEN);
        mExchange = getIntent().getStringExtra(EXCHANGE);
        // Missing extras come back as null strings and false, and they are passed to the request
        // unchanged.
        mNeedFaceVerify = getIntent().getBooleanExtra(FACE, false);
        findViewById(R.id.hash).setOnClickListener(view -> onViewClicked());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTransferDetail();
    }

    private void initView() {
        mAddToAddressBook.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (transferDetailDao != null) {
                    AddressBookTask.AddressBookDao.AddressBook book = new AddressBookTask.AddressBookDao.AddressBook();
                    if (transferDetailDao.getNetwork_info() != null) {
                        AssertAddressDao address = new AssertAddressDao(transferDetailDao.getNetwork_info().getAddress(), "");
                        book.setAddress(address);
                    } else if (transferDetailDao.getUser_info() != null) {
                        AssertAddressDao address = new AssertAddressDao(transferDetailDao.getUser_info().getAddress(), "");
                        book.setAddress(address);
                    } else {
                        return;
                    }
                    book.setRemark(transferDetailDao.getRemark());
                }
            }
        });
        // Copies the network address when network info exists and otherwise the user address, the
        // same order refreshView uses to choose which address to show.
        mAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (transferDetailDao != null && transferDetailDao.getNetwork_info() != null) {
                    Misc.copyToClipboard(transferDetailDao.getNetwork_info().getAddress());
                    Misc.showToast(TransferDetailActivity.this, getResources().getString(R.string.copied_to_clipboard));
                } else if (transferDetailDao != null && transferDetailDao.getUser_info() != null) {
                    Misc.copyToClipboard(transferDetailDao.getUser_info().getAddress());
                    Misc.showToast(TransferDetailActivity.this, getResources().getString(R.string.copied_to_clipboard));

                }

            }
        });
        // Copies only the network transaction hash; without network info a tap does nothing.
        mHash.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (transferDetailDao != null && transferDetailDao.getNetwork_info() != null) {
                    Misc.copyToClipboard(transferDetailDao.getNetwork_info().getTx_hash());
                    Misc.showToast(TransferDetailActivity.this, getResources().getString(R.string.copied_to_clipboard));
                }

            }
        });
        // Opens the network info URL in an external browser; refreshView makes this row visible
        // only when that URL is non-empty.
        detailLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (transferDetailDao != null && transferDetailDao.getNetwork_info() != null) {
                    Misc.startExternalBrowser(TransferDetailActivity.this, transferDetailDao.getNetwork_info().getUrl());
                }

            }
        });

        // Asks for confirmation first: the first dialog button runs the cancel request with mode
        // 0, and the second button only closes the dialog.
        mCancelTransfer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (transferDetailDao == null) {
                    return;
                }
                BKDialogManager.showBKDialog(TransferDetailActivity.this,
                        getResources().getString(R.string.wallet_confirm_cancel_title),
                        getResources().getString(R.string.withdraw_cancel),
                        new String[]{getResources().getString(R.string.wallet_withdraw_confirm_cancel),
                                getResources().getString(R.string.public_more_mind)},
                        new DialogInterface.OnClickListener[]{
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    // The id and coin come from the loaded detail, not from the
                                    // intent extras.
                                    CancelTransferTask.execute(transferDetailDao.getId(), transferDetailDao.getCoin(), 0, new OnTaskFinishedListener<ResultDao>() {
                                        @Override
                                        public void onTaskFinished(int what, String msg, ResultDao resultDao) {
                                            if (Result.isSuccess(what)) {
                                                // A successful cancel triggers a new fetch, so the
                                                // state text and the button visibility are
                                                // recomputed from the server.
                                                getTransferDetail();
                                                Misc.showToast(TransferDetailActivity.this, getResources().getString(R.string.cancel_transfer_success));
                                            } else {
                                                Misc.showToast(TransferDetailActivity.this, msg);
                                            }
                                        }
                                    }, TransferDetailActivity.this);
                                },
                                (dialog, which) -> {
                                    dialog.dismiss();
                                },
                        }, R.color.blue, Misc.getThemeResource(TransferDetailActivity.this, R.attr.text_normal));
            }
        });
        mReVerify.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                goToFaceVerify();

            }
        });
        // Sends the same CancelTransferTask request with mode 1, with no confirmation dialog; on
        // success the detail is reloaded, just as after a cancel.
        mCustomerService.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (transferDetailDao == null) {
                    return;
                }
                CancelTransferTask.execute(transferDetailDao.getId(), transferDetailDao.getCoin(),
                        1, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int what, String msg, ResultDao resultDao) {
                                if (Result.isSuccess(what)) {
                                    getTransferDetail();
                                    Misc.showToast(TransferDetailActivity.this, getResources().getString(R.string.custom_service_success));
                                } else {
                                    Misc.showToast(TransferDetailActivity.this, msg);
                                }
                            }
                        }, TransferDetailActivity.this);
            }
        });
    }

    /**
     * Does nothing until a detail with a non-empty verify string has loaded; that string goes to
     * BKQrCodeResultUtils, and its callback fetches the detail again to pick up the new state.
     */
    private void goToFaceVerify() {
        if (this.transferDetailDao == null || Misc.isEmptyOrNull(this.transferDetailDao.getVerify()))
            return;
        BKQrCodeResultUtils.dealWithString(TransferDetailActivity.this, this.transferDetailDao.getVerify(), new BKQrCodeResultUtils.onResultCallBack() {
            @Override
            public void callBack(String result) {
                getTransferDetail();
            }
        });
    }

    /**
     * Also used as the refresh after every action; the last argument is passed as null here,
     * unlike in the CancelTransferTask calls.
     */
    private void getTransferDetail() {
        GetTransferDetailTask.execute(mId, mCoin, mToken, mExchange, new OnTaskFinishedListener<GetTransferDetailTask.TransferDetailDao>() {
            @Override
            public void onTaskFinished(int what, String msg, GetTransferDetailTask.TransferDetailDao transferDetailDao) {
                if (Result.isFail(what)) {
                    Misc.showToast(TransferDetailActivity.this, msg);
                    return;
                }
                // A successful result with no body is ignored, so the screen keeps showing
                // whatever it showed before.
                if (transferDetailDao == null) {
                    return;
                }
                TransferDetailActivity.this.transferDetailDao = transferDetailDao;
                // Verification starts before refreshView and the flag is cleared right away, so
                // later fetches triggered by its callback or by onResume do not start it again.
                if (mNeedFaceVerify) {
                    goToFaceVerify();
                    mNeedFaceVerify = false;
                }
                refreshView(TransferDetailActivity.this.transferDetailDao);
            }
        }, null);
    }

    /**
     * Sets every row from scratch on each fetch, so a row hidden by one response can reappear with
     * the next.
     */
    private void refreshView(GetTransferDetailTask.TransferDetailDao data) {
        String amount = FormatUtils.formatBitcoinAmount(data.getAmount());
        // Zero and positive amounts get a leading plus, so 0 shows as "+" followed by the
        // formatted zero; negative amounts are shown exactly as formatted.
        mAmount.setText(data.getAmount() >= 0 ? "+" + amount : amount);
        mUnit.setText(data.getName());
        mState.setText(data.getState_title());
        // States 11 and 3 are drawn red and every other state orange; state 10 shows the re-verify
        // button, state 11 the customer-service button, and cancelable == 1 the cancel button.
        mState.setTextColor(getResources().getColor((data.getState() == 11 || data.getState() == 3) ? R.color.red : R.color.orange));
        mCancelTransfer.setVisibility(data.getCancelable() == 1 ? View.VISIBLE : View.GONE);
        mReVerify.setVisibility(data.getState() == 10 ? View.VISIBLE : View.GONE);
        mCustomerService.setVisibility(data.getState() == 11 ? View.VISIBLE : View.GONE);

        mType.setText(data.getReason());
        mAmount.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        mUnit.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        if (data.getFee() != null) {
            mLayoutFee.setVisibility(View.VISIBLE);
            // Amount and coin are joined with no separator between them.
            mFee.setText(data.getFee().getAmount() + data.getFee().getCoin());
        } else {
            mLayoutFee.setVisibility(View.GONE);
        }
        // Network info takes precedence over user info: when both are present, only the network
        // address is shown.
        if (data.getNetwork_info() != null) {
            // The link row and the hash row are only ever made visible in this branch; nothing in
            // it hides them again.
            if (!Misc.isEmptyOrNull(data.getNetwork_info().getUrl())) {
                detailLayout.setVisibility(View.VISIBLE);
            }
            if (!Misc.isEmptyOrNull(data.getNetwork_info().getTx_hash())) {
                mLayoutHash.setVisibility(View.VISIBLE);
            }
            mLayoutConfirmations.setVisibility(View.VISIBLE);
            // A null hash becomes an empty string, because autoSplitText cannot handle null.
            String tx_hash = autoSplitText(mHash, data.getNetwork_info().getTx_hash() == null ? "" : data.getNetwork_info().getTx_hash());
            // The space and copy icon are appended after the wrapped text, and the spans cover
            // only the text, so the icon keeps the view's own colour and size while the text is
            // tinted and shrunk to 0.8.
            SpannableString spannableString = new SpannableString(tx_hash + " " + BtckanIcons.bk_copy_ga.getText());
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal))),
                    0, tx_hash.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, tx_hash.length(), 0);
            mHash.setText(spannableString);
            mConfirmations.setText(data.getNetwork_info().getConfirmations() + "");
            String address = autoSplitText(mAddress, data.getNetwork_info().getAddress());
            SpannableString spannableString1 = new SpannableString(address + " " + BtckanIcons.bk_copy_ga.getText());
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal))),
                    0, address.length(), 0);
            spannableString1.setSpan(new RelativeSizeSpan(0.8f), 0, address.length(), 0);
            mAddress.setText(spannableString1);

            if (!Misc.isEmptyOrNull(data.getNetwork_info().getAddress())) {
                mLayoutAddress.setVisibility(View.VISIBLE);
                // An address without a saved label offers the add-to-address-book button; an
                // address with a label shows the label in its place.
                if (Misc.isEmptyOrNull(data.getNetwork_info().getBookLabel())) {
                    mAddToAddressBook.setVisibility(View.VISIBLE);
                    mLayoutLabel.setVisibility(View.GONE);
                } else {
                    mAddToAddressBook.setVisibility(View.GONE);
                    mLayoutLabel.setVisibility(View.VISIBLE);
                    mLabel.setText(data.getNetwork_info().getBookLabel());
                }

            } else {
                mAddToAddressBook.setVisibility(View.GONE);
                mLayoutLabel.setVisibility(View.GONE);
            }
        } else if (data.getUser_info() != null) {
            String address1 = autoSplitText(mAddress, data.getUser_info().getAddress());
            SpannableString spannableString1 = new SpannableString(address1 + " " + BtckanIcons.bk_copy_ga.getText());
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal))),
                    0, address1.length(), 0);
            spannableString1.setSpan(new RelativeSizeSpan(0.8f), 0, address1.length(), 0);
            mAddress.setText(spannableString1);

            if (!Misc.isEmptyOrNull(data.getUser_info().getAddress())) {
                mLayoutAddress.setVisibility(View.VISIBLE);
                if (Misc.isEmptyOrNull(data.getUser_info().getBookLabel())) {
                    mAddToAddressBook.setVisibility(View.VISIBLE);
                    mLayoutLabel.setVisibility(View.GONE);
                } else {
                    mAddToAddressBook.setVisibility(View.GONE);
                    mLayoutLabel.setVisibility(View.VISIBLE);
                    mLabel.setText(data.getUser_info().getBookLabel());
                }
            } else {
                mAddToAddressBook.setVisibility(View.GONE);
                mLayoutLabel.setVisibility(View.GONE);
            }
        } else {
            mLayoutHash.setVisibility(View.GONE);
            mLayoutConfirmations.setVisibility(View.GONE);
            mLayoutAddress.setVisibility(View.GONE);
        }
        // The user line appears only when user info is present and type is 0; it is filled from
        // the transfer_user_detail format with the user's name and id.
        if (data.getUser_info() != null && data.getType() == 0) {
            mLayoutUserInfo.setVisibility(View.VISIBLE);
            mUserInfo.setText(String.format(getResources().getString(R.string.transfer_user_detail),
                    data.getUser_info().getName(), data.getUser_info().getId()));
        } else {
            mLayoutUserInfo.setVisibility(View.GONE);
        }
        // The divider is hidden only when fee, network info and user info are all absent.
        if (data.getFee() == null && data.getNetwork_info() == null && data.getUser_info() == null) {
            mLine.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }
        if (!Misc.isEmptyOrNull(data.getDestination())) {
            mDestination.setText(data.getDestination());
            mDestination.setVisibility(View.VISIBLE);
        } else {
            mDestination.setVisibility(View.GONE);
        }
        mTime.setText(DateFormatUtils.BKTimeStampToDate(data.getTime(), DateFormatUtils.simpleDateFormatWhole));
        mRemark.setText(data.getRemark());
    }


    /**
     * Opens the network info URL with a VIEW intent, but only when network info exists and its URL
     * is non-empty.
     */
    public void onViewClicked() {
        if (transferDetailDao.getNetwork_info() != null && !Misc.isEmptyOrNull(transferDetailDao.getNetwork_info().getUrl())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(transferDetailDao.getNetwork_info().getUrl());
            intent.setData(content_url);
            startActivity(intent);

        }
    }

    /**
     * Builds a copy of the text with its own line breaks so that no line is wider than the screen
     * width minus 115dp, measured with the view's paint. For example, with 200px available and
     * 30px per character, six characters fill 180px; the seventh brings the total to 210px, so a
     * newline is added, the width resets to 0, and cnt is stepped back so that the seventh
     * character starts the next line.
     */
    private String autoSplitText(final TextView tv, final String rawText) {
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = Misc.getScreenSize().x - Misc.dpToPx(115);//控件可用宽度
        //将原文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            //如果整行宽度在控件可用宽度之内，就不处理了
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                sbNewText.append(rawTextLine);
            } else { //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping cnt back makes the loop measure the same character again, now
                        // against the new empty line, instead of skipping it.
                        --cnt;
                    }
                }
            }
            // Every source line ends with a newline, including the last one.
            sbNewText.append("\n"); //换行
        }
        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

}
