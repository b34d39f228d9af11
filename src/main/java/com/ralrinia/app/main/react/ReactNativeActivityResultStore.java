package com.ralrinia.app.main.react;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.react.bridge.Promise;

public class ReactNativeActivityResultStore {

    private static Promise sPromise;
    private static final MutableLiveData<String> resultLiveData = new MutableLiveData<>();

    public static void setPromise(Promise promise) {
        sPromise = promise;
    }

    /**
     * Resolves the pending RN promise, if any.
     *
     * @return true if there was no pending RN promise,
     * false if the RN promise was resolved.
     */
    public static boolean resolveResult(String json) {
        Promise promise = sPromise;
        if (promise != null) {
            promise.resolve(json);
            sPromise = null;
            clearResult();
            return false;
        }
        return true;
    }

    /**
     * Delivers result to LiveData observers.
     */
    public static void postResult(String json) {
        resultLiveData.postValue(json);
    }

    public static LiveData<String> getResultLiveData() {
        return resultLiveData;
    }

    public static void clearResult() {
        resultLiveData.setValue(null);
    }
}
