/*
 * Holds one or both sides of an ID card capture: per side, the detection data and its size, an
 * image and its size, quality scores and a time value. One constructor fills a single side from
 * the native detection JSON and buffers, and the other merges two single-side records.
 * generateContentJson turns the record into the JSON body sent with the network request, including
 * encoded images.
 */
package com.sensetime.senseid.sdk.ocr.quality.id;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.JsonReader;

import androidx.annotation.NonNull;

import com.sensetime.senseid.sdk.ocr.quality.common.property.PropertyImage;
import com.sensetime.senseid.sdk.ocr.quality.common.type.AbstractContentType;
import com.sensetime.senseid.sdk.ocr.quality.common.util.ImageUtil;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

final class IdCardSideData extends AbstractContentType {
    /**
     * 1 front, 2 back, 0 merged, -1 when the JSON gave no recognised side; only the fields of the
     * named side are filled.
     */
    @IdCardSide
    int side;
    // front
    byte[] frontData;
    int frontWidth, frontHeight;
    /**
     * Read as BGR pixel bytes of frontImageWidth by frontImageHeight when the content JSON is
     * built.
     */
    byte[] frontImage;
    QualityInfo frontInfo;
    int frontImageWidth, frontImageHeight;
    /**
     * isQualified requires this to be zero for the front to qualify.
     */
    int frontTimeMillis;
    // back
    byte[] backData;
    int backWidth, backHeight;
    byte[] backImage;
    QualityInfo backInfo;
    int backImageWidth, backImageHeight;
    int backTimeMillis;

    /**
     * Merges two single-side results into one object with side 0. The data, size, image, quality
     * info and time fields of each side are copied. Both sides
     * must be nonzero and different, otherwise it throws.
     */
    IdCardSideData(@NonNull IdCardSideData sideData1, @NonNull IdCardSideData sideData2) {
        side = -1;
        if (null == sideData2) {
            throw new IllegalArgumentException("Parameter can not be null!");
        }
        if (0 == sideData1.side
                || 0 == sideData2.side) {
            throw new IllegalArgumentException("unsupported IdCardSide!");
        }
        if (sideData1.side == sideData2.side) {
            throw new IllegalArgumentException("IdCardQualityType must be different side!");
        }

        // Each input is matched to front or back by its side, and side ends as 0 only when both
        // halves are found.
        IdCardSideData frontSide = null, backSide = null;
        if (1 == sideData1.side) {
            frontSide = sideData1;
        } else if (1 == sideData2.side) {
            frontSide = sideData2;
        }
        if (2 == sideData1.side) {
            backSide = sideData1;
        } else if (2 == sideData2.side) {
            backSide = sideData2;
        }

        // The arrays and info objects are shared with the inputs by reference, not duplicated.
        if (null != frontSide) {
            frontData = frontSide.frontData;
            frontWidth = frontSide.frontWidth;
            frontHeight = frontSide.frontHeight;
            frontImage = frontSide.frontImage;
            frontImageWidth = frontSide.frontImageWidth;
            frontImageHeight = frontSide.frontImageHeight;
            frontInfo = frontSide.frontInfo;
            frontTimeMillis = frontSide.frontTimeMillis;
        }
        if (null != backSide) {
            backData = backSide.backData;
            backWidth = backSide.backWidth;
            backHeight = backSide.backHeight;
            backImage = backSide.backImage;
            backImageWidth = backSide.backImageWidth;
            backImageHeight = backSide.backImageHeight;
            backInfo = backSide.backInfo;
            backTimeMillis = backSide.backTimeMillis;
        }
        if (null != frontSide && null != backSide) {
            side = 0;
        } else if (null != frontSide) {
            side = 1;
        } else if (null != backSide) {
            side = 2;
        }
    }

