/*
 * Runs each photo request from launch to outcome for a Host. A capture first asks the host, when
 * it is an InvokeListener, for the camera permission; a WAIT answer parks the request in
 * pendingCapture until onPermissionsResult resumes it. A gallery pick hands the returned uris to
 * the host's PhotoPickerViewModel, whose copies come back through onCopyResult. Both paths end in
 * process, which crops the first image if asked, compresses every image on a worker thread and
 * reports on the main thread. captureUri, pickCount and pickCrop carry state from a launch to its
 * result, and a new launch overwrites them.
 */
package com.ralrinia.app.customview.takephoto.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.ralrinia.app.customview.takephoto.compress.CompressConfig;
import com.ralrinia.app.customview.takephoto.compress.CompressImageUtil;
import com.ralrinia.app.customview.takephoto.imageselect.models.Image;
import com.ralrinia.app.customview.takephoto.model.CropOptions;
import com.ralrinia.app.customview.takephoto.model.InvokeParam;
import com.ralrinia.app.customview.takephoto.model.LubanOptions;
import com.ralrinia.app.customview.takephoto.model.TException;
import com.ralrinia.app.customview.takephoto.model.TExceptionType;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.permission.InvokeListener;
import com.ralrinia.app.customview.takephoto.permission.PermissionManager;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PhotoPickerViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The work behind TakePhotoActivity and TakePhotoFragment: the camera (after the camera
 * permission), the gallery (copied through PhotoPickerViewModel), cropping, then compression, and
 * the outcome handed to the host.
 */
class TakePhotoImpl implements TakePhoto {
    /**
     * Request codes for the camera and gallery intents; onActivityResult claims only these two,
     * and both differ from PermissionManager.REQUEST_CODE.
     */
    static final int REQUEST_CAPTURE = 1801;
    static final int REQUEST_PICK = 1802;

    /**
     * What this class needs from the activity or fragment that owns it: a way to start intents,
     * the view model that copies picks, and the three outcome callbacks.
     */
    interface Host {
        Activity getHostActivity();

        void startForResult(Intent intent, int requestCode);

        PhotoPickerViewModel getPickerViewModel();

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    private final Host host;
    /**
     * Used to post the outcome from the worker thread in process back to the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Default limits until onEnableCompress replaces them: at most 1920 by 1920 pixels and 1024 *
     * 1024 bytes, with the raw file kept.
     */
    private CompressConfig compressConfig = CompressConfig.ofLuban(new LubanOptions.Builder()
            .setMaxWidth(1920).setMaxHeight(1920).setMaxSize(1024 * 1024).create());
    private boolean showProgress;
    private Uri captureUri;
    /**
     * Set only while the camera permission request is outstanding; it is cleared before the
     * capture resumes, so a second answer finds nothing to resume.
     */
    private InvokeParam pendingCapture;

    TakePhotoImpl(Host host) {
        this.host = host;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        // Kept so that onActivityResult can find the photo, since the camera's result intent is
        // not read.
        captureUri = outPutUri;
        InvokeParam param = new InvokeParam(outPutUri);
        // A host that is not an InvokeListener is treated as already holding the permission.
        PermissionManager.TPermissionType type = host instanceof InvokeListener
                ? ((InvokeListener) host).invoke(param) : PermissionManager.TPermissionType.GRANTED;
        if (type == PermissionManager.TPermissionType.WAIT) {
            pendingCapture = param;
        } else if (type == PermissionManager.TPermissionType.GRANTED) {
            capture(outPutUri);
        } else {
            fail(TExceptionType.TYPE_NO_PERMISSION);
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showProgress) {
        this.compressConfig = config;
        this.showProgress = showProgress;
    }

    void onPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != PermissionManager.REQUEST_CODE || pendingCapture == null) {
            return;
        }
        InvokeParam param = pendingCapture;
        pendingCapture = null;
        if (PermissionManager.onRequestPermissionsResult(grantResults) == PermissionManager.TPermissionType.GRANTED) {
            capture(param.getCaptureUri());
        } else {
            fail(TExceptionType.TYPE_NO_PERMISSION);
        }
    }

    private void capture(Uri outPutUri) {
        Activity activity = host.getHostActivity();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            try {
                // A file uri is replaced by the uri BKDirectoryUtils.getFileProvider gives for
                // that file; when that call throws IllegalArgumentException, the file uri is sent
                // unchanged.
                target = BKDirectoryUtils.getFileProvider(activity, new File(outPutUri.getPath()));
            } catch (IllegalArgumentException e) {
                target = outPutUri;
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        // Lets the camera app read and write whichever target uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app can handle the capture intent, the request ends as TYPE_NO_CAMERA and
        // nothing is started.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            fail(TExceptionType.TYPE_NO_CAMERA);
            return;
        }
        host.startForResult(intent, REQUEST_CAPTURE);
    }

    private CropOptions pickCrop;
    private int pickCount;

    /** The gallery, for up to count images; with crop the first is cropped. */
    void pick(int count, CropOptions crop) {
        // A count of zero or less is treated as 1.
        pickCount = Math.max(count, 1);
        pickCrop = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is allowed only when more than one image is wanted and there is no
        // crop; count 3 with a crop asks for a single image.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickCount > 1 && crop == null);
        host.startForResult(intent, REQUEST_PICK);
    }

