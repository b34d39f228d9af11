/*
 * Turns a failure from the androidx credentials API, during passkey creation or sign-in, into
 * feedback for the user. handleCreateCredentialError tests the exception against a fixed chain of
 * types. A create DOM error whose message looks like a duplicate registration gets its own dialog;
 * cancels, interruptions, missing credentials and unsupported devices get a toast; unknown
 * failures get a warning dialog that includes the message. Both chosen texts are logged before
 * anything is shown.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialInterruptedException;
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException;
import androidx.credentials.exceptions.CreateCredentialUnknownException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException;
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException;
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialException;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;

public class PasskeyErrorHandler {
    /**
     * Tag for the two warning lines written at the end of every non-duplicate call.
     */
    private final static String TAG = "BKPasskey";

    /**
     * The checks are instanceof tests, so their order matters. GetPublicKeyCredentialDomException
     * is a GetPublicKeyCredentialException, so it is caught earlier as a check failure and never
     * reaches the sign-in toast. Apart from the duplicate case, each branch fills exactly one of
     * toastTip and dlgTip and leaves the other empty.
     */
    public static void handleCreateCredentialError(Context context, @NonNull Exception e) {
        // An empty string, not null, means nothing to show, and Misc.isEmptyOrNull skips it below.
        String toastTip = "";
        String dlgTip = "";

        // A message matching any keyword shows the duplicate dialog and returns early. A
        // non-matching message, or a null one, sets dlgTip so the unknown-error dialog is shown.
        if (e instanceof CreatePublicKeyCredentialDomException) {
            // 获取异常中的 message 内容值
            String message = ((CreatePublicKeyCredentialDomException) e).getMessage();

            // 定义一组可能包含在 message 内容值中的关键字，用于判断是否是凭证重复的异常
            String[] duplicateKeywords = {
                    "excluded credentials exists",
                    "InvalidStateError",
                    "already registered",
                    "duplicate",
                    "asset_not_support",
                    "serialNo",
                    "already_bound",
                    "duplicate_credential"
            };

            // 检查 message 是否包含上述任一关键字内容值
            boolean isDuplicate = message != null && (
                    message.contains(duplicateKeywords[0]) ||
                            message.contains(duplicateKeywords[1]) ||
                            message.contains(duplicateKeywords[2]) ||
                            message.contains(duplicateKeywords[3]) ||
                            message.contains(duplicateKeywords[4]) ||
                            message.contains(duplicateKeywords[5]) ||
                            message.contains(duplicateKeywords[6]) ||
                            message.contains(duplicateKeywords[7])
            );

            // 如果是重复注册异常，则弹出警告弹窗
            if (isDuplicate) {
                // A keyword match uses a fixed failure title and message; the exception's own
                // message is not shown.
                BKDialogManager.showBKDialog(
                        context,
                        context.getResources().getString(R.string.public_passkey_create_failed),
                        context.getResources().getString(R.string.public_passkey_create_failed_msg)
                );
                // 处理完成后，直接返回不再继续执行后续 toast 提示
                return;
            }
            // A non-matching DOM message is appended after a space; a null message appends
            // nothing.
            dlgTip = context.getResources().getString(R.string.public_passkey_unknown_error_occurred) + (message == null ? "" : " " + message);

        } else if (e instanceof CreateCredentialProviderConfigurationException ||
                e instanceof GetPublicKeyCredentialDomException) {
            // 场景1：凭证提供方配置异常或校验失败
            toastTip = context.getResources().getString(R.string.public_passkey_check_failed);
        } else if (e instanceof CreateCredentialUnsupportedException
                || e instanceof GetCredentialUnsupportedException) {
            // 场景2：设备不支持创建/使用 Passkey
            toastTip = context.getResources().getString(R.string.public_passkey_device_not_support);
        }
        // 用户主动取消 / 中断
        else if (e instanceof CreateCredentialInterruptedException) {
            // 场景3：用户中断本次创建的流程
            toastTip = context.getResources().getString(R.string.public_passkey_interrupted);
        } else if (e instanceof CreateCredentialCancellationException) {
            // 场景4：用户主动取消了本次创建
            toastTip = context.getResources().getString(R.string.public_passkey_canceled_registration);
        } else if (e instanceof CreateCredentialUnknownException) {
            // 场景5：未知的创建异常导致创建 Passkey 失败
            dlgTip = context.getResources().getString(R.string.public_passkey_unknown_error_occurred) + " " + e.getMessage();
        }
        // 验证阶段异常
        else if (e instanceof GetCredentialCancellationException) {
            // 场景6：用户主动取消本次验证
            toastTip = context.getResources().getString(R.string.public_passkey_canceled_verify);
        } else if (e instanceof GetCredentialInterruptedException) {
            // 场景7：用户中断本次验证
            toastTip = context.getResources().getString(R.string.public_passkey_verify_interrupted);
        } else if (e instanceof NoCredentialException) {
            // 场景8：没有可供登录的通行密钥
            toastTip = context.getResources().getString(R.string.public_passkey_no_available);
        }
        // 登录异常
        else if (e instanceof GetPublicKeyCredentialException) {
            // 场景9：获取通行密钥失败
            toastTip = context.getResources().getString(R.string.public_passkey_sign_in_google);
        }
        // 兜底未知异常
        else {
            // 场景10：未知异常导致 Passkey 创建失败
            dlgTip = context.getResources().getString(R.string.public_passkey_unknown_error) + " " + e.getClass().getName() + " / " + e.getMessage();
        }

        // Both texts are logged even when empty, so each call writes two warning lines.
        Log.w(TAG, toastTip);
        Log.w(TAG, dlgTip);
        // The toast and dialog checks are independent, but with only one text filled the user sees
        // just one of them.
        if (!Misc.isEmptyOrNull(toastTip)) {
            Misc.showToast(context, toastTip);
        }
        if (!Misc.isEmptyOrNull(dlgTip)) {
            // The dialog uses the generic warm-tip title with the assembled text as its body.
            BKDialogManager.showBKDialog(
                    context,
                    context.getResources().getString(R.string.public_warm_tip),
                    dlgTip
            );
        }
    }
}
