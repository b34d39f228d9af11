/*
 * Gson factory that intercepts reading of ResultDao and its direct subclasses and reshapes each
 * server reply before Gson binds it. The reply is read as a JSON tree. convertResult takes the
 * "data" member, or a fresh object when data is an array or absent, and stamps onto it the status
 * code, the message and several flags derived from the envelope. The delegate adapter then binds
 * that flattened object to the target type. Writing goes straight to the delegate, so only reading
 * is reshaped.
 */
package com.ralrinia.app.protocol.btckan.utils;

import androidx.annotation.NonNull;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 兼容新老接口：老接口通过 result/error 字段得到 code 和 message
 * 新接口中，如果没有返回code字段，默认code为 {@link ResultTypeAdapterFactory#UNKNOWN_ERROR}
 * 新接口中，如果没有返回message字段，默认message为 ""
 */
public class ResultTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Code used when there is neither a "code" field nor a "success" result. It is public and
     * non-final, so an assignment anywhere else changes what later parses report.
     */
    public static int UNKNOWN_ERROR = Integer.MAX_VALUE;

    /**
     * Code assigned when an old-style reply's "result" reads success.
     */
    public static int BK_ERROR_CODE_SUCCESS = 0;

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only ResultDao itself, or a class whose immediate superclass is ResultDao, qualifies; a
        // grandchild fails this check. Returning null lets Gson fall through to its other
        // factories.
        if (type.getRawType() != ResultDao.class && type.getRawType().getSuperclass() != ResultDao.class) {
            return null;
        }
        // The delegate skips this factory, so binding the reshaped tree does not re-enter this
        // adapter and recurse.
        final TypeAdapter<T> delegate = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return (TypeAdapter<T>) new TypeAdapter<T>() {
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(JsonReader in) throws IOException {
                // The whole value is buffered as a tree first because convertResult must inspect
                // several top-level members before any field is bound.
                JsonElement jsonElement = elementAdapter.read(in);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // Arrays, primitives and other non-object values go to the delegate unchanged.
                    jsonElement = convertResult(jsonObject);
                }
                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }

    /**
     * 如果data为空 则自动加一个空的json
     *
     * @param jsonObject 原始返回结果；code、message、errorData 等字段会添加到 data 中，data 为数组时放入 list
     */
    @NonNull
    private JsonObject convertResult(JsonObject jsonObject) {
        // Data may arrive as an object or an array, or be absent; at most one of these two holders
        // ends up set.
        JsonObject dataJsonObject = null;
        JsonArray dataJsonArray = null;
        JsonObject notificationObject = null;
        try {
            // getAsJsonObject returns null when "data" is missing. It throws ClassCastException
            // when data is an array, JSON null or a primitive, which routes to the array attempt
            // below.
            dataJsonObject = jsonObject.getAsJsonObject("data");
        } catch (ClassCastException e) {
            try {
                dataJsonArray = jsonObject.getAsJsonArray("data");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing or non-object notification leaves this null, while hasSystemNotification
            // below reports only whether the key is present.
            notificationObject = jsonObject.getAsJsonObject("notification");
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean hasErrorData = false;
        String errorData = "";
        if (dataJsonObject != null) {
            try {
                // A nested "info_2fa" object is serialized back to a JSON string and exposed as
                // errorData, with hasErrorData set.
                JsonObject info2fa = dataJsonObject.getAsJsonObject("info_2fa");
                if (info2fa != null) {
                    errorData = new Gson().toJson(info2fa);
                    hasErrorData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // hasData is false only when data was neither an object nor an array; an array still
        // counts as data even though the working object starts empty.
        boolean hasData = true;
        if (dataJsonObject == null) {
            dataJsonObject = new JsonObject();
            if (dataJsonArray == null) {
                hasData = false;
            }
        }

        boolean hasSystemNotification = jsonObject.has("notification");

        int code = UNKNOWN_ERROR;
        String message = "";
        // New-style replies carry "code" directly; a missing or JSON-null "message" leaves the
        // empty default.
        if (jsonObject.has("code")) {
            code = jsonObject.get("code").getAsInt();
            if (jsonObject.has("message") && !jsonObject.get("message").isJsonNull()) {
                message = jsonObject.get("message").getAsString();
            }
        } else {
            // For example, {"result":" Success "} matches after trimming, giving code 0 and
            // message " Success ". {"result":"fail","error":"timeout"} keeps UNKNOWN_ERROR and
            // ends with message "timeout", because error overrides result.
            if (jsonObject.has("result")) {
                message = jsonObject.get("result").getAsString();
            }
            if (message.trim().equalsIgnoreCase("success")) {
                code = BK_ERROR_CODE_SUCCESS;
            }

            if (jsonObject.has("error") && !jsonObject.get("error").isJsonNull()) {
                message = jsonObject.get("error").getAsString();
            }
        }

        // addProperty replaces any key of the same name already inside data, so server fields
        // named code, message, errorData or list are overwritten by these values.
        dataJsonObject.addProperty("code", code);
        // For these license-related codes, the nested license object's id, content and checkbox,
        // plus data's own top-level "type", are copied to flat camel-case keys so the target class
        // can bind them as plain fields.
        if (Result.isNeedSignLicense(code) || Result.isNotAvailableExchange(code)) {
            if (dataJsonObject.has("license")) {
                if (dataJsonObject.getAsJsonObject("license").get("id") != null) {
                    dataJsonObject.addProperty("licenseId", dataJsonObject.getAsJsonObject("license").get("id").getAsString());
                }
                if (dataJsonObject.getAsJsonObject("license").get("content") != null) {
                    dataJsonObject.addProperty("licenseContent", dataJsonObject.getAsJsonObject("license").get("content").getAsString());
                }
                if (dataJsonObject.getAsJsonObject("license").get("checkbox") != null) {
                    dataJsonObject.addProperty("licenseCheckbox", dataJsonObject.getAsJsonObject("license").get("checkbox").getAsString());
                }
                if (dataJsonObject.get("type") != null) {
                    dataJsonObject.addProperty("licenseType", dataJsonObject.get("type").getAsString());
                }

                // need_confirm is copied only for the sign-license code, not for the
                // unavailable-exchange one.
                if (Result.isNeedSignLicense(code) && dataJsonObject.get("need_confirm") != null) {
                    dataJsonObject.addProperty("licenseNeedConfirm", dataJsonObject.get("need_confirm").getAsBoolean());
                }
            }
        } else if (Result.isNeedContractTest(code)) {
            // Contract-test codes get the test URL and data's "type" copied to their own flat
            // keys.
            if (dataJsonObject.has("perpetual_contract_test_url")) {
                dataJsonObject.addProperty("perpetualContractTestUrl", dataJsonObject.get("perpetual_contract_test_url").getAsString());
            }
            if (dataJsonObject.has("type")) {
                dataJsonObject.addProperty("perpetualContractTestType", dataJsonObject.get("type").getAsString());
            }
        }
        dataJsonObject.addProperty("message", message);

        dataJsonObject.addProperty("errorData", errorData);
        dataJsonObject.addProperty("hasErrorData", hasErrorData);
        dataJsonObject.addProperty("hasData", hasData);
        dataJsonObject.addProperty("hasSystemNotification", hasSystemNotification);
        if (notificationObject != null) {
            // The notification object is stored as a JSON string, not as a nested object.
            dataJsonObject.addProperty("notification", new Gson().toJson(notificationObject));
        }
        if (dataJsonArray != null) {
            // An array payload is kept under "list" of the otherwise empty working object.
            dataJsonObject.add("list", dataJsonArray);
        }

        return dataJsonObject;
    }
}