    /** True when the result was one of ours. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode != Activity.RESULT_OK) {
                host.takeCancel();
            } else if (captureUri == null || !new File(captureUri.getPath()).isFile()) {
                fail(TExceptionType.TYPE_NO_IMAGE);
            } else {
                ArrayList<TImage> images = new ArrayList<>();
                images.add(TImage.of(captureUri.getPath(), TImage.FromType.CAMERA));
                // A captured photo goes to process with no crop.
                process(images, null);
            }
            return true;
        }
        if (requestCode == REQUEST_PICK) {
            List<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                // ClipData is read when present, for one or many items; otherwise the single
                // getData uri is used.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            // A cancelled pick, or an OK result that carries no uris, is reported as a cancel.
            if (uris.isEmpty()) {
                host.takeCancel();
            } else {
                // The copying is left to the view model; its result arrives later through
                // onCopyResult, and the crop applied then is the one that result holds.
                host.getPickerViewModel().copyUris(uris, pickCount, pickCrop);
            }
            return true;
        }
        return false;
    }

    /** The copies PhotoPickerViewModel made of the picked images. */
    void onCopyResult(PhotoPickerViewModel.CopyResult result) {
        // A null result is ignored and nothing is consumed.
        if (result == null) {
            return;
        }
        // The result is consumed on the view model before it is acted on, for failures as well as
        // successes.
        host.getPickerViewModel().consumeResult();
        // An error or a missing image list fails the whole pick with TYPE_READ_FAIL; an empty list
        // still goes on to process and succeeds with no images.
        if (result.error != null || result.images == null) {
            fail(TExceptionType.TYPE_READ_FAIL);
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        for (Image image : result.images) {
            images.add(TImage.of(image.getPath(), TImage.FromType.OTHER));
        }
        process(images, result.cropOptions);
    }

    private void process(final ArrayList<TImage> images, final CropOptions crop) {
        Activity activity = host.getHostActivity();
        // A progress dialog is shown only when onEnableCompress asked for one and the host has an
        // activity.
        final Dialog progress = showProgress && activity != null ? Misc.showProgressDialog(activity, false) : null;
        final CompressImageUtil compressor = new CompressImageUtil(activity, compressConfig);
        final File cacheDir = activity.getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                TExceptionType error = null;
                try {
                    // Only the first image is cropped, and the cropped file replaces its original
                    // path, so that file is what gets compressed next.
                    if (crop != null && !images.isEmpty()) {
                        images.get(0).setOriginalPath(crop(images.get(0).getOriginalPath(), crop, cacheDir));
                    }
                } catch (Exception e) {
                    // A crop failure skips compression entirely and fails the whole result.
                    error = TExceptionType.TYPE_CROP_FAIL;
                }
                if (error == null) {
                    for (TImage image : images) {
                        try {
                            // compressNow returns the same path when the image is already within
                            // the limits.
                            String compressed = compressor.compressNow(image.getOriginalPath());
                            image.setCompressPath(compressed);
                            // The original is deleted only when the raw file need not be kept and
                            // compression wrote a new file; a path returned unchanged is never
                            // deleted.
                            if (!compressConfig.isEnableReserveRaw() && !compressed.equals(image.getOriginalPath())) {
                                new File(image.getOriginalPath()).delete();
                            }
                        } catch (Exception e) {
                            // An image that can't be compressed is passed on uncompressed.
                        }
                    }
                }
                // Copied into a final local so that the main-thread runnable can read it.
                final TExceptionType failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the outcome is reported.
                        Misc.forceCloseDialog(progress);
                        if (failure != null) {
                            fail(failure);
                        } else {
                            // Images whose compression threw are still included, with a null
                            // compress path.
                            host.takeSuccess(TResult.of(images));
                        }
                    }
                });
            }
        }).start();
    }

    /** The centre of the image at the crop's aspect, scaled to its output size, as a new JPEG. */
    private static String crop(String path, CropOptions crop, File cacheDir) throws Exception {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // The aspect applies only when both of its parts are positive; otherwise the whole image
        // is kept before any output scaling.
        if (crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            float aspect = crop.getAspectX() / (float) crop.getAspectY();
            // The wider side is trimmed to match the aspect: a 4000 by 3000 image at 1:1 becomes
            // 3000 wide and starts at x = 500, y = 0, and a 3000 by 4000 image at 4:3 becomes 2250
            // high and starts at y = 875.
            if (width / (float) height > aspect) {
                width = Math.round(height * aspect);
            } else {
                height = Math.round(width / aspect);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        // Scaled to the output size only when both output dimensions are positive, even if that
        // changes the aspect.
        if (crop.getOutputX() > 0 && crop.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, crop.getOutputX(), crop.getOutputY(), true);
        }
        File dir = new File(cacheDir, "takephoto");
        dir.mkdirs();
        // Named by the current time in milliseconds, under a takephoto directory in the cache.
        File target = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return target.getPath();
    }

    private void fail(TExceptionType type) {
        // Failures carry no result, only the message that TException gives for the type.
        host.takeFail(null, new TException(type).getDetailMessage());
    }
}
