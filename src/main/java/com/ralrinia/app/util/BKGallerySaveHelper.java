/*
 * Saves bitmaps or files into the device gallery on behalf of an activity or fragment, handling
 * the storage permission and the owner's lifecycle. Each public save call becomes a PendingSave,
 * which enqueue routes on the main thread. On API 29 and up it goes straight to executeSave. On
 * API 28 and below it waits for WRITE_EXTERNAL_STORAGE, queueing behind a single permission
 * request whose result drains the queue. executeSave runs the copy through ImageUtils on one
 * background thread and posts the outcome back to the main thread. Once the owner is destroyed,
 * queued work is dropped, the executor is shut down and pending results are discarded.
 */
package com.ralrinia.app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralrinia.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BKGallerySaveHelper {

   /**
    * Substituted whenever a caller passes a null callback, so PendingSave.callback is never null
    * and later code calls it without checks.
    */
   private static final Callback EMPTY_CALLBACK = new Callback() {
      @Override
      public void onSaved(@NonNull Uri uri) {
      }

      @Override
      public void onError(@NonNull Throwable throwable) {
      }

      @Override
      public void onPermissionDenied() {
      }
   };

   private final Context appContext;
   /**
    * A single thread means saves run one after another, in the order they were handed to
    * executeSave.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   private final ActivityResultLauncher<String> permissionLauncher;
   /**
    * Holds saves waiting for the permission result, in arrival order; it is read and written only
    * on the main thread.
    */
   private final ArrayDeque<PendingSave> pendingSaves = new ArrayDeque<>();

   /**
    * True while a permission request launched by enqueue is outstanding, so later saves join the
    * queue instead of launching a second request.
    */
   private boolean requestingPermission;
   private boolean destroyed;

   public BKGallerySaveHelper(@NonNull ComponentActivity activity) {
      this.appContext = activity.getApplicationContext();
      // registerForActivityResult must be called before the owner reaches STARTED, so the helper
      // has to be constructed early in the owner's life.
      this.permissionLauncher = activity.registerForActivityResult(
              new ActivityResultContracts.RequestPermission(),
              this::onPermissionResult
      );
      bindLifecycle(activity);
   }

   public BKGallerySaveHelper(@NonNull Fragment fragment) {
      // requireContext throws if the fragment is not yet attached, so this constructor must run
      // after attachment.
      this.appContext = fragment.requireContext().getApplicationContext();
      this.permissionLauncher = fragment.registerForActivityResult(
              new ActivityResultContracts.RequestPermission(),
              this::onPermissionResult
      );
      bindLifecycle(fragment);
   }

   public void saveBitmap(@NonNull Bitmap bitmap, @NonNull String displayName, @NonNull String mimeType) {
      saveBitmap(bitmap, displayName, mimeType, EMPTY_CALLBACK);
   }

   public void saveBitmap(
           @NonNull Bitmap bitmap,
           @NonNull String displayName,
           @NonNull String mimeType,
           @Nullable Callback callback
   ) {
      enqueue(PendingSave.forBitmap(
              bitmap,
              displayName,
              mimeType,
              callback == null ? EMPTY_CALLBACK : callback
      ));
   }

   public void saveBitmapToAlbum(Context context, @NonNull Bitmap bitmap) {
      // The display name is "BitKan_" followed by the current epoch milliseconds and ".jpg". The
      // toasts use the passed context, which this callback keeps until the save reports back.
      saveBitmap(bitmap, "BitKan_" + System.currentTimeMillis() + ".jpg", "image/jpeg", new Callback() {
         @Override
         public void onSaved(@NonNull Uri uri) {
            if (context != null) {
               Misc.showToast(context, context.getResources().getString(R.string.save_image_success));
            }
         }

         @Override
         public void onError(@NonNull Throwable throwable) {
            throwable.printStackTrace();
            if (context != null) {
               Misc.showToast(context, context.getResources().getString(R.string.save_image_fail));
            }
         }

         @Override
         public void onPermissionDenied() {
            if(context != null) {
               Misc.showToast(context, context.getResources().getString(R.string.tip_permission_storage));
            }
         }
      });
   }

   public void saveFile(@NonNull File file, @NonNull String displayName, @NonNull String mimeType) {
      saveFile(file, displayName, mimeType, EMPTY_CALLBACK);
   }

   public void saveFile(
           @NonNull File file,
           @NonNull String displayName,
           @NonNull String mimeType,
           @Nullable Callback callback
   ) {
      enqueue(PendingSave.forFile(
              file,
              displayName,
              mimeType,
              callback == null ? EMPTY_CALLBACK : callback
      ));
   }

   public void saveFileToAlbum(Context context, @NonNull File file) {
      // The file keeps its own name as the display name and is labelled image/jpeg. The toasts
      // mirror those of saveBitmapToAlbum.
      saveFile(file, file.getName(), "image/jpeg", new Callback() {
         @Override
         public void onSaved(@NonNull Uri uri) {
            if (context != null) {
               Misc.showToast(context, context.getResources().getString(R.string.save_image_success));
            }
         }

         @Override
         public void onError(@NonNull Throwable throwable) {
            throwable.printStackTrace();
            if (context != null) {
               Misc.showToast(context, context.getResources().getString(R.string.save_image_fail));
            }
         }

         @Override
         public void onPermissionDenied() {
            if(context != null) {
               Misc.showToast(context, context.getResources().getString(R.string.tip_permission_storage));
            }
         }
      });
   }

   private void enqueue(@NonNull PendingSave pendingSave) {
      // Calls from other threads are re-posted to the main thread. This keeps pendingSaves,
      // requestingPermission and destroyed on that one thread without locking.
      if (Looper.myLooper() != Looper.getMainLooper()) {
         mainHandler.post(() -> enqueue(pendingSave));
         return;
      }
      if (destroyed) {
         // Reported synchronously here, unlike results from executeSave, which arrive later
         // through mainHandler.
         pendingSave.callback.onError(new IllegalStateException("GallerySaveHelper is destroyed"));
         return;
      }
      if (!needsLegacyWritePermission()) {
         executeSave(pendingSave);
         return;
      }
      if (ContextCompat.checkSelfPermission(
              appContext,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
      ) == PackageManager.PERMISSION_GRANTED) {
         executeSave(pendingSave);
         return;
      }
      // Without the permission, the save is queued. Only a save that finds no request outstanding
      // launches one, and any save arriving before the result joins the same queue.
      pendingSaves.addLast(pendingSave);
      if (!requestingPermission) {
         requestingPermission = true;
         permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
   }

   private boolean needsLegacyWritePermission() {
      // API 28 (P) and below need WRITE_EXTERNAL_STORAGE to write to shared storage; from API 29
      // the save proceeds without a permission check.
      return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
   }

   private void onPermissionResult(boolean granted) {
      // Reset before draining so that a later save can launch a fresh request.
      requestingPermission = false;
      if (destroyed) {
         pendingSaves.clear();
         return;
      }
      // Every queued save gets the same outcome in FIFO order. When granted, each goes to
      // executeSave; otherwise each gets onPermissionDenied.
      while (!pendingSaves.isEmpty()) {
         PendingSave pendingSave = pendingSaves.removeFirst();
         if (granted) {
            executeSave(pendingSave);
         } else {
            pendingSave.callback.onPermissionDenied();
         }
      }
   }

   private void executeSave(@NonNull PendingSave pendingSave) {
      executor.execute(() -> {
         try {
            Uri uri;
            // The PendingSave factories set exactly one of bitmap and file, and the bitmap branch
            // is checked first.
            if (pendingSave.bitmap != null) {
               uri = ImageUtils.saveBitmapToGallery(
                       appContext,
                       pendingSave.bitmap,
                       pendingSave.displayName,
                       pendingSave.mimeType
               );
            } else if (pendingSave.file != null) {
               uri = ImageUtils.saveFileToGallery(
                       appContext,
                       pendingSave.file,
                       pendingSave.displayName,
                       pendingSave.mimeType
               );
            } else {
               throw new IOException("Bitmap and file are both null");
            }
            // The result is posted back to the main thread and dropped if the owner was destroyed
            // in the meantime, so callbacks run on the main thread.
            mainHandler.post(() -> {
               if (!destroyed) {
                  pendingSave.callback.onSaved(uri);
               }
            });
         } catch (Throwable throwable) {
            // Any failure, including runtime errors thrown by ImageUtils, reaches onError on the
            // main thread under the same destroyed check.
            mainHandler.post(() -> {
               if (!destroyed) {
                  pendingSave.callback.onError(throwable);
               }
            });
         }
      });
   }

   private void bindLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
      lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
         @Override
         public void onDestroy(@NonNull LifecycleOwner owner) {
            // Setting the flag makes enqueue reject new saves. shutdownNow interrupts the running
            // save and discards saves waiting on the executor. Removing all mainHandler messages
            // drops results that were posted but not yet delivered.
            destroyed = true;
            pendingSaves.clear();
            executor.shutdownNow();
            mainHandler.removeCallbacksAndMessages(null);
         }
      });
   }

   /**
    * At most one method is called per save. A save submitted after destruction gets onError at
    * once, while saves still in flight at destruction get nothing.
    */
   public interface Callback {
      void onSaved(@NonNull Uri uri);
      void onError(@NonNull Throwable throwable);
      void onPermissionDenied();
   }

   /**
    * An immutable request record; forBitmap and forFile each set one source and leave the other
    * null.
    */
   private static final class PendingSave {

      @Nullable
      final Bitmap bitmap;

      @Nullable
      final File file;

      @NonNull
      final String displayName;

      @NonNull
      final String mimeType;

      @NonNull
      final Callback callback;

      private PendingSave(
              @Nullable Bitmap bitmap,
              @Nullable File file,
              @NonNull String displayName,
              @NonNull String mimeType,
              @NonNull Callback callback
      ) {
         this.bitmap = bitmap;
         this.file = file;
         this.displayName = displayName;
         this.mimeType = mimeType;
         this.callback = callback;
      }

      static PendingSave forBitmap(
              @NonNull Bitmap bitmap,
              @NonNull String displayName,
              @NonNull String mimeType,
              @NonNull Callback callback
      ) {
         return new PendingSave(bitmap, null, displayName, mimeType, callback);
      }

      static PendingSave forFile(
              @NonNull File file,
              @NonNull String displayName,
              @NonNull String mimeType,
              @NonNull Callback callback
      ) {
         return new PendingSave(null, file, displayName, mimeType, callback);
      }
   }

}
