/*
 * Carries one ID card scan result: per-side raw and region-of-interest image bytes with their
 * sizes, per-side `QualityInfo` and image classification, and text fields with validity flags.
 * Three package-private constructors fill it. One copies only side data, one merges a front-only
 * and a back-only result, and one also parses a JSON result whose `info.encrypted_json` value is
 * decrypted with AES/GCM using the api key and nonce. Image getters build a new `Bitmap` on each
 * call through `ImageUtil.bgrToBitmap`; every other getter returns stored values as they are.
 */
package com.sensetime.senseid.sdk.ocr.quality.id;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensetime.senseid.sdk.ocr.quality.common.util.ImageUtil;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Keep
public final class IdCardInfo {

    // Side values: 1 front, 2 back, 0 both, -1 not set
    @IdCardSide
    private int mSide = -1;

    /**
     * Raw bytes back `getOriginalFrontImage` and ROI bytes back `getFrontImage`. Each array is
     * only meaningful together with its own width and height pair.
     */
    private byte[] mFrontRawImageData;
    private int mFrontRawImageWidth;
    private int mFrontRawImageHeight;

    private byte[] mFrontRoiImageData;
    private int mFrontRoiImageWidth;
    private int mFrontRoiImageHeight;

    /**
     * Text fields stay null unless the JSON constructor decrypts them or the merge constructor
     * copies them. Each validity flag stays false until the JSON validity object sets it.
     */
    private String mName;
    private boolean mNameValidity;

    private String mGender;
    private boolean mGenderValidity;

    private String mNation;

    private String mBirthdayYear;
    private String mBirthdayMonth;
    private String mBirthdayDay;
    private boolean mBirthdayValidity;

    private String mAddress;
    private boolean mAddressValidity;

    private String mNumber;
    private boolean mNumberValidity;

    private QualityInfo mFrontQualityInfo;
    private ImageClassify mFrontImageType;

    /**
     * Back-side counterparts of the front image fields, read by `getOriginalBackImage` and
     * `getBackImage`.
     */
    private byte[] mBackRawImageData;
    private int mBackRawImageWidth;
    private int mBackRawImageHeight;

    private byte[] mBackRoiImageData;
    private int mBackRoiImageWidth;
    private int mBackRoiImageHeight;

    private String mAuthority;
    private boolean mAuthorityValidity;

    private String mTimeLimit;
    private boolean mTimeLimitValidity;

    private QualityInfo mBackQualityInfo;
    private ImageClassify mBackImageType;

    /**
     * Copies only the images and quality info for the side in `data`, leaving all text, validity
     * and image-type fields unset. Case 1 falls through into case 0, so a front-only or both-sides
     * result copies the front fields; any other side, such as -1, copies nothing in either switch.
     */
    IdCardInfo(@NonNull IdCardSideData data) {
        mSide = data.side;

        switch (mSide) {
            case 1:
            case 0:
                mFrontQualityInfo = data.frontInfo;
                mFrontRawImageData = data.frontData;
                mFrontRawImageWidth = data.frontWidth;
                mFrontRawImageHeight = data.frontHeight;
                mFrontRoiImageData = data.frontImage;
                mFrontRoiImageWidth = data.frontImageWidth;
                mFrontRoiImageHeight = data.frontImageHeight;
            default:
                break;
        }

        // This switch is independent of the first one, so side 2 copies only back fields while
        // side 0 ends up with both halves filled.
        switch (mSide) {
            case 2:
            case 0:
                mBackQualityInfo = data.backInfo;
                mBackRawImageData = data.backData;
                mBackRawImageWidth = data.backWidth;
                mBackRawImageHeight = data.backHeight;
                mBackRoiImageData = data.backImage;
                mBackRoiImageWidth = data.backImageWidth;
                mBackRoiImageHeight = data.backImageHeight;
            default:
                break;
        }

    }