    /**
     * Parses the detection JSON; keys may come in any order because the quality info is built only
     * after the whole object is read, and unknown keys are skipped. The buffers and sizes go to
     * the front or back fields by the parsed side, so an empty JSON or an unrecognised side leaves
     * side at -1 and no fields set. Read errors, including malformed JSON, are rethrown as
     * IllegalArgumentException.
     */
    IdCardSideData(String resultJson, byte[] data, int width, int height, byte[] image, int imageWidth, int imageHeight, int timeMillis) {
        this.side = -1;

        JsonReader jsonReader;
        try {
            if (!TextUtils.isEmpty(resultJson)) {
                jsonReader = new JsonReader(new StringReader(resultJson));
            } else {
                jsonReader = null;
            }
            if (null != jsonReader) {
                try {
                    // Scores absent from the JSON stay -1.
                    float incomplete = -1F, highLight = -1F, dimLight = -1F, blurry = -1F, occluded = -1F, normal = -1F;

                    jsonReader.beginObject();
                    String name;
                    String sideText;
                    while (jsonReader.hasNext()) {
                        name = jsonReader.nextName();
                        switch (name) {
                            case "incomplete":
                                // nextString also accepts a JSON number and returns its text.
                                incomplete = parseFloat(jsonReader.nextString());
                                break;
                            case "high_light":
                                highLight = parseFloat(jsonReader.nextString());
                                break;
                            case "dim_light":
                                dimLight = parseFloat(jsonReader.nextString());
                                break;
                            case "blurry":
                                blurry = parseFloat(jsonReader.nextString());
                                break;
                            case "occluded":
                                occluded = parseFloat(jsonReader.nextString());
                                break;
                            case "normal":
                                normal = parseFloat(jsonReader.nextString());
                                break;
                            case "side":
                                sideText = jsonReader.nextString();
                                // An empty side string leaves side unchanged; any text other than
                                // front or back sets -1.
                                if (!TextUtils.isEmpty(sideText)) {
                                    if ("front".equals(sideText)) {
                                        this.side = 1;
                                    } else if ("back".equals(sideText)) {
                                        this.side = 2;
                                    } else {
                                        this.side = -1;
                                    }
                                }
                                break;
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                    }

                    if (1 == this.side) {
                        frontInfo = new QualityInfo(incomplete, highLight, dimLight, blurry, occluded, normal);
                    } else if (2 == this.side) {
                        backInfo = new QualityInfo(incomplete, highLight, dimLight, blurry, occluded, normal);
                    }

                    // endObject checks the object is closed; close runs in the finally even when
                    // parsing throws.
                    jsonReader.endObject();
                } finally {
                    jsonReader.close();
                }
            }

            if (1 == this.side) {
                frontData = data;
                frontWidth = width;
                frontHeight = height;
                frontImage = image;
                frontImageWidth = imageWidth;
                frontImageHeight = imageHeight;
                frontTimeMillis = timeMillis;
            } else if (2 == this.side) {
                backData = data;
                backWidth = width;
                backHeight = height;
                backImage = image;
                backImageWidth = imageWidth;
                backImageHeight = imageHeight;
                backTimeMillis = timeMillis;
            }

        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Text that is not a number yields 0, e.g. "abc" gives 0 while "0.42" gives 0.42; a 0 then
     * passes every upper threshold but fails normal.
     */
    private static float parseFloat(String floatStr) {
        float result;
        try {
            result = Float.valueOf(floatStr);
        } catch (NumberFormatException e) {
            result = 0F;
        }
        return result;
    }

    /**
     * Builds on the parent's common JSON, adding duration, result, SDK version, side and the six
     * scores of each present side. An image is included only when its bytes exist and both sizes
     * are positive; the BGR bytes become a Bitmap, which is encoded and then recycled. A
     * JSONException stops filling, but the partly filled object is still returned.
     */
    @Override
    public final JSONObject generateContentJson(Context context, long duration, int result, String sdkVersion) {
        JSONObject jsonObject = super.generateCommonContentJson();
        try {
            jsonObject.put("duration", duration);
            jsonObject.put("result", result);
            jsonObject.put("sdk_ver", sdkVersion);
            jsonObject.put("side", side);
            jsonObject.put("encrypt_type", 2);
            if (null != frontInfo) {
                jsonObject.put("front_incomplete", frontInfo.getIncomplete());
                jsonObject.put("front_high_light", frontInfo.getHighLight());
                jsonObject.put("front_dim_light", frontInfo.getDimLight());
                jsonObject.put("front_blurry", frontInfo.getBlurry());
                jsonObject.put("front_occluded", frontInfo.getOccluded());
                jsonObject.put("front_normal", frontInfo.getNormal());
            }
            if (null != backInfo) {
                jsonObject.put("back_incomplete", backInfo.getIncomplete());
                jsonObject.put("back_high_light", backInfo.getHighLight());
                jsonObject.put("back_dim_light", backInfo.getDimLight());
                jsonObject.put("back_blurry", backInfo.getBlurry());
                jsonObject.put("back_occluded", backInfo.getOccluded());
                jsonObject.put("back_normal", backInfo.getNormal());
            }
            if (null != backImage && backImageWidth > 0 && backImageHeight > 0) {
                final Bitmap backBitmap = ImageUtil.bgrToBitmap(backImage, backImageWidth, backImageHeight);
                final String encodedBackImage = PropertyImage.encodeBitmap(
                        context,
                        "1.0.0", "senseid_card_quality",
                        "1.6.1", null,
                        backBitmap, 100, false
                );
                jsonObject.put("back_image", encodedBackImage);
                backBitmap.recycle();
            }
            if (null != frontImage && frontImageWidth > 0 && frontImageHeight > 0) {
                final Bitmap frontBitmap = ImageUtil.bgrToBitmap(frontImage, frontImageWidth, frontImageHeight);
                final String encodedFrontImage = PropertyImage.encodeBitmap(
                        context,
                        "1.0.0", "senseid_card_quality",
                        "1.6.1", null,
                        frontBitmap, 100, false
                );
                jsonObject.put("front_image", encodedFrontImage);
                frontBitmap.recycle();
            }
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}
