/*
 * Turns content URIs chosen by the user into local cache files or in-memory bitmaps. copyToCache
 * streams the raw bytes unchanged, while convertToJpegCache and decodeBitmap share a two-pass
 * decode: a bounds-only read feeds calculateInSampleSize, then a second stream decodes the
 * downsampled pixels. readExifRotation opens the URI a third time so rotateBitmap can turn the
 * result upright. rotateBitmap recycles its input whenever it produces a new bitmap, so callers
 * keep only the returned reference.
 */
package com.ralrinia.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BKPhotoPickerHelper {

    /**
     * Private so the class is used only through its static methods.
     */
    private BKPhotoPickerHelper() {
    }

    @NonNull
    public static File copyToCache(@NonNull Context context, @NonNull Uri sourceUri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // The extension is resolved before the file exists because createTempFile needs it as the
        // suffix; see getExtension for the fallbacks.
        String extension = getExtension(resolver, sourceUri);
        File directory = new File(context.getCacheDir(), "photo_picker");
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Unable to create photo picker cache directory");
        }

        // The millisecond timestamp plus createTempFile's own random part keeps names distinct
        // even when several picks land in the same millisecond.
        File output = File.createTempFile("picked_" + System.currentTimeMillis() + "_", extension, directory);
        try (InputStream inputStream = resolver.openInputStream(sourceUri);
             OutputStream outputStream = new FileOutputStream(output)) {
            if (inputStream == null) {
                throw new FileNotFoundException("Cannot open Uri: " + sourceUri);
            }

            // Copies in 16 KB chunks so the whole file is never held in memory; read returns -1
            // only at end of stream.
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        }
        return output;
    }

    @NonNull
    public static File convertToJpegCache(@NonNull Context context,
                                          @NonNull Uri sourceUri,
                                          int maxWidth,
                                          int maxHeight,
                                          int initialQuality) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // The first pass fills only outWidth/outHeight without allocating pixels; it consumes the
        // stream, so the real decode must reopen the URI.
        boundsOptions.inJustDecodeBounds = true;
        try (InputStream inputStream = resolver.openInputStream(sourceUri)) {
            if (inputStream == null) {
                throw new FileNotFoundException("Cannot open Uri: " + sourceUri);
            }
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);
        }

        // BitmapFactory leaves the dimensions at -1 or 0 when the bytes are not a decodable image,
        // so non-images fail here before any pixel memory is used.
        if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) {
            throw new IOException("Selected file is not a supported image: " + sourceUri);
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Example: a 4000x3000 photo with max 1000x1000 gets sample size 2 and decodes to
        // 2000x1500; the bounds are unrotated, so a rotated photo is sampled against its stored
        // orientation.
        decodeOptions.inSampleSize = calculateInSampleSize(boundsOptions, maxWidth, maxHeight);
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap;
        try (InputStream inputStream = resolver.openInputStream(sourceUri)) {
            if (inputStream == null) {
                throw new FileNotFoundException("Cannot open Uri: " + sourceUri);
            }
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        }

        if (bitmap == null) {
            throw new IOException("Unable to decode image: " + sourceUri);
        }

        // Rotation runs after downsampling so the matrix works on the smaller bitmap; rotateBitmap
        // recycles the decoded bitmap when it rotates, so only the returned reference is used
        // afterwards.
        int rotationDegrees = readExifRotation(context, sourceUri);
        bitmap = rotateBitmap(bitmap, rotationDegrees);
        if (bitmap == null) {
            throw new IOException("Unable to rotate image: " + sourceUri);
        }

        // JPEG has no alpha channel: painting the image over white into an RGB_565 bitmap turns
        // transparent pixels white instead of leaving them to the encoder.
        Bitmap rgbBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(rgbBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);

        File directory = new File(context.getCacheDir(), "photo_picker_jpeg");
        // Both bitmaps are recycled before throwing because nothing else holds them once this
        // method exits.
        if (!directory.exists() && !directory.mkdirs()) {
            if (!rgbBitmap.isRecycled()) {
                rgbBitmap.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            throw new IOException("Unable to create JPEG cache directory");
        }

        File output = File.createTempFile("chat_" + System.currentTimeMillis() + "_", ".jpg", directory);
        boolean compressed = false;
        try (FileOutputStream outputStream = new FileOutputStream(output)) {
            // Bitmap.compress rejects quality outside 0..100, so for example 120 becomes 100 and
            // -5 becomes 0.
            int quality = Math.max(0, Math.min(initialQuality, 100));
            compressed = rgbBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            if (!compressed) {
                throw new IOException("Unable to compress image as JPEG");
            }
        } finally {
            // Runs on success and on any exception; compressed stays false when compress throws or
            // returns false, so the partial JPEG is deleted and callers never receive a
            // half-written file.
            if (!rgbBitmap.isRecycled()) {
                rgbBitmap.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!compressed && output.exists()) {
                output.delete();
            }
        }
        return output;
    }

    @Nullable
    public static Bitmap decodeBitmap(@NonNull Context context,
                                      @NonNull Uri sourceUri,
                                      int reqWidth,
                                      int reqHeight) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // Same two-pass decode as convertToJpegCache, but a URI that cannot be opened yields null
        // instead of an exception.
        boundsOptions.inJustDecodeBounds = true;
        try (InputStream inputStream = resolver.openInputStream(sourceUri)) {
            if (inputStream == null) {
                return null;
            }
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);
        }

        // The options object is reused for the pixel pass, so inJustDecodeBounds must be switched
        // off or decodeStream would again return no bitmap.
        boundsOptions.inSampleSize = calculateInSampleSize(boundsOptions, reqWidth, reqHeight);
        boundsOptions.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4, trading alpha and colour depth for memory.
        boundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap;
        try (InputStream inputStream = resolver.openInputStream(sourceUri)) {
            if (inputStream == null) {
                return null;
            }
            bitmap = BitmapFactory.decodeStream(inputStream, null, boundsOptions);
        }
        // A failed decode gives a null bitmap, which rotateBitmap passes straight through.
        return rotateBitmap(bitmap, readExifRotation(context, sourceUri));
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; only the three pure rotations are
     * recognised, so mirrored orientations, a missing tag and any read error all give 0.
     */
    public static int readExifRotation(@NonNull Context context, @NonNull Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(inputStream);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
            return 0;
        } catch (IOException e) {
            return 0;
        }
    }

    @Nullable
    public static Bitmap rotateBitmap(@Nullable Bitmap source, int rotationDegrees) {
        // Null and 0-degree inputs return the same object, so no copy or recycle happens.
        if (source == null || rotationDegrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // filter=true smooths the resampled pixels; for 90 and 270 the result has width and height
        // swapped.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap may hand back the source itself, which must not be recycled; otherwise the
        // source is freed and the caller must not use it again.
        if (rotated != source && !source.isRecycled()) {
            source.recycle();
        }
        return rotated;
    }

    /**
     * Doubles the sample size while either side is still more than twice the request, so it stays
     * a power of two. Example: 3000x3000 against 500x500 goes to 2 (1500 > 1000), then 4 (750),
     * and stops at 4. A request of 0 keeps doubling until both sides divide down to 0.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        while (height / sampleSize > reqHeight * 2 || width / sampleSize > reqWidth * 2) {
            sampleSize *= 2;
        }
        return Math.max(1, sampleSize);
    }

    @NonNull
    private static String getExtension(@NonNull ContentResolver resolver, @NonNull Uri uri) {
        // Tries the extension registered for the reported MIME type, then one parsed from the URI
        // text, then jpg; the leading dot is added because createTempFile uses the string as the
        // suffix as given.
        String mimeType = resolver.getType(uri);
        String extension = null;
        if (!Misc.isEmptyOrNull(mimeType)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (Misc.isEmptyOrNull(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        if (Misc.isEmptyOrNull(extension)) {
            extension = "jpg";
        }
        return "." + extension;
    }
}
