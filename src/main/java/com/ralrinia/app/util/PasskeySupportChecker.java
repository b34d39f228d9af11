/*
 * Decides whether this device can use passkeys by combining three independent checks: an OS-level
 * FIDO2 check, a strong-biometric check, and a Google Play services check. FIDO2 support is
 * assumed on API 34 and above; on older versions it is inferred from a Harmony version string read
 * from system properties through reflection. Every method is static and keeps no state.
 * supportPasskey needs all three checks to pass, while checkFido2ApiAvailability runs
 * asynchronously and only logs its outcome.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.fido.Fido;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public class PasskeySupportChecker {

	private static final String TAG = "PasskeyChecker";

	public static boolean isGooglePlayServicesAvailable(Context context) {
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		int result = api.isGooglePlayServicesAvailable(context);
		// Only SUCCESS counts; any other status, such as missing, disabled or needing an update,
		// is treated as unavailable.
		return result == ConnectionResult.SUCCESS;
	}

	/**
	 * 检查设备是否支持生物识别（指纹）验证
	 */
	public static boolean isBiometricAvailable(@NonNull Context context) {
		BiometricManager biometricManager = BiometricManager.from(context);

		// Only strong biometrics qualify, so weak biometrics or a device PIN alone do not pass
		// this check.
		int authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;

		// 检查是否支持强生物识别验证
		int result = biometricManager.canAuthenticate(authenticators);

		return result == BiometricManager.BIOMETRIC_SUCCESS;
	}

	/**
	 * 检查设备是否支持 FIDO2 Passkey
	 */
	public static boolean isFido2Supported() {
		// API 34 and above is accepted with no further probing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			return true;
		}

		// Below API 34, only a Harmony major version of 4 or higher qualifies.
		return isHarmonyOS4OrAbove();
	}

	/**
	 * Returns the first non-empty of three properties, and uses the display id only when it
	 * contains "HarmonyOS". Returns an empty string when nothing matches.
	 */
	public static String getHarmonyVersion() {
		// 优先 harmony 版本字段
		String harmonyVersion = getSystemProperty("ro.build.version.harmony", "");
		if (!harmonyVersion.isEmpty()) {
			return harmonyVersion;
		}

		// 降级：平台版本字段，再降级到含 HarmonyOS 的 display id
		String platformVersion = getSystemProperty("hw_sc.build.platform.version", "");
		if (!platformVersion.isEmpty()) {
			return platformVersion;
		}
		String displayId = getSystemProperty("ro.build.display.id", "");
		if (displayId.contains("HarmonyOS")) {
			return displayId;
		}

		return "";
	}

	/**
	 * Any reflection failure yields defValue, so callers never see an exception from this lookup.
	 */
	private static String getSystemProperty(String propName, String defValue) {
		try {
			Class<?> cls = Class.forName("android.os.SystemProperties");
			Method get = cls.getMethod("get", String.class, String.class);
			return (String) get.invoke(null, propName, defValue);
		} catch (Exception e) {
			return defValue;
		}
	}

	public static boolean isHarmonyOS4OrAbove() {
		String version = getHarmonyVersion();

		if (version.isEmpty()) {
			return false;
		}
		// For example, "HarmonyOS 4.0.0" becomes "4.0.0", giving major 4 and true, while "3.1"
		// gives false. A non-numeric first part throws and yields false.
		try {
			String clean = version;
			if (version.startsWith("HarmonyOS")) {
				clean = version.replace("HarmonyOS", "").trim();
			}
			String[] parts = clean.split("\\.");
			int major = Integer.parseInt(parts[0]);
			return major >= 4;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 检查是否支持 Passkey（综合判断）
	 */
	public static boolean isPasskeySupported(@NonNull Context context) {
		// Short-circuits, so the biometric check is skipped when the OS check fails.
		return isFido2Supported() && isBiometricAvailable(context);
	}

	/**
	 * 检查 FIDO2 API 是否可用（Google Play 服务可用）
	 */
	public static void checkFido2ApiAvailability(@NonNull Context context) {
		// The availability answer is only logged and never returned, so it does not feed into
		// supportPasskey.
		Fido2ApiClient client = Fido.getFido2ApiClient(context);
		Task<Boolean> task = client.isUserVerifyingPlatformAuthenticatorAvailable();

		task.addOnSuccessListener(available -> {
			if (available) {
				Log.d(TAG, "平台认证器可用，支持 Passkey");
			} else {
				Log.d(TAG, "平台认证器不可用，设备不支持 Passkey");
			}
		});

		task.addOnFailureListener(e -> {
			Log.e(TAG, "FIDO2 API 可用性检测失败", e);
		});
	}

	/**
	 * 打印详细的支持情况
	 */
	public static void printSupportStatus(@NonNull Context context) {
		Log.d(TAG, "设备系统版本是否支持 FIDO2: " + isFido2Supported());
		Log.d(TAG, "设备是否支持生物识别认证: " + isBiometricAvailable(context));

		// 异步检查 FIDO2 API
		checkFido2ApiAvailability(context);
	}

	public static boolean supportPasskey(Context context) {
		return isPasskeySupported(context) && isGooglePlayServicesAvailable(context);
	}
}