    /**
     * Merges two one-sided results given in either order. An input with side 0, or two inputs with
     * the same side, throws `IllegalArgumentException`. For example, a side-2 first argument and a
     * side-1 second argument are swapped into back and front, and the result gets side 0.
     */
    IdCardInfo(@NonNull IdCardInfo frontCardInfo, @NonNull IdCardInfo backCardInfo) {
        if (frontCardInfo.getSide() == 0 || backCardInfo.getSide() == 0) {
            throw new IllegalArgumentException("Unsupported IdCardSide");
        }

        if (frontCardInfo.getSide() == backCardInfo.getSide()) {
            throw new IllegalArgumentException("IdCardType must be different side!");
        }

        IdCardInfo front = null;
        if (frontCardInfo.getSide() == 1) {
            front = frontCardInfo;
        } else if (backCardInfo.getSide() == 1) {
            front = backCardInfo;
        }

        IdCardInfo back = null;
        if (frontCardInfo.getSide() == 2) {
            back = frontCardInfo;
        } else if (backCardInfo.getSide() == 2) {
            back = backCardInfo;
        }

        // Only the front members are taken from the front input, because a side-1 result has only
        // those filled; its back members are ignored.
        if (front != null) {
            mFrontQualityInfo = front.mFrontQualityInfo;
            mFrontRawImageData = front.mFrontRawImageData;
            mFrontRawImageWidth = front.mFrontRawImageWidth;
            mFrontRawImageHeight = front.mFrontRawImageHeight;
            mFrontRoiImageData = front.mFrontRoiImageData;
            mFrontRoiImageWidth = front.mFrontRoiImageWidth;
            mFrontRoiImageHeight = front.mFrontRoiImageHeight;
            mName = front.mName;
            mNameValidity = front.mNameValidity;
            mGender = front.mGender;
            mGenderValidity = front.mGenderValidity;
            mNation = front.mNation;
            mBirthdayDay = front.mBirthdayDay;
            mBirthdayMonth = front.mBirthdayMonth;
            mBirthdayYear = front.mBirthdayYear;
            mBirthdayValidity = front.mBirthdayValidity;
            mAddress = front.mAddress;
            mAddressValidity = front.mAddressValidity;
            mNumber = front.mNumber;
            mNumberValidity = front.mNumberValidity;
            mFrontImageType = front.mFrontImageType;
        }

        if (back != null) {
            mBackQualityInfo = back.mBackQualityInfo;
            mBackRawImageData = back.mBackRawImageData;
            mBackRawImageWidth = back.mBackRawImageWidth;
            mBackRawImageHeight = back.mBackRawImageHeight;
            mBackRoiImageData = back.mBackRoiImageData;
            mBackRoiImageWidth = back.mBackRoiImageWidth;
            mBackRoiImageHeight = back.mBackRoiImageHeight;
            mAuthority = back.mAuthority;
            mAuthorityValidity = back.mAuthorityValidity;
            mTimeLimit = back.mTimeLimit;
            mTimeLimitValidity = back.mTimeLimitValidity;
            mBackImageType = back.mBackImageType;
        }

        // Side is rebuilt from which halves were found. An input with side -1 paired with a side-1
        // input yields side 1, and if neither input is side 1 or 2 the default -1 stays.
        if (front != null && back != null) {
            mSide = 0;
        } else if (front != null) {
            mSide = 1;
        } else if (back != null) {
            mSide = 2;
        }
    }

