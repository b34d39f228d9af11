/*
 * Static image helpers built on Android graphics and ZXing. They encode text into QR bitmaps and
 * decode QR codes back out of bitmaps, and they compose bitmaps by stacking, placing side by side,
 * adding logos or adding text. They also render views into bitmaps, downscale images from files or
 * URIs, shrink GIFs by dropping frames, and write results to the app cache, a pictures subfolder
 * or the MediaStore gallery. Loading from a file or URI is two-pass: a bounds-only decode gives
 * the size, a sample size is derived from it, then the real decode runs. Most helpers signal
 * failure by returning null or by logging, but the saveBitmapToGallery and saveFileToGallery path
 * throws IOException. The static gifDecoder field is shared state: compressGif sets it and
 * compress reads it.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.gifcode.AnimatedGifEncoder;
import com.ralrinia.app.customview.gifcode.GifFrame;
import com.ralrinia.app.customview.gifcode.GifImageDecoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageUtils {
    /**
     * Set at the start of compressGif, read inside compress for each frame's delay, and reset to
     * null when compressGif finishes. compress only works while a compressGif call is running. Two
     * compressGif calls must not overlap, because both would use this single field.
     */
    static GifImageDecoder gifDecoder;

    /**
     * Encodes str as a black-on-white QR bitmap. The third argument goes to ZXing as the requested
     * height, and the quiet zone is fixed at one module by the MARGIN hint. Returns null when
     * ZXing rejects the input with IllegalArgumentException; a WriterException still propagates to
     * the caller.
     */
    public static Bitmap createQRCodeWithNoText(String str, int width, int Margin) throws WriterException {
        Hashtable<EncodeHintType, Object> hst = null;
        BitMatrix matrix = null;
        try {
            hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 1);
            // Longer text gets a weaker error-correction level so the data still fits: under 40
            // chars uses H, under 80 uses Q, under 160 uses M, and anything longer uses L. For
            // example, a 50-char string is encoded at level Q.
            if (str.length() < 40) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            } else if (str.length() < 80) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            } else if (str.length() < 160) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            } else {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, Margin, hst);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        // The bitmap is sized from the matrix ZXing returns, not from the requested width and
        // height.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        int bl = Color.BLACK;
        int wh = Color.WHITE;
        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row, so row y starts at index y * w. Each set module
            // becomes the dark colour and every other cell becomes white.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? bl : wh;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bmp.setPixels(pixels, 0, width, 0, 0, w, h);
        return bmp;
    }

    /**
     * Same encoding and error-correction rules as the overload above, except that set modules use
     * the caller's colour. The background is 0xffffffff, which is opaque white.
     */
    public static Bitmap createQRCodeWithNoText(String str, int width, int margin, int color) throws WriterException {
        Hashtable<EncodeHintType, Object> hst = null;
        BitMatrix matrix = null;
        try {
            hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 1);
            if (str.length() < 40) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            } else if (str.length() < 80) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            } else if (str.length() < 160) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            } else {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, margin, hst);
        } catch (IllegalArgumentException iae) {
            return null;
        }

        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        int bl = color;
        int wh = 0xffffffff;
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? bl : wh;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bmp.setPixels(pixels, 0, width, 0, 0, w, h);
        return bmp;
    }

    /**
     * Serves two different limits. calculateInSampleSize treats it as a multiple of the requested
     * pixel area, allowing up to twice that area. compressGif treats it as a file-size ceiling in
     * megabytes, so 2 MB.
     */
    private static final float MAX_SIZE = 2;

    /**
     * Draws the QR code and then overlays the logo at the centre, on a white disc. Returns null if
     * the QR bitmap is null or has a zero side. Returns the QR bitmap unchanged if the logo is
     * null or has a zero side. Any drawing exception also makes it return null.
     */
    public static Bitmap AddLogoToQRCode(Bitmap qrBit, Bitmap logoBit) {
        if (qrBit == null) {
            return null;
        }

        if (logoBit == null) {
            return qrBit;
        }

        int qrBitWidth = qrBit.getWidth();
        int qrBitHeight = qrBit.getHeight();
        int logoBitWidth = logoBit.getWidth();
        int logoBitHeight = logoBit.getHeight();

        if (qrBitWidth == 0 || qrBitHeight == 0) {
            return null;
        }

        if (logoBitWidth == 0 || logoBitHeight == 0) {
            return qrBit;
        }

        // Scale that makes the logo one sixth of the QR width. For example, a 600px QR code with a
        // 200px-wide logo gives 100 / 200 = 0.5, so the logo is drawn 100px wide.
        float scaleFactor = 1.0f * (qrBitWidth * 1.0f / 6) / logoBitWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrBitWidth, qrBitHeight,
                Bitmap.Config.ARGB_4444);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBit, 0, 0, null);
            // The canvas is scaled about the QR centre, after the QR itself has been drawn
            // unscaled. The circle and logo below are placed using unscaled centre coordinates, so
            // they shrink toward the middle and stay centred.
            canvas.scale(scaleFactor, scaleFactor, qrBitWidth / 2,
                    qrBitHeight / 2);

            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#ffffff"));
            // The disc radius is half the logo's longer side before scaling. After the canvas
            // scale it just covers the logo's bounding box.
            int length = logoBitWidth > logoBitHeight ? logoBitWidth
                    : logoBitHeight;
            canvas.drawCircle(qrBitWidth / 2, qrBitHeight / 2, length / 2,
                    paint);

            canvas.drawBitmap(logoBit, (qrBitWidth - logoBitWidth) / 2,
                    (qrBitHeight - logoBitHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }


    /**
     * Encodes str with ZXing's default hints, because null is passed. That means no explicit
     * error-correction level and ZXing's default quiet zone. The result is stamped with bitName in
     * light grey at 12dp near the bottom edge. As with the other encoders, the Margin argument is
     * used as the height.
     */
    public static Bitmap createQRCode(String str, int width, int Margin, String bitName) throws WriterException {
        BitMatrix matrix = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, Margin,
                    null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        int bl = Color.BLACK;
        int wh = Color.WHITE;
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? bl : wh;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bmp.setPixels(pixels, 0, width, 0, 0, w, h);
        bmp = drawTextToBitmapBottom(bmp, bitName, 12, Color.rgb(180, 180, 180));
        return bmp;
    }

    /**
     * Draws gText horizontally centred on a mutable copy of the bitmap and returns that copy,
     * leaving the input untouched. The text size is given in dp and converted with Misc.dpToPx.
     * The baseline sits at the bitmap height minus the text height, so the text ends roughly one
     * text-height above the bottom edge.
     */
    public static Bitmap drawTextToBitmapBottom(Bitmap bitmap, String gText,
                                                int size, int color) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // getConfig can be null for some bitmap formats. ARGB_4444 is used then so that copy has a
        // real config to work with.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_4444;
        }
        // A Canvas needs a mutable bitmap and the input may be immutable, so drawing always
        // happens on this copy.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(Misc.dpToPx(size));
        // A white shadow offset 1px downward, which lifts the text off dark backgrounds.
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        Rect textRect = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), textRect);
        canvas.drawText(gText, (bitmap.getWidth() - textRect.width()) / 2,
                bitmap.getHeight() - textRect.height(), paint);
        return bitmap;
    }


    /**
     * Draws on a mutable copy, starting at the top-left corner. First comes a fixed title string
     * at twice the given dp size, then gText wrapped to the bitmap width. Both layouts use
     * ALIGN_NORMAL, so the text is left-aligned.
     */
    public static Bitmap drawTextToBitmapRight(Bitmap bitmap, String gText,
                                               int size, int color) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_4444;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);

        TextPaint logoPaint = new TextPaint();
        logoPaint.setColor(color);
        logoPaint.setTextSize(Misc.dpToPx(size * 2));
        StaticLayout logoText = new StaticLayout("PixelVault", logoPaint, bitmap.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        logoText.draw(canvas);
        // Moves the canvas down 150 raw pixels, not dp, so gText starts below the title. The gap
        // in physical size therefore varies with screen density.
        canvas.translate(0, 150);

        TextPaint paint = new TextPaint();
        paint.setColor(color);
        paint.setTextSize(Misc.dpToPx(size));

        int textBitmapWidth = bitmap.getWidth();
        // A line-spacing multiplier of 0.5 packs wrapped lines closer together than the font's
        // natural spacing.
        StaticLayout staticLayout = new StaticLayout(gText, paint, textBitmapWidth, Layout.Alignment.ALIGN_NORMAL, 0.5f, 0.0F, true);
        staticLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Works like drawTextToBitmapBottom, with two differences: the text is doubled to size * 2 dp,
     * and the baseline is fixed 20px above the bottom edge whatever the text height.
     */
    public static Bitmap drawTextToBitmap(Bitmap bitmap, String gText,
                                          int size, int color) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_4444;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(Misc.dpToPx(size * 2));
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        Rect textRect = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), textRect);
        canvas.drawText(gText, (bitmap.getWidth() - textRect.width()) / 2,
                bitmap.getHeight() - 20, paint);
        return bitmap;
    }

    /**
     * Stacks the bitmaps vertically on a bg-filled canvas as wide as the wider input. From the top
     * it leaves a topLogoHeight band, then topBitmap, then a topTextHeight gap, then bottomBitmap,
     * all aligned left at x = 0. For example, tops of 300px and 200px with text 40 and logo 60
     * give height 600, with topBitmap at y = 60 and bottomBitmap at y = 400. A null bottomBitmap
     * returns topBitmap itself, with no bands added.
     */
    public static Bitmap addBitmapVertical(Bitmap topBitmap, Bitmap bottomBitmap, final int topTextHeight, final int topLogoHeight, int bg) {
        if (bottomBitmap == null) {
            return topBitmap;
        }
        int w = Math.max(topBitmap.getWidth(), bottomBitmap.getWidth());
        int h = topBitmap.getHeight() + bottomBitmap.getHeight()
                + topTextHeight
                + topLogoHeight;

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(bmp);
        // The background is filled first so the logo band, the text gap and any width difference
        // show bg instead of transparent pixels.
        cv.drawColor(bg);
        cv.drawBitmap(bottomBitmap, 0, topBitmap.getHeight() + topTextHeight + topLogoHeight, null);
        cv.drawBitmap(topBitmap, 0, topLogoHeight, null);
        return bmp;
    }

    /**
     * Places the bitmaps side by side. leftBitmap is indented by jeongbotextheight, and
     * barcodejustWidth separates it from rightBitmap. For example, left 200px, right 100px, 10 and
     * 20 give width 330, with left at x = 10 and right at x = 230. Both are top-aligned, and no
     * background is painted.
     */
    public static Bitmap addBitmapHorizontal(Bitmap leftBitmap, Bitmap rightBitmap, int jeongbotextheight, int barcodejustWidth) {
        int w = 0, h = 0;
        w = leftBitmap.getWidth() + rightBitmap.getWidth() + barcodejustWidth + jeongbotextheight;
        h = Math.max(leftBitmap.getHeight(), rightBitmap.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(bmp);
        cv.drawBitmap(leftBitmap, jeongbotextheight, 0, null);
        cv.drawBitmap(rightBitmap, leftBitmap.getWidth() + barcodejustWidth + jeongbotextheight, 0, null);
        return bmp;
    }

    /**
     * Renders viewGroup at 900px width via saveViewGroupBitmap and centres it on a white canvas
     * the size of the screen. If rendering returns null, the result is a blank white screen-sized
     * bitmap. A render larger than the screen gets negative offsets and is clipped on every side.
     */
    public static Bitmap saveWithdrawViewGroupBitmap(Activity activity, ViewGroup viewGroup, int color) {
        Bitmap bitmap = saveViewGroupBitmap(viewGroup, color);
        Bitmap b = Bitmap.createBitmap(Misc.getScreenSize().x, Misc.getScreenSize().y,
                Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(b);
        cv.drawColor(activity.getResources().getColor(R.color.white));
        if (bitmap != null) {
            cv.drawBitmap(bitmap, (Misc.getScreenSize().x - bitmap.getWidth()) / 2, (Misc.getScreenSize().y - bitmap.getHeight()) / 2, null);
        }
        return b;
    }

    /**
     * Draws the view scaled so its width becomes 900px, over a background filled with color. For
     * example, a 1080x2400 view gives scale 0.833 and a 900x2000 bitmap. Returns null if the view
     * has no width yet, or if the scaled height is not between 1 and 19999, which keeps the
     * allocation bounded.
     */
    public static Bitmap saveViewGroupBitmap(ViewGroup viewGroup, int color) {
        if (viewGroup.getWidth() <= 0) {
            return null;
        }
        // Render the view scaled to a fixed width of 900px
        float scale = 900.0F / viewGroup.getWidth();
        int viewGroupHeight = (int) (viewGroup.getHeight() * scale);
        if (viewGroupHeight <= 0 || viewGroupHeight >= 20000) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(900,
                viewGroupHeight, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(b);
        // Turns on bitmap filtering for every draw on this canvas, so images inside the view are
        // smoothed when scaled down.
        cv.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG));
        cv.drawColor(color);
        // The scale must be set before view.draw so the view's own pixel coordinates map onto the
        // 900px-wide target. drawColor ignores the matrix, so doing it first still fills the whole
        // bitmap.
        cv.scale(scale, scale);
        viewGroup.draw(cv);
        return b;
    }

    /**
     * Draws the view into an RGB_565 bitmap and writes it as PNG to a millisecond-timestamped file
     * in the app's pictures subfolder. Returns null only if that path is a directory. An
     * IOException is logged and the File is still returned, so it may not have been written. The
     * view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    public static File savePicToPhone(View view) {
        File file = null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        file = new File(
                Misc.checkDirPath(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES) + "/PixelVault/"),
                System.currentTimeMillis() + ".PNG");
        if (file.isDirectory()) {
            return null;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so only the file survives
            // this call.
            try {
                bitmap.recycle();
                bitmap = null;
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Captures the view through its drawing cache. createBitmap copies the cached pixels before
     * the cache is disabled, so the caller does not depend on the cache bitmap after it is
     * released.
     */
    public static Bitmap savePriceDetailBitmap(ViewGroup viewGroupGone) {
        viewGroupGone.setDrawingCacheEnabled(true);
        viewGroupGone.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(viewGroupGone.getDrawingCache());
        viewGroupGone.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Defaults to JPEG output at the given quality.
     */
    public static File getFileFromScreenShot(Bitmap b, int quality) {
        return getFileFromScreenShot(b, quality, Bitmap.CompressFormat.JPEG);
    }


    /**
     * Returns a new RGB_565 bitmap, without alpha, holding b with the logo scaled to x by y dp.
     * The logo is centred horizontally and its top edge sits at b's vertical midpoint. For
     * example, with b 400x400 and a 100px-wide logo, the logo is drawn at (150, 200). A null logo
     * returns b unchanged.
     */
    public static Bitmap bitmapAddLogo(Bitmap b, Bitmap logo, int x, int y) {
        if (logo == null) {
            return b;
        }
        // An identity-matrix copy of b, so the drawing below reads from a separate bitmap.
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), new Matrix(), true);

        int dstWidth = Misc.dpToPx(x);
        int dstHeight = Misc.dpToPx(y);

        // The width and height scales are independent, so the logo is stretched to the exact dp
        // box rather than kept in proportion.
        float scaleWidth = ((float) dstWidth) / logo.getWidth();
        float scaleHeight = ((float) dstHeight) / logo.getHeight();
        Matrix logoMatrix = new Matrix();
        logoMatrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaledLogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), logoMatrix, true);


        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.RGB_565);

        Canvas cv = new Canvas(bitmap);
        cv.drawBitmap(b, 0, 0, null);
        cv.drawBitmap(scaledLogo, b.getWidth() / 2 - dstWidth / 2, b.getHeight() / 2, null);
        cv.save();
        cv.restore();

        return bitmap;
    }

    /**
     * Writes b to a timestamped file in the app's pictures subfolder and returns that File.
     * Returns null only when the pictures directory path is empty or null. Exceptions are logged
     * with the returned File unchanged, so a non-null result may be empty or missing.
     */
    public static File getFileFromScreenShot(Bitmap b, int quality, Bitmap.CompressFormat compressFormat) {
        File file = null;
        if (Misc.isEmptyOrNull(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES))) {
            return file;
        }
        if (compressFormat == null) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        String suffix = "";
        // The suffix follows the format: PNG gives .png, JPEG gives .jpg and WEBP gives .webp. Any
        // other enum constant falls back to .jpg.
        switch (compressFormat) {
            case PNG:
                suffix = ".png";
                break;
            case JPEG:
                suffix = ".jpg";
                break;
            case WEBP:
                suffix = ".webp";
                break;
            default:
                suffix = ".jpg";
                break;
        }

        file = new File(Misc.checkDirPath(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES) + "/PixelVault/"),
                System.currentTimeMillis() + suffix);

        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            if (null != fos) {
                b.compress(compressFormat, quality, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            Log.i("Show", e.toString());
        }
        return file;
    }

    /**
     * Writes b as JPEG at the given quality to a timestamped file under the external cache's Image
     * folder. Failures are only logged, and the File is returned either way.
     */
    public static File saveFileToCache(Bitmap b, int quality) {
        File file = null;
        String cacheDirectory = BtckanApplication.getAppContext().getExternalCacheDir().getPath();
        if (Misc.isEmptyOrNull(cacheDirectory)) {
            return file;
        }
        file = new File(
                Misc.checkDirPath(cacheDirectory + "/Image/"),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            Log.i("Show", e.toString());
        }
        return file;
    }

    /**
     * Inserts the file into the MediaStore image collection, which stores its own copy, and
     * broadcasts a scan request for the original path. The success toast shows even if the insert
     * failed, because FileNotFoundException is only logged.
     */
    public static void notifyGallery(Context context, File file) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        Misc.showToast(context, context.getResources().getString(R.string.save_image_success));
    }

    /**
     * Writes an 800px thumbnail of filePath to thumbFilePath as JPEG at quality 100, overwriting
     * any existing file. Returns false if decoding or writing fails.
     */
    public static boolean createImageThumbnail(String filePath,
                                               String thumbFilePath) {
        Bitmap bitmap = createImageThumbnail(filePath);
        if (bitmap == null) {
            return false;
        }

        return saveImage(bitmap, thumbFilePath);
    }

    /**
     * Scales the longer side to 800px with the aspect ratio kept, no rotation and ARGB_4444
     * output. For example, a 4000x3000 photo becomes 800x600.
     */
    public static Bitmap createImageThumbnail(String imagePath) {
        return compressImage(800, 0, true, false, imagePath);
    }

    /**
     * JPEG bytes of the 800px thumbnail at quality 100, or null if the image could not be decoded.
     */
    public static byte[] createImageThumbnailByte(String imagePath) {
        Bitmap bitmap = createImageThumbnail(imagePath);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream outStream = null;
        byte[] byteArray = null;
        try {
            outStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    outStream);
            byteArray = outStream.toByteArray();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    // Decodes the file with a sample size near the target, then draws it scaled (and optionally rotated) into a new bitmap
    public static Bitmap compressImage(float pixels, int degree,
                                       boolean keepRatio, boolean withSaturate, String path) {
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth, outHeight
        // and outMimeType.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, options);

            // An unreadable file reports non-positive bounds and gets null here, as does a
            // non-positive target size.
            if (options.outHeight <= 0 || options.outWidth <= 0 || pixels <= 0) {
                return null;
            }

            float maxDestXY = pixels;
            float maxDestX = maxDestXY;
            float maxDestY = maxDestXY;

            // keepRatio sets the longer side to pixels and scales the shorter side to match. For
            // example, a 3000x4000 image with pixels 800 gives 600x800. A square image, or
            // keepRatio false, uses a pixels x pixels square.
            if (keepRatio) {
                if (options.outHeight > options.outWidth) {
                    maxDestY = maxDestXY;
                    maxDestX = maxDestY * options.outWidth / options.outHeight;
                } else if (options.outWidth > options.outHeight) {
                    maxDestX = maxDestXY;
                    maxDestY = maxDestX * options.outHeight / options.outWidth;
                }
            }
            // The sample size is computed from the original bounds. After the full decode below,
            // BitmapFactory overwrites outWidth and outHeight with the sampled dimensions.
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxDestX, maxDestY);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;

            int DEFAULTTEMPSIZE = 16384;
            // Gives the decoder its own 16 KB scratch buffer.
            options.inTempStorage = new byte[DEFAULTTEMPSIZE];

            float ctScale = 1;

            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }

            // withSaturate only chooses the pixel format, RGB_565 or ARGB_4444. The saturation
            // filter below is applied in both cases.
            Bitmap destBitmap = Bitmap.createBitmap((int) maxDestX, (int) maxDestY,
                    withSaturate ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444);

            // These scales are relative to the sampled bitmap, because outWidth and outHeight now
            // hold the decoded size.
            float scaleWidth = maxDestX / options.outWidth;
            float scaleHeight = maxDestY / options.outHeight;
            float dx = maxDestX / 2;
            float dy = maxDestY / 2;
            // Without keepRatio the larger of the two scales is used on both axes, so the image
            // covers the square and the overflow is cropped. For example, a sampled 1000x500 image
            // into an 800 square gives scales 0.8 and 1.6, and 1.6 is used.
            if (!keepRatio) {
                if (scaleWidth > scaleHeight) {
                    ctScale = scaleWidth;
                    scaleHeight = scaleWidth;
                } else {
                    ctScale = scaleHeight;
                    scaleWidth = scaleHeight;
                }
                dx = options.outWidth * ctScale / 2;
                dy = options.outHeight * ctScale / 2;
            }
            Matrix m = new Matrix();
            m.setScale(scaleWidth, scaleHeight, dx, dy);

            ColorMatrix cm = new ColorMatrix();
            cm.reset();
            // A saturation of 1.3 makes colours 30% more saturated than the source, where 1 would
            // leave them unchanged.
            cm.setSaturation(1.3f);
            Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
            p.setColorFilter(new ColorMatrixColorFilter(cm));

            Canvas c = new Canvas(destBitmap);
            c.setMatrix(m);
            // With keepRatio the bitmap is placed so its centre lands on the scale pivot, and
            // scaling about the pivot then fills the target exactly. For example, a sampled
            // 1000x750 image into 800x600 has pivot (400, 300) and is drawn at (-100, -75). Scale
            // 0.8 then maps it onto 0–800 by 0–600.
            dx -= bitmap.getWidth() / 2f;
            dy -= bitmap.getHeight() / 2f;

            // In cover mode the draw position moves along the longer side by half the difference
            // between the sides, shifting which part of the image falls inside the square.
            if (!keepRatio) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    dx -= (bitmap.getWidth() - bitmap.getHeight()) / 2f;
                } else {
                    dy -= (bitmap.getHeight() - bitmap.getWidth()) / 2f;
                }
            }
            c.drawBitmap(bitmap, dx, dy, p);

            Matrix m2 = new Matrix();
            // Only quarter-turn values rotate the image, and any other degree is ignored. A 90 or
            // 270 rotation swaps the output width and height.
            if (degree == 90 || degree == 180 || degree == 270) {
                m2.postRotate(degree);
            }
            Bitmap rotated = Bitmap.createBitmap(destBitmap, 0, 0, destBitmap.getWidth(), destBitmap.getHeight(), m2, true);
            return rotated;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            // The decoded source is recycled on every path, success included. The returned bitmap
            // was drawn from it and owns its own pixels.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
        }
    }

    /**
     * Scales so the longer side equals maxSize and the other side keeps the ratio, using integer
     * division. For example, 1200x800 with maxSize 600 gives 600x400. A square image goes to the
     * else branch and becomes maxSize on both sides.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height) {
            int newHeight = maxSize * height / width;
            return zoomBitmap(bitmap, maxSize, newHeight);
        } else {
            int newWidth = maxSize * width / height;
            return zoomBitmap(bitmap, newWidth, maxSize);
        }
    }

    /**
     * Scales to fixedWidth and derives the height proportionally with integer division. For
     * example, 1000x500 to width 400 gives 400x200.
     */
    public static Bitmap zoomBitmapToFixWidth(Bitmap bitmap, int fixedWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int fixedHeight = fixedWidth * height / width;
        return zoomBitmap(bitmap, fixedWidth, fixedHeight);
    }


    /**
     * Creates a filtered copy scaled independently on each axis to the requested size, so the
     * aspect ratio is not kept unless the caller supplies matching sizes.
     */
    public static Bitmap zoomBitmap(Bitmap bgimage, int newWidth, int newHeight) {
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        float scaleX = ((float) newWidth) / width;
        float scaleY = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
                matrix, true);
        return bitmap;
    }

    /**
     * Picks the downsampling factor for BitmapFactory. It starts from the rounded per-axis ratio
     * and takes the smaller one, so the sampled image is at least about the requested size. It
     * returns 1 for a zero request. BitmapFactory may round the value down to a power of two when
     * decoding.
     */
    private static int calculateInSampleSize(float width, float height,
                                             float reqMaxX, float reqMaxY) {
        int inSampleSize = 1;
        if (reqMaxX == 0 || reqMaxY == 0) {
            return 1;
        }
        if (height > reqMaxY || width > reqMaxX) {
            // For example, 4000x3000 to 800x600 gives ratios of 5 and 5, so the sample size is 5.
            // The sampled area of 480,000 is already within the cap of 960,000.
            final int heightRatio = Math.round((float) height / (float) reqMaxY);
            final int widthRatio = Math.round((float) width / (float) reqMaxX);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Keep the decoded pixel count within MAX_SIZE times the requested area
        final float totalPixels = width * height;
        final float totalReqMaxPixelsCap = reqMaxX * reqMaxY * MAX_SIZE;
        // This loop matters when the ratios differ a lot. For example, a 4000x1000 image into an
        // 800x800 square gets a ratio of 1. 4,000,000 pixels is over the 1,280,000 cap, so the
        // sample size rises to 2, which gives 1,000,000.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqMaxPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to imagePath, truncating any existing file, since
     * the append flag is false. Returns false if opening or writing throws.
     */
    private static boolean saveImage(Bitmap bitmap, String imagePath) {
        OutputStream outStream = null;
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(
                    imagePath, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * For a BitmapDrawable, returns the drawable's own backing bitmap rather than a copy. A
     * NinePatchDrawable is rendered at its intrinsic size, with ARGB_8888 when it is not opaque
     * and RGB_565 otherwise. Every other drawable type gives null.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            if (drawable instanceof NinePatchDrawable) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
                Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Reads only the image header and returns {width, height}. BitmapFactory reports -1 for both
     * when the file cannot be decoded.
     */
    public static int[] getImageWidthHeight(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int size[] = new int[2];
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * Decides by the MIME type the decoder detects, not by the file extension.
     */
    public static boolean isGif(String imggifpath) {
        BitmapFactory.Options params = new BitmapFactory.Options();
        params.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imggifpath, params);
        String outMimeType = params.outMimeType;
        String type = "未能识别的图片";
        if (!Misc.isEmptyOrNull(outMimeType)) {
            // Drops the first six characters, the length of an "image/" prefix, leaving the
            // subtype such as "gif". The fallback label set above never equals "gif", so an
            // undecodable file returns false.
            type = outMimeType.substring(6, outMimeType.length());
        }
        Log.e("isGif: ", type);
        return "gif".equals(type);
    }

    // Drops more frames on each pass until the GIF is no larger than MAX_SIZE MB or only the first frame is left
    public static File compressGif(String localpath) {
        // Kept in the static field so compress can read each frame's delay from the same decoder.
        gifDecoder = new GifImageDecoder();
        File originGif = new File(localpath);
        // A missing path is returned as it is, without decoding.
        if (!originGif.exists()) {
            return originGif;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(localpath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // All frames are decoded into memory. A read failure is only logged, and the loop
            // below works with whatever frames the decoder holds.
            gifDecoder.read(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("GifCompress", "抽帧前文件大小:  " + originGif.length() + "帧数：" + gifDecoder.getFrameCount());
        File dir = BtckanApplication.getAppContext().getExternalCacheDir();

        // Every pass targets the same millisecond-named file in the external cache, so each pass
        // overwrites the previous attempt.
        Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_FILE)
                .appendPath(dir.getAbsolutePath())
                .appendPath(String.format(Locale.US, "%s.gif", System.currentTimeMillis()))
                .build();
        ArrayList<GifFrame> gifDrawables = new ArrayList<>();
        File neoGifFile;
        int step = 1;
        do {
            neoGifFile = new File(uri.getPath());
            gifDrawables.clear();
            step += 1;
            // step starts at 1 and is raised before the first pass. The first pass therefore keeps
            // frames 0, 2, 4 and so on, the next keeps 0, 3, 6, until the file is small enough or
            // only frame 0 remains.
            for (int i = 0; i < gifDecoder.getFrameCount(); i = i + step) {
                gifDrawables.add((GifFrame) gifDecoder.getmGifFrames().get(i));
            }
            // Kept frames are written with their delay multiplied by step, which keeps the total
            // play time roughly the same. For example, step 2 turns a 100 ms delay into 200 ms.
            compress(neoGifFile, step, gifDrawables);
            Log.e("GifCompress", "抽帧后文件大小:  " + neoGifFile.length() + "帧数：" + gifDecoder.getFrameCount());
            Log.e("GifCompress", neoGifFile.length() / 1024 / 1024 + "");
        } while (neoGifFile.length() / 1024f / 1024 > MAX_SIZE && step < gifDecoder.getFrameCount());
        gifDecoder = null;
        return neoGifFile;
    }

    /**
     * Encodes the given frames to toFile through the app's GIF encoder. For each frame index j it
     * takes the delay at that same index from the shared decoder and multiplies it by step.
     */
    private static void compress(File toFile, int step, List<GifFrame> gifDrawables) {
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        FileOutputStream fis = null;
        try {
            fis = new FileOutputStream(toFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        gifEncoder.start(fis);
        for (int j = 0; j < gifDrawables.size(); j++) {
            Bitmap bitmap = gifDrawables.get(j).image;
            gifEncoder.addFrame(bitmap);
            gifEncoder.setDelay(gifDecoder.getDelay(j) * step);
            gifEncoder.setRepeat(0);
        }
        gifEncoder.finish();
    }


    /**
     * Saves with the given extension and the default success toast.
     */
    public static void saveImageWithExtension(File imageFile, String type) {
        saveImage(imageFile, type, "");
    }

    /**
     * Saves as .jpg with the default success toast.
     */
    public static void saveImage(File imageFile) {
        saveImage(imageFile, ".jpg", "");
    }

    public static void saveImage(File imageFile, String toastMessage) {
        saveImage(imageFile, ".jpg", toastMessage);
    }

    /**
     * Copies imageFile byte for byte to a new timestamped file in the app's pictures subfolder,
     * broadcasts a scan request and shows a toast. An empty or null toastMessage means the default
     * success string is used. On Android 11 (R) and later, the decoded bitmap is also inserted
     * into MediaStore first, so the image is stored twice.
     */
    public static void saveImage(File imageFile, String fileFormat, final String toastMessage) {
        File adDownloadImage = createFile(fileFormat);
        FileInputStream is = null;
        FileOutputStream fos = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                saveImageToGallery(BitmapFactory.decodeFile(imageFile.getPath()));
            }
            is = new FileInputStream(imageFile);
            fos = new FileOutputStream(adDownloadImage);
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read stops returning data. The toast is reached only if
            // the whole copy succeeds, because any exception skips straight to the catch.
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(adDownloadImage));
            BtckanApplication.getAppContext().sendBroadcast(intent);
            Misc.showToast(BtckanApplication.getAppContext(), Misc.isEmptyOrNull(toastMessage) ? BtckanApplication.getAppContext().getResources().getString(R.string.save_image_success) : toastMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Builds a millisecond-timestamped name. fileFormat is appended as given, so it must include
     * its leading dot. The parent folder is created if it is missing.
     */
    private static File createFile(String fileFormat) {
        File adDownloadImage = new File(Misc.checkDirPath(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES) + "/PixelVault/"),
                System.currentTimeMillis() + fileFormat);
        if (!adDownloadImage.getParentFile().exists())
            adDownloadImage.getParentFile().mkdirs();
        return adDownloadImage;
    }


    /**
     * Inserts a row into the shared MediaStore image collection and writes the bitmap into it as
     * JPEG at quality 100. If the insert returns null, nothing is written. Write errors are only
     * logged, and the row stays in place.
     */
    public static void saveImageToGallery(Bitmap mBitmap) {
        ContentResolver contentResolver = BtckanApplication.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, String.format("pixelvault_%s.png", System.currentTimeMillis()));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Both date columns are in seconds since the epoch, hence the division by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (insert != null) {
            try {
                FileOutputStream outStream = (FileOutputStream) contentResolver.openOutputStream(insert);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text of a QR code found in the bitmap, or null. Null comes back for a null,
     * recycled or empty bitmap, for one whose pixel count would overflow an int array, or when no
     * QR code is found.
     */
    @Nullable
    public static String zxingScanQrcodePicture(@Nullable Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return null;
        }
        // The product is computed in long so a huge bitmap is rejected here instead of overflowing
        // the array size below.
        long pixelCount = ((long) bitmapWidth) * bitmapHeight;
        if (pixelCount > Integer.MAX_VALUE) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR_CODE is hinted, so other barcode types in the picture are not reported.
        EnumSet<BarcodeFormat> barcodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");


        int[] pixels = new int[(int) pixelCount];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        RGBLuminanceSource source = new RGBLuminanceSource(bitmapWidth, bitmapHeight, pixels);
        // RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer thresholds
        // them by local blocks, which handles uneven lighting.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        try {
            result = new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            return null;
        }
        if (result != null) {
            return result.getText();
        }
        return null;
    }

    /**
     * Decodes an image from a content or file URI, downsampled to roughly fit maxWidth by
     * maxHeight. Returns null if opening or decoding fails. If the bounds pass fails, outWidth and
     * outHeight stay non-positive, so the sample size stays at 1.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        resolveUri(context, uri, o);
        // Grow the sample size until neither side exceeds its limit by more than 40%
        int sampleSize = 1;
        // The sample size rises by 1 at a time while either side, divided by it, is still more
        // than 1.4 times its limit. For example, a 4000px width with a 1000px limit tries 4000,
        // then 2000, then 1333, and stops at 3. Integer division is used throughout.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (o.outWidth / sampleSize > maxWidth && o.outWidth / sampleSize > maxWidth * 1.4) {
                sampleSize++;
                continue;
            } else if (o.outHeight / sampleSize > maxHeight && o.outHeight / sampleSize > maxHeight * 1.4) {
                sampleSize++;
                continue;
            }
            break;
        }
        o.inSampleSize = sampleSize;
        o.inJustDecodeBounds = false;
        // RGB_565 takes half the memory of ARGB_8888 but drops alpha.
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm;
        try {
            bm = resolveUriForBitmap(context, uri, o);
            return bm;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs a bounds-only or full decode into opts for content and file URIs through the
     * ContentResolver. Any other scheme, or a null URI, leaves opts untouched and only logs. The
     * stream is closed in every case.
     */
    public static void resolveUri(Context context, Uri uri, BitmapFactory.Options opts) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream s = null;
            try {
                s = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(s, null, opts);
            } catch (Exception e) {
                Log.w("resolveUri", "Unable to open content: " + uri, e);
            } finally {
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        Log.w("resolveUri", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUri", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUri", "Unable to close content: " + uri);
        }
    }

    /**
     * The same scheme handling as resolveUri, but returns the decoded bitmap. It returns null for
     * a null URI, for any other scheme, or when opening or decoding fails.
     */
    public static Bitmap resolveUriForBitmap(Context context, Uri uri, BitmapFactory.Options opts) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream s = null;
            try {
                s = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(s, null, opts);
            } catch (Exception e) {
                Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);
            } finally {
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        }
        return bitmap;
    }


    /**
     * Finds a MediaStore image only by the file-name part of path, the text after the last slash,
     * matched against DISPLAY_NAME. The first matching row wins even if it lives in another
     * folder, and null is returned when nothing matches.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
        Uri uri = null;
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        }
        cursor.close();
        return uri;
    }


    /**
     * Encodes the bitmap to a temporary file under the app cache's gallery_save folder, then
     * passes it to saveFileToGallery. mimeType picks both the file extension and the format: PNG
     * only for image/png, JPEG otherwise. Throws IOException if the bitmap is recycled, the folder
     * cannot be made, or compression fails.
     */
    @NonNull
    public static Uri saveBitmapToGallery(@NonNull Context context, @NonNull Bitmap bitmap,
                                          @NonNull String fileName,
                                          @NonNull String mimeType) throws IOException {
        if (bitmap.isRecycled()) {
            throw new IOException("Bitmap has been recycled");
        }

        String extension = getImageSuffix(mimeType);
        String safeFileName = ensureFileExtension(fileName, extension);

        File cacheDir = new File(context.getCacheDir(), "gallery_save");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("Cannot create gallery cache directory");
        }

        File tempFile = File.createTempFile("gallery_", extension, cacheDir);

        try {
            boolean compressSuccess;
            // try-with-resources closes the stream before saveFileToGallery reads the file.
            // Quality 100 applies to JPEG; PNG is lossless and ignores it.
            try (OutputStream outputStream = new FileOutputStream(tempFile)) {
                Bitmap.CompressFormat compressFormat = "image/png".equalsIgnoreCase(mimeType)
                        ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG;
                compressSuccess = bitmap.compress(compressFormat, 100, outputStream);
                outputStream.flush();
            }

            if (!compressSuccess) {
                throw new IOException("Bitmap compress failed");
            }

            return saveFileToGallery(context, tempFile, safeFileName, mimeType);
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Validates the source and normalises the file name's extension. On Android 10 (Q) and later
     * it goes through MediaStore; earlier versions copy into the public pictures directory.
     */
    @NonNull
    public static Uri saveFileToGallery(@NonNull Context context,
                                        @NonNull File file,
                                        @NonNull String fileName,
                                        @NonNull String mimeType) throws IOException {
        if (!file.exists() || !file.isFile()) {
            throw new IOException("Source file does not exist: " + file.getAbsolutePath());
        }

        String extension = getImageSuffix(mimeType);
        String safeFileName = ensureFileExtension(fileName, extension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveFileWithMediaStore(context, file, safeFileName, mimeType);
        }
        return saveFileToLegacyGallery(context, file, safeFileName, mimeType);
    }

    /**
     * Creates a pending MediaStore row under Pictures plus the app subfolder and streams the file
     * into it. Any failure deletes the row, so no half-written image is left behind. Non-IO
     * throwables are wrapped in IOException, which is the only checked exception callers see.
     */
    @NonNull
    private static Uri saveFileWithMediaStore(@NonNull Context context,
                                              @NonNull File sourceFile,
                                              @NonNull String fileName,
                                              @NonNull String mimeType) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/PixelVault");
        // IS_PENDING set to 1 hides the row from other apps while its bytes are still being
        // written.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri uri = contentResolver.insert(collection, contentValues);
        if (uri == null) {
            throw new IOException("Cannot create MediaStore record");
        }

        try {
            try (InputStream inputStream = new FileInputStream(sourceFile);
                 OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                if (outputStream == null) {
                    throw new IOException("Cannot open MediaStore output stream");
                }
                copyStream(inputStream, outputStream);
            }

            // Clear the pending flag so the image becomes visible to other apps
            ContentValues pending = new ContentValues();
            pending.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentResolver.update(uri, pending, null, null);
            return uri;
        } catch (Throwable throwable) {
            contentResolver.delete(uri, null, null);
            if (throwable instanceof IOException) {
                throw (IOException) throwable;
            }
            throw new IOException(throwable);
        }
    }

    /**
     * Copies the file into the public pictures subfolder, replacing any same-named file, and asks
     * the media scanner to index it. The scan runs asynchronously with no callback, so the
     * returned file URI may be ready before the gallery shows the image.
     */
    @NonNull
    private static Uri saveFileToLegacyGallery(@NonNull Context context,
                                               @NonNull File sourceFile,
                                               @NonNull String fileName,
                                               @NonNull String mimeType) throws IOException {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File bitKanDir = new File(picturesDir, "PixelVault");
        if (!bitKanDir.exists() && !bitKanDir.mkdirs()) {
            throw new IOException("Cannot create public gallery directory");
        }

        File targetFile = new File(bitKanDir, fileName);
        // The copy is skipped when source and target are the same file on disk. Opening the target
        // for output would truncate the source before it could be read.
        if (!sourceFile.getCanonicalPath().equals(targetFile.getCanonicalPath())) {
            try (InputStream inputStream = new FileInputStream(sourceFile);
                 OutputStream outputStream = new FileOutputStream(targetFile)) {
                copyStream(inputStream, outputStream);
            }
        }

        MediaScannerConnection.scanFile(
                context.getApplicationContext(),
                new String[]{targetFile.getAbsolutePath()},
                new String[]{mimeType},
                null
        );

        return Uri.fromFile(targetFile);
    }

    /**
     * Copies in 16 KB chunks until end of stream and flushes. It does not close either stream; the
     * callers' try-with-resources does that.
     */
    private static void copyStream(@NonNull InputStream inputStream,
                                   @NonNull OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        outputStream.flush();
    }

    /**
     * Maps a MIME type to a dotted extension, falling back to .jpg for unknown types. For example,
     * image/png gives ".png" and an unrecognised type gives ".jpg".
     */
    @NonNull
    private static String getImageSuffix(@NonNull String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (Misc.isEmptyOrNull(extension)) {
            extension = "jpg";
        }
        return "." + extension;
    }

    /**
     * The check ignores case, so "photo.JPG" with ".jpg" is kept as it is. "photo.png" becomes
     * "photo.jpg", and "photo" becomes "photo.jpg". A name whose only dot is the first character,
     * such as ".hidden", keeps it and gets ".hidden.jpg".
     */
    @NonNull
    private static String ensureFileExtension(@NonNull String fileName, @NonNull String extension) {
        String lowerName = fileName.toLowerCase();
        String lowerExtension = extension.toLowerCase();
        if (lowerName.endsWith(lowerExtension)) {
            return fileName;
        }
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex > 0) {
            return fileName.substring(0, lastDotIndex) + extension;
        }
        return fileName + extension;
    }
}
