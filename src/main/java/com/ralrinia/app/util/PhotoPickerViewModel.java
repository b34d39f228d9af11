/*
 * Copies the image URIs the user picked into cache files on a single background thread, then
 * publishes either the resulting Image list or the error through LiveData. Each copyUris call
 * increments requestVersion, and a worker posts only if its version is still the latest. This
 * means a newer request or onCleared silences older ones. After handling a result, observers call
 * consumeResult, which resets the value to null, so they must ignore null values.
 */
package com.ralrinia.app.util;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralrinia.app.customview.takephoto.imageselect.models.Image;
import com.ralrinia.app.customview.takephoto.model.CropOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PhotoPickerViewModel extends AndroidViewModel {

    /**
     * Exactly one of images or error is non-null; cropOptions is carried through only on success.
     */
    public static class CopyResult {
        @Nullable
        public final ArrayList<Image> images;
        @Nullable
        public final CropOptions cropOptions;
        @Nullable
        public final Throwable error;

        private CopyResult(@Nullable ArrayList<Image> images,
                           @Nullable CropOptions cropOptions,
                           @Nullable Throwable error) {
            this.images = images;
            this.cropOptions = cropOptions;
            this.error = error;
        }

        static CopyResult success(ArrayList<Image> images, @Nullable CropOptions cropOptions) {
            return new CopyResult(images, cropOptions, null);
        }

        static CopyResult failure(Throwable error) {
            return new CopyResult(null, null, error);
        }
    }

    /**
     * A single thread makes copies run one batch at a time, in the order they were called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<CopyResult> result = new MutableLiveData<>();
    private final AtomicInteger requestVersion = new AtomicInteger();

    public PhotoPickerViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<CopyResult> getResult() {
        return result;
    }

    public void copyUris(@NonNull List<Uri> uris, int maxSize, @Nullable CropOptions cropOptions) {
        int version = requestVersion.incrementAndGet();
        // A maxSize below 1 is treated as 1. For example, 5 URIs with maxSize 3 keeps the first 3,
        // and maxSize 0 keeps 1. An empty list gives a limit of 0 and posts a success with no
        // images.
        int limit = Math.min(uris.size(), Math.max(1, maxSize));
        // The subList view is copied so that later changes to the caller's list do not reach the
        // worker.
        ArrayList<Uri> selectedUris = new ArrayList<>(uris.subList(0, limit));

        executor.execute(() -> {
            ArrayList<Image> images = new ArrayList<>();
            try {
                for (Uri uri : selectedUris) {
                    File file = BKPhotoPickerHelper.copyToCache(getApplication(), uri);
                    images.add(new Image(file.getAbsolutePath()));
                }
                if (requestVersion.get() == version) {
                    result.postValue(CopyResult.success(images, cropOptions));
                }
            } catch (Throwable throwable) {
                if (requestVersion.get() == version) {
                    result.postValue(CopyResult.failure(throwable));
                }
            }
        });
    }

    public void consumeResult() {
        // setValue must run on the main thread.
        result.setValue(null);
    }

    @Override
    protected void onCleared() {
        // The version is bumped before shutdown so that a task still running cannot post after the
        // ViewModel is cleared.
        requestVersion.incrementAndGet();
        executor.shutdownNow();
    }
}