    /**
     * Fills images the same way as the single-argument constructor, chosen by `data.side` before
     * any JSON is read, then parses `jsonData` for text, validity and image-type fields. `apiKey`
     * and `nonce` are used only to decrypt `info.encrypted_json`.
     */
    IdCardInfo(@NonNull IdCardSideData data, @Nullable String jsonData,
               @NonNull String apiKey, @NonNull String nonce) {
        mSide = data.side;

        if (mSide == 1 || mSide == 0) {
            mFrontQualityInfo = data.frontInfo;
            mFrontRawImageData = data.frontData;
            mFrontRawImageWidth = data.frontWidth;
            mFrontRawImageHeight = data.frontHeight;
            mFrontRoiImageData = data.frontImage;
            mFrontRoiImageWidth = data.frontImageWidth;
            mFrontRoiImageHeight = data.frontImageHeight;
        }

        if (mSide == 2 || mSide == 0) {
            mBackQualityInfo = data.backInfo;
            mBackRawImageData = data.backData;
            mBackRawImageWidth = data.backWidth;
            mBackRawImageHeight = data.backHeight;
            mBackRoiImageData = data.backImage;
            mBackRoiImageWidth = data.backImageWidth;
            mBackRoiImageHeight = data.backImageHeight;
        }

        // A null or empty result leaves every text field null and every validity flag false.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        JsonReader reader = new JsonReader(new StringReader(jsonData));
        // An IOException from malformed JSON ends parsing silently. Fields read before it are
        // kept, and the reader is closed in every case.
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                // Keys are handled in document order, and `readInfo` may overwrite `mSide` from
                // `info.side`. When info comes first, its side therefore decides whether
                // `front_image_type` and `back_image_type` are kept or skipped.
                switch (reader.nextName()) {
                    case "info": {
                        readInfo(reader, apiKey, nonce);
                        break;
                    }

                    case "validity": {
                        readValidity(reader);
                        break;
                    }

                    case "front_image_type":
                        if (mSide == 1 || mSide == 0) {
                            mFrontImageType = getIdCardSource(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;

                    case "back_image_type":
                        if (mSide == 2 || mSide == 0) {
                            mBackImageType = getIdCardSource(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;

                    // Unknown keys are skipped whole, including nested objects, so extra fields in
                    // the result do not stop parsing.
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException ignored) {
            // Do nothing
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Maps an image-type string to `ImageClassify`. "unknown" and any string not listed, such as
     * "scan", become `UNKNOWN`.
     */
    private ImageClassify getIdCardSource(String source) {
        switch (source) {
            case "normal":
                return ImageClassify.NORMAL;

            case "photocopy":
                return ImageClassify.PHOTOCOPY;

            case "reversion":
                return ImageClassify.REVERSION;

            case "other":
                return ImageClassify.OTHER;

            case "ps":
                return ImageClassify.PS;

            case "unknown":
            default:
                return ImageClassify.UNKNOWN;
        }
    }

    /**
     * Values are read with `nextString`, so a numeric value such as 42 arrives as the string "42".
     * Keys not listed are skipped, and a field absent from the object keeps its earlier value.
     */
    private void readEncryptedData(@NonNull String encryptJson) throws IOException {
        JsonReader reader = new JsonReader(new StringReader(encryptJson));
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "name": {
                    mName = reader.nextString();
                    break;
                }

                case "gender": {
                    mGender = reader.nextString();
                    break;
                }

                case "nation": {
                    mNation = reader.nextString();
                    break;
                }

                case "year": {
                    mBirthdayYear = reader.nextString();
                    break;
                }

                case "month": {
                    mBirthdayMonth = reader.nextString();
                    break;
                }

                case "day": {
                    mBirthdayDay = reader.nextString();
                    break;
                }

                case "address": {
                    mAddress = reader.nextString();
                    break;
                }

                case "idnumber": {
                    mNumber = reader.nextString();
                    break;
                }

                case "authority": {
                    mAuthority = reader.nextString();
                    break;
                }

                case "timelimit": {
                    mTimeLimit = reader.nextString();
                    break;
                }

                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
    }

    /**
     * `encrypted_json` is a Base64 string decrypted with AES/GCM/NoPadding. The key is the UTF-8
     * bytes of `apiKey`, and the IV is the UTF-8 bytes of `nonce`, with a 128-bit tag.
     */
    private void readInfo(@NonNull JsonReader reader, String apiKey, String nonce)
            throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "encrypted_json": {
                    // Any failure here, such as bad Base64, a key that is not 16, 24 or 32 bytes,
                    // or a tag that does not match, is caught and printed. Parsing of the
                    // remaining info keys then continues.
                    try {
                        String jsonData = reader.nextString();
                        SecretKeySpec secretKeySpec = new SecretKeySpec(apiKey.getBytes(Charset.forName("UTF-8")), "AES");
                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, nonce.getBytes(Charset.forName("UTF-8"))));
                        jsonData = new String(cipher.doFinal(Base64.decode(jsonData, Base64.DEFAULT)));

                        readEncryptedData(jsonData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // This overwrites `mSide` after the images were already chosen from `data.side`,
                // so `getFrontImage`, `getBackImage` and `toString` follow the new value.
                case "side": {
                    mSide = reader.nextInt();
                    break;
                }

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Each flag is read as a JSON boolean; a key left out keeps its false default.
     */
    private void readValidity(@NonNull JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "name": {
                    mNameValidity = reader.nextBoolean();
                    break;
                }

                case "gender": {
                    mGenderValidity = reader.nextBoolean();
                    break;
                }

                case "birthday": {
                    mBirthdayValidity = reader.nextBoolean();
                    break;
                }

                case "address": {
                    mAddressValidity = reader.nextBoolean();
                    break;
                }

                case "idnumber": {
                    mNumberValidity = reader.nextBoolean();
                    break;
                }

                case "authority": {
                    mAuthorityValidity = reader.nextBoolean();
                    break;
                }

                case "timelimit": {
                    mTimeLimitValidity = reader.nextBoolean();
                    break;
                }

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Nullable
    public final String getAddress() {
        return mAddress;
    }

    @Nullable
    public final String getAuthority() {
        return mAuthority;
    }

    /**
     * Both checks must pass: the side must be 2 or 0 and the ROI bytes must be present, otherwise
     * the result is null.
     */
    public final Bitmap getBackImage() {
        if ((mSide == 2 || mSide == 0) && mBackRoiImageData != null) {
            return ImageUtil.bgrToBitmap(mBackRoiImageData, mBackRoiImageWidth, mBackRoiImageHeight);
        }

        return null;
    }

    public final ImageClassify getBackImageClassify() {
        return mBackImageType;
    }

    public final QualityInfo getBackQualityInfo() {
        return mBackQualityInfo;
    }

    @Nullable
    public final String getDayOfBirth() {
        return mBirthdayDay;
    }

    public final Bitmap getFrontImage() {
        if ((mSide == 1 || mSide == 0) && mFrontRoiImageData != null) {
            return ImageUtil.bgrToBitmap(mFrontRoiImageData, mFrontRoiImageWidth, mFrontRoiImageHeight);
        }

        return null;
    }

    public final ImageClassify getFrontImageClassify() {
        return mFrontImageType;
    }

    public final QualityInfo getFrontQualityInfo() {
        return mFrontQualityInfo;
    }

    @Nullable
    public final String getGender() {
        return mGender;
    }

    @Nullable
    public final String getMonthOfBirth() {
        return mBirthdayMonth;
    }

    @Nullable
    public final String getName() {
        return mName;
    }

    @Nullable
    public final String getNation() {
        return mNation;
    }

    @Nullable
    public final String getNumber() {
        return mNumber;
    }

    /**
     * Unlike `getBackImage`, this checks only that raw bytes exist, not the side.
     */
    public final Bitmap getOriginalBackImage() {
        if (mBackRawImageData == null) {
            return null;
        }

        return ImageUtil.bgrToBitmap(mBackRawImageData, mBackRawImageWidth, mBackRawImageHeight);
    }

    public final Bitmap getOriginalFrontImage() {
        if (mFrontRawImageData == null) {
            return null;
        }

        return ImageUtil.bgrToBitmap(mFrontRawImageData, mFrontRawImageWidth, mFrontRawImageHeight);
    }

    /**
     * Returns 0 after a merge of a front and a back result; otherwise whatever `data.side` or
     * `info.side` supplied, or -1 if neither set it.
     */
    @IdCardSide
    public final int getSide() {
        return mSide;
    }

    @Nullable
    public final String getTimeLimit() {
        return mTimeLimit;
    }

    @Nullable
    public final String getYearOfBirth() {
        return mBirthdayYear;
    }

    public final boolean isAddressValid() {
        return mAddressValidity;
    }

    public final boolean isAuthorityValid() {
        return mAuthorityValidity;
    }

    public final boolean isDateOfBirthValid() {
        return mBirthdayValidity;
    }

    public final boolean isGenderValid() {
        return mGenderValidity;
    }

    public final boolean isNameValid() {
        return mNameValidity;
    }

    public final boolean isNumberValid() {
        return mNumberValidity;
    }

    public final boolean isTimeLimitValid() {
        return mTimeLimitValidity;
    }

    /**
     * Used only by `toString` to join year, month and day.
     */
    private static final String BIRTHDAY_DELIMITER = "-";

    @Override
    public final String toString() {
        // Any side other than 1 or 2 prints as BOTH, and null fields print as the word null.
        return "IdCardInfo" +
                "[side:" + (mSide == 1 ? "FRONT" :
                (mSide == 2 ? "BACK" : "BOTH")) +
                ", name:" + mName +
                ", gender:" + mGender +
                ", birthday:" + mBirthdayYear + BIRTHDAY_DELIMITER +
                mBirthdayMonth + BIRTHDAY_DELIMITER + mBirthdayDay +
                ", address:" + mAddress +
                ", number:" + mNumber +
                ", authority:" + mAuthority +
                ", time limit:" + mTimeLimit +
                ", front image type:" + mFrontImageType +
                ", back image type:" + mBackImageType +
                "]";
    }

}
