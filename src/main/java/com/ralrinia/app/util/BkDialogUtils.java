/*
 * Shows the app's two-button prompts for setting up or updating an OTC payment method, for an OTC
 * order already under way, and for turning on fingerprint payment, plus a toast for an
 * insufficient balance. Each dialog method builds the button labels and a click-listener array in
 * the same order and hands both to BKDialogManager.showBKDialog or
 * FingerprintPaymentDialog.Builder. Where a first button navigates or starts biometric
 * verification, it does so and then dismisses; cancel buttons only dismiss. In the fingerprint
 * dialogs the second button instead stores a flag in Config. Nothing is kept between calls: every
 * method is static and works only on the Activity passed in.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.dialog.FingerprintPaymentDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
import com.ralrinia.app.main.trade.otc.OTCPaymentModeListActivity;

public class BkDialogUtils {

    /***
     *  去设置法币默认账号
     */
    public static void BKNeedSetPaymentMethodDialog(Activity context) {
        // The label array and listener array are read as parallel arrays: the first listener runs
        // for "go to set payment method" and the second for cancel, so reordering one without the
        // other swaps the actions. The last colour argument is read from the theme at call time:
        // AppTheme.DARK gives R.color.white and any other theme gives R.color.color_BB1.
        BKDialogManager.showBKDialog(
                context,
                context.getResources().getString(R.string.otc_not_set_payment_method),
                context.getResources().getString(R.string.otc_set_payment_method),
                new String[]{context.getResources().getString(R.string.otc_go_to_set_payment_method),
                        context.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the payment method list from the same Activity that hosts
                                // the dialog, then closes the prompt so it is no longer showing
                                // when the user comes back.
                                OTCPaymentModeListActivity.startActivity(context);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                }, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    /***
     *   更新支付方式提示，确认后跳转到支付方式列表
     */
    public static void BKUpdatePaymentMethodDialog(Activity context, String tips) {
        // An empty title leaves the caller's tips text as the whole message; only the button
        // wording differs from BKNeedSetPaymentMethodDialog, and the two actions are the same.
        BKDialogManager.showBKDialog(
                context,
                "",
                tips,
                new String[]{context.getResources().getString(R.string.public_ok),
                        context.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OTCPaymentModeListActivity.startActivity(context);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                }, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }


    /***
     * 余额不足提示（以 Toast 显示）
     */
    public static void BkNoAvailableBalanceDialog(boolean isTribe, Activity context, String currencyName, String balance, String coloarHex) {
        // No dialog is built here: isTribe true shows the tribe insufficient-balance tip as a
        // toast, and false shows the OTC insufficient-balance toast.
        Misc.showToast(context, isTribe ? context.getResources().getString(R.string.public_tribe_insufficient_balance_tip) : context.getResources().getString(R.string.otc_insufficient_toast_tips));
    }


    /***
     * 已经有订单
     */
    public static void BKIsHaveOtcUnderwayOrderDialog(Activity context, String otcTradeOrdersId, String msg) {
        // The caller's msg is shown under the generic tips title; the first button leads to the
        // order that is already under way.
        BKDialogManager.showBKDialog(
                context,
                context.getResources().getString(R.string.public_tips),
                msg,
                new String[]{context.getResources().getString(R.string.go_to_view),
                        context.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // otcTradeOrdersId is captured by the anonymous listener and
                                // passed unchanged to the details screen when the button is
                                // tapped, not when the dialog is built.
                                OTCOrderDetailsActivity.startActivity(context, otcTradeOrdersId);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                }, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }


    /***
     * 开通指纹支付
     */
    public static void BKOpenFingerDialog(Activity context, BiometricPromptManager mBiometricPromptManager, String payPinTip) {
        // The builder chain sets title, content, two labels and two listeners in matching order,
        // then build(context).show() displays it at once; no reference is returned, so the caller
        // cannot close it later.
        new FingerprintPaymentDialog.Builder()
                .setTitleText(context.getResources().getString(R.string.security_fingerprint_payment))
                .setContentText(context.getResources().getString(R.string.open_fingerprint_payment_function))
                .setBtnTexts(new String[]{context.getResources().getString(R.string.security_go_to_open),
                        context.getResources().getString(R.string.not_hint)})
                .setListener(new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Verification and enabling are left to BiometricPromptManager with the
                        // caller's pay-PIN tip; the dialog is dismissed right after starting it
                        // instead of waiting for the outcome.
                        mBiometricPromptManager.verifyAndOpenBiometric(context, payPinTip);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the never-tip flag through the Config singleton; this method does
                        // not read that flag before showing the dialog.
                        Config.getInstance().setFingerNeverTip(true);
                        dialog.dismiss();
                    }
                }
                }).build(context).show();
    }


    /***
     * 开通指纹支付
     */

    public static void BKOpenFingerDialog(Activity context, BiometricPromptManager mBiometricPromptManager, DialogInterface.OnDismissListener mDialogListener, String payPinTip) {
        // Same dialog and button actions as the three-argument overload, except that
        // mDialogListener is given to the builder before build(). Both buttons end in dismiss(),
        // so the caller can react when the user picks either one.
        new FingerprintPaymentDialog.Builder()
                .setTitleText(context.getResources().getString(R.string.security_fingerprint_payment))
                .setContentText(context.getResources().getString(R.string.open_fingerprint_payment_function))
                .setBtnTexts(new String[]{context.getResources().getString(R.string.security_go_to_open),
                        context.getResources().getString(R.string.not_hint)})
                .setListener(new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mBiometricPromptManager.verifyAndOpenBiometric(context, payPinTip);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Config.getInstance().setFingerNeverTip(true);
                                dialog.dismiss();
                            }
                        }
                })
                .setOnDismissListener(mDialogListener)
                .build(context).show();

    }


}
