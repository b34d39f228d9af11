/*
 * Assembles the JSON string for a passkey registration request from relying party, user and
 * challenge values, normalizing the two base64url inputs first; also converts byte arrays to lists
 * of unsigned values.
 */
package com.ralrinia.app.util;

import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasskeyJsonBuilder {
    /**
     * userId and challenge must be base64 text. Decoding and re-encoding them with the base64url
     * alphabet, no padding and no line breaks gives the canonical form, and invalid input makes
     * Base64.decode throw IllegalArgumentException.
     */
    public static String buildPasskeyRequestJson(String rpId,
                                                  String rpName,
                                                  String userId,
                                                  String userName,
                                                  String displayName,
                                                  String challenge) throws JSONException {


        // --- 解码 userId ---
        byte[] userIdBytes = Base64.decode(userId, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String userIdEncoded = Base64.encodeToString(
                userIdBytes,
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP
        );

        // 先解码 challenge 成原始字节
        byte[] challengeBytes = Base64.decode(challenge, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // 再合规 Base64 URL 安全编码（无填充 = / 无换行）
        String challengeEncoded = Base64.encodeToString(challengeBytes,
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

        // These debug logs show the raw input, the decoded length and the re-encoded form, so you
        // can see whether normalization changed the input.
        Log.d("ChallengeRaw", challenge);
        Log.d("ChallengeBytes.length", String.valueOf(challengeBytes.length));
        Log.d("ChallengeEncoded", challengeEncoded);

        Log.d("userIdRaw", userId);
        Log.d("userIdBytes.length", String.valueOf(userIdBytes.length));
        Log.d("userIdEncoded", userIdEncoded);

        // --- 构造 user 对象 ---
        JSONObject user = new JSONObject();
        user.put("id", userIdEncoded);
        user.put("name", userName);
        user.put("displayName", displayName);

        // --- 构造 rp 对象 ---
        JSONObject rp = new JSONObject();
        rp.put("id", rpId);
        rp.put("name", rpName);

        // --- 构造 pubKeyCredParams ---
        JSONArray pubKeyCredParams = new JSONArray();
        // Algorithms are listed in order of preference, as COSE algorithm identifiers.
        pubKeyCredParams.put(new JSONObject().put("type", "public-key").put("alg", -8));   // EdDSA
        pubKeyCredParams.put(new JSONObject().put("type", "public-key").put("alg", -7));   // ES256
        pubKeyCredParams.put(new JSONObject().put("type", "public-key").put("alg", -257)); // RS256

        // --- 构造 authenticatorSelection ---
        JSONObject authenticatorSelection = new JSONObject();
        // Restricts creation to the device's built-in authenticator and requires a discoverable
        // credential; user verification is requested but not mandatory.
        authenticatorSelection.put("authenticatorAttachment", "platform");
        authenticatorSelection.put("requireResidentKey", true);
        authenticatorSelection.put("userVerification", "preferred");

        // --- extensions ---
        JSONObject extensions = new JSONObject();
        // credProps asks the client to report back whether the credential was created as
        // discoverable.
        extensions.put("credProps", true);

        // --- 最终外层结构 ---
        JSONObject finalJson = new JSONObject();
        finalJson.put("challenge", challengeEncoded);
        finalJson.put("rp", rp);
        finalJson.put("user", user);
        finalJson.put("pubKeyCredParams", pubKeyCredParams);
        finalJson.put("authenticatorSelection", authenticatorSelection);
        finalJson.put("extensions", extensions);
        // No attestation statement is requested. The timeout is in milliseconds, so 60000 is one
        // minute.
        finalJson.put("attestation", "none");
        finalJson.put("timeout", 60000);

        return finalJson.toString();
    }

    /**
     * b & 0xFF widens each signed byte to 0..255, so {0x01, (byte) 0xFF} gives [1, 255]. An empty
     * array gives an empty list.
     */
    public static List<Integer> toUnsignedIntList(byte[] bytes) {
        List<Integer> list = new ArrayList<>();
        for (byte b : bytes) {
            list.add(b & 0xFF);
        }
        return list;
    }
}
