/*
 * Offers three withdrawal methods (on-chain crypto, transfer to another user and a web3 route) and
 * reports the chosen type to the caller. The caller decides whether the crypto and user rows are
 * usable. The web3 row becomes usable only after a coin-info request finds a network matching the
 * coin's first web3 chain. Unusable rows are greyed out and their taps are ignored. Choosing web3
 * starts a second request for an address on that chain and passes it, with the matched network, to
 * the caller.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBkCoinInfoTask;
import com.ralrinia.app.protocol.btckan.GetWeb3AddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

public class WithdrawSelectDialog extends AppCompatDialog {
    private TextView close;
    private String coinKey;
    /**
     * Supplied by the caller; false greys out the crypto row and makes its taps do nothing.
     */
    private boolean netAvailable;
    private boolean userAvailable;
    private DialogAction dialogAction;
    private View cryptoItemView;
    private View cryptoWeb3ItemView;
    private View userItemView;
    private ImageView cryptoIcon;
    private ImageView cryptoWeb3Icon;
    private ImageView userIcon;
    private TextView cryptoTitle;
    private TextView cryptoWeb3Title;
    private TextView userTitle;
    private TextView cryptoHint;
    private TextView cryptoWeb3Hint;
    private TextView userHint;
    private Context context;
    /**
     * Starts false and is set only by the coin-info callback when a network matches the web3
     * chain.
     */
    private boolean web3Available;
    /**
     * The network whose key equals the chosen web3 chain; it is passed to the caller with a web3
     * choice.
     */
    private NetworksDao mSelectNetworksDao;
    /**
     * The first web3 chain in the coin info; its chain value is used both to match a network and
     * to request the address.
     */
    private BkCoinInfoDao.Web3ChainDao mWeb3ChainDao;

    public WithdrawSelectDialog(@NonNull Context context, String coinKey ,boolean netAvailable, boolean userAvailable, DialogAction dialogAction) {
        super(context);
        this.context = context;
        this.coinKey = coinKey;
        this.netAvailable = netAvailable;
        this.userAvailable = userAvailable;
        this.dialogAction = dialogAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_select_dialog_layout);

        close = findViewById(R.id.close);
        cryptoItemView = findViewById(R.id.crypto_item);
        cryptoWeb3ItemView = findViewById(R.id.crypto_web3_item);
        userItemView = findViewById(R.id.user_item);
        cryptoTitle = findViewById(R.id.crypto_title);
        cryptoWeb3Title = findViewById(R.id.crypto_web3_title);
        cryptoHint = findViewById(R.id.crypto_hint);
        cryptoWeb3Hint = findViewById(R.id.crypto_web3_hint);
        cryptoIcon = findViewById(R.id.crypto_icon);
        cryptoWeb3Icon = findViewById(R.id.crypto_web3_icon);
        userTitle = findViewById(R.id.user_title);
        userHint = findViewById(R.id.user_hint);
        userIcon = findViewById(R.id.user_icon);

        // Without a coin key no request is made and the web3 row stays unusable.
        if (!Misc.isEmptyOrNull(coinKey)) {
            GetBkCoinInfoTask.execute(coinKey, false, (code, msg, data) -> {
                if (Result.isFail(code)) {
                    Misc.showToast(context, msg);
                    return;
                }
                // Both lists must be non-empty: the networks to match against, and the web3 chains
                // to take the first entry from.
                if (data == null || data.getNetworks() == null || data.getWeb3Chains() == null ||
                        data.getNetworks().isEmpty() || data.getWeb3Chains().isEmpty()) {
                    return;
                }
                mWeb3ChainDao = data.getWeb3Chains().get(0);
                // Every network is checked; if several match, the last one is kept and the row is
                // restyled for each match.
                for (NetworksDao dao : data.getNetworks()) {
                    if (mWeb3ChainDao.getChain().equals(dao.getNetworkKey())) {
                        mSelectNetworksDao = dao;
                        web3Available = true;
                        refreshWeb3Available();
                    }
                }
            }, context);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);

        initListener();

        // Rows that are available keep their layout styling; only the unavailable look is applied
        // here.
        if (!netAvailable) {
            cryptoTitle.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            cryptoHint.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            cryptoIcon.setBackgroundResource(R.drawable.icon_withdraw_crypto_unable);
        }
        if (!userAvailable) {
            userTitle.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            userHint.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            userIcon.setBackgroundResource(R.drawable.icon_withdraw_bkuser_unable);
        }
        // Applies the web3 row styling for the flag's current value.
        refreshWeb3Available();
    }

    /**
     * Sets the web3 title colour and icon by availability; the hint keeps the tertiary colour in
     * both states.
     */
    private void refreshWeb3Available() {
        if (!web3Available) {
            cryptoWeb3Title.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            cryptoWeb3Hint.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            cryptoWeb3Icon.setBackgroundResource(R.drawable.icon_withdraw_crypto_unable);
        } else {
            cryptoWeb3Title.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
            cryptoWeb3Hint.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            cryptoWeb3Icon.setBackgroundResource(R.drawable.icon_withdraw_crypto_enable);
        }
    }

    /**
     * Type values passed as the first argument of onChoice; crypto and user choices pass an empty
     * address and a null network.
     */
    public static final String CRYPTO_NETWORK = "CRYPTO_NETWORK";
    public static final String BK_USER = "BK_USER";
    public static final String BK_WEB3 = "BK_WEB3";

    public interface DialogAction {
        /**
         * For BK_WEB3 the address comes from the address request, and dao is the matched network.
         */
        void onChoice(String type,String web3Address,NetworksDao dao);
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        cryptoItemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!netAvailable) {
                    return;
                }
                // The analytics event is sent only when a caller action is set, with type "crypto"
                // here and "internal" for the user row.
                if (dialogAction != null) {
                    dialogAction.onChoice(CRYPTO_NETWORK, "", null);
                    BKSensorsManager.sendEvent("WithdrawMethodClick", BKSensorsManager.getMarkerString("type", "crypto"));
                }
                dismiss();
            }
        });

        userItemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!userAvailable) {
                    return;
                }
                if (dialogAction != null) {
                    dialogAction.onChoice(BK_USER, "", null);
                    BKSensorsManager.sendEvent("WithdrawMethodClick", BKSensorsManager.getMarkerString("type", "internal"));
                }
                dismiss();
            }
        });

        cryptoWeb3ItemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!web3Available) {
                    return;
                }
                if (dialogAction != null) {
                    // On failure a toast is shown; a missing or empty address means the caller
                    // gets no callback.
                    GetWeb3AddressTask.execute(mWeb3ChainDao.getChain(), (code, msg, data) -> {
                        if (Result.isFail(code)) {
                            Misc.showToast(context, msg);
                            return;
                        }
                        if (data != null && data.getAddress() != null && !Misc.isEmptyOrNull(data.getAddress().getAddress())) {
                            dialogAction.onChoice(BK_WEB3, data.getAddress().getAddress(), mSelectNetworksDao);
                        }
                    }, context);
                }
                // dismiss() is called once the request has started rather than from its callback;
                // the web3 choice itself is delivered by that callback.
                dismiss();
            }
        });
    }
}
