/*
 * Shows the details of one transfer. The screen is started with a transfer id, coin and token in
 * the intent. It fetches the detail through GetTransferDetailTask each time it resumes and fills
 * the bound views from the result. The last successful result is kept in transferDetail, which
 * both click handlers read: a tap on the hash opens the network info's URL, and the
 * add-to-address-book button opens AddSiteActivity prefilled with the counterpart address and the
 * remark. Which rows are visible depends on whether the detail carries fee, network info and user
 * info.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.protocol.btckan.GetTransferDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;

public class TransferDetailActivity extends BaseActivity {

    /**
     * Intent extra keys, written by start and read back in onCreate.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_COIN = "coin";
    public static final String EXTRA_TOKEN = "token";
    private String transferId;
    private String coin;
    private String token;
    /**
     * Null until the first successful load; both click handlers check it and do nothing while it
     * is null.
     */
    private GetTransferDetailTask.TransferDetailDao transferDetail;

    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.unit)
    TextView mUnit;
    @Bind(R.id.state)
    TextView mState;
    @Bind(R.id.type)
    TextView mType;
    @Bind(R.id.fee)
    TextView mFee;
    @Bind(R.id.layout_fee)
    LinearLayout mLayoutFee;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.layout_address)
    LinearLayout mLayoutAddress;
    @Bind(R.id.hash)
    TextView mHash;
    @Bind(R.id.confirmations)
    TextView mConfirmations;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.remark)
    TextView mRemark;
    @Bind(R.id.layout_hash)
    LinearLayout mLayoutHash;
    @Bind(R.id.layout_confirmations)
    LinearLayout mLayoutConfirmations;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.layout_user_info)
    LinearLayout mLayoutUserInfo;
    @Bind(R.id.user_info)
    TextView mUserInfo;
    @Bind(R.id.add_to_address_book)
    ViewGroup mAddToAddressBook;
    @Bind(R.id.layout_label)
    ViewGroup mLayoutLabel;
    @Bind(R.id.label)
    TextView mLabel;

    /**
     * Any of the three strings may be null, and onCreate then reads null back for that value.
     */
    public static void start(Context context, String id, String coin, String token) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_COIN, coin);
        intent.putExtra(EXTRA_TOKEN, token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        // bind must follow setContentView so that the views exist; it fills the @Bind fields and
        // wires the hash click to onViewClicked.
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.title_activity_transfer_detail, true);
        UiUtils.setToolbarSubtitle(this, "");

        transferId = getIntent().getStringExtra(EXTRA_ID);
        coin = getIntent().getStringExtra(EXTRA_COIN);
        token = getIntent().getStringExtra(EXTRA_TOKEN);

        // The listener is set once and reads transferDetail only when clicked, so it always uses
        // the most recent load.
        setupAddToAddressBookClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the detail each time the user comes back,
        // for example after AddSiteActivity. A newly saved label can then replace the add button.
        loadTransferDetail();
    }

    private void setupAddToAddressBookClick() {
        mAddToAddressBook.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The address follows the same precedence as showTransferDetail: the network
                // address first, then the user address. If neither kind of info exists, the click
                // does nothing.
                if (null != transferDetail) {
                    AddressBookTask.AddressBook.AddressBookBean addressBookBean = new AddressBookTask.AddressBook.AddressBookBean();
                    if (null != transferDetail.getNetwork_info()) {
                        addressBookBean.setAddress(transferDetail.getNetwork_info().getAddress());
                    } else if (null != transferDetail.getUser_info()){
                        addressBookBean.setAddress(transferDetail.getUser_info().getAddress());
                    } else {
                        return;
                    }
                    // The transfer's remark is used to prefill the entry's label.
                    addressBookBean.setLabel(transferDetail.getRemark());
                    AddSiteActivity.startEdit(
                            TransferDetailActivity.this,
                            addressBookBean,
                            true,
                            coin,
                            transferDetail.getName(),
                            transferDetail.getBlockChainType(),
                            transferDetail.getChainName());
                }
            }
        });
    }

    private void loadTransferDetail() {
        GetTransferDetailTask.execute(transferId, coin, token, new OnTaskFinishedListener<GetTransferDetailTask.TransferDetailDao>() {
            @Override
            public void onTaskFinished(int result, String errorInfo, GetTransferDetailTask.TransferDetailDao data) {
                handleResult(result, errorInfo, data);
            }

            public void handleResult(int result, String errorInfo, GetTransferDetailTask.TransferDetailDao data) {
                // On failure the error text is shown as a toast, and the previous transferDetail
                // and views stay as they were. A success that carries null data also changes
                // nothing.
                if (Result.isFail(result)) {
                    UiUtils.showToast(TransferDetailActivity.this, errorInfo);
                } else {
                    if (null != data) {
                        transferDetail = data;
                        showTransferDetail(transferDetail);
                    }
                }
            }
        }, null);
    }

    private void showTransferDetail(GetTransferDetailTask.TransferDetailDao data) {
        // Zero counts as non-negative, so an amount of 0 gets a leading plus, just like a positive
        // amount.
        String amount = AmountFormatter.formatAmount(data.getAmount());

        if (data.getAmount() >= 0) {
            amount = "+" + amount;
        }
        mAmount.setText(amount);
        mUnit.setText(data.getName());
        mState.setText(data.getState_title());
        mType.setText(data.getReason());

        // State 3 draws state, amount and unit in the tertiary text color, and every other state
        // uses the normal color. Both branches set the colors, so a reload that changes the state
        // also resets them.
        if (data.getState() == 3) {
            mState.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mAmount.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mUnit.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
        } else {
            mState.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            mAmount.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            mUnit.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
        }

        if (null != data.getFee()) {
            mLayoutFee.setVisibility(View.VISIBLE);
            // The fee amount and coin are joined with no separator between them.
            mFee.setText(data.getFee().getAmount()+data.getFee().getCoin());
        } else {
            mLayoutFee.setVisibility(View.GONE);
        }

        // Network info takes precedence over user info, and it shows the hash, confirmations and
        // address rows. When a book label exists, the label row replaces the add button. When the
        // address is empty, both are hidden.
        if (null != data.getNetwork_info()) {
            mLayoutHash.setVisibility(View.VISIBLE);
            mLayoutConfirmations.setVisibility(View.VISIBLE);
            mLayoutAddress.setVisibility(View.VISIBLE);

            mHash.setText(data.getNetwork_info().getTx_hash());
            // Appending "" turns the value into a String for setText.
            mConfirmations.setText(data.getNetwork_info().getConfirmations() + "");
            mAddress.setText(data.getNetwork_info().getAddress());
            if (!UiUtils.isEmpty(data.getNetwork_info().getAddress())) {
                if (UiUtils.isEmpty(data.getNetwork_info().getBookLabel())) {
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
        } else {
            // Without network info, the user info supplies the address, and the address row is
            // shown only when that address is non-empty.
            if (null != data.getUser_info()) {
                mAddress.setText(data.getUser_info().getAddress());
                if (!UiUtils.isEmpty(data.getUser_info().getAddress())) {
                    mLayoutAddress.setVisibility(View.VISIBLE);
                    if (UiUtils.isEmpty(data.getUser_info().getBookLabel())) {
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
                // With neither network nor user info, the hash, confirmations and address rows are
                // hidden.
                mLayoutHash.setVisibility(View.GONE);
                mLayoutConfirmations.setVisibility(View.GONE);
                mLayoutAddress.setVisibility(View.GONE);
            }
        }

        // The user row does not depend on network info. The format string receives the user's name
        // first and then the id.
        if (null != data.getUser_info()) {
            mLayoutUserInfo.setVisibility(View.VISIBLE);
            mUserInfo.setText(String.format(getResources().getString(R.string.transfer_user_detail), data.getUser_info().getName(), data.getUser_info().getId()));
        } else {
            mLayoutUserInfo.setVisibility(View.GONE);
        }

        // The divider is hidden only when fee, network info and user info are all missing.
        if (null == data.getFee() && null == data.getNetwork_info() && null == data.getUser_info()) {
            mLine.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }

        // time is in seconds
        mTime.setText(UiUtils.formatTime("yyyy-MM-dd HH:mm:ss", data.getTime() * 1000L));
        // The remark shown here is the same value the add-to-address-book click uses as the label.
        mRemark.setText(data.getRemark());
    }

    /**
     * This runs through the debounced listener that the ViewBinder attaches to the hash view. It
     * fires an ACTION_VIEW intent only when network info exists and its URL is non-empty;
     * otherwise the tap does nothing.
     */
    @OnClick(R.id.hash)
    public void onViewClicked() {
        if (null != transferDetail && null != transferDetail.getNetwork_info()) {
            if (!UiUtils.isEmpty(transferDetail.getNetwork_info().getUrl())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(transferDetail.getNetwork_info().getUrl()));
                startActivity(intent);
            }
        }
    }
}
