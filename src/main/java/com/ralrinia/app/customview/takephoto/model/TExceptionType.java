/*
 * Each constant carries a fixed English message, returned by getStringValue.
 */
package com.ralrinia.app.customview.takephoto.model;

/**
 * Why taking a photo failed; the text is what takeFail reports.
 */
public enum TExceptionType {
    TYPE_NO_CAMERA("No camera app can take the photo"),
    TYPE_NO_PERMISSION("The camera permission was refused"),
    TYPE_NO_IMAGE("The camera gave no image"),
    TYPE_READ_FAIL("The picked images could not be read"),
    TYPE_CROP_FAIL("The image could not be cropped");

    private final String stringValue;

    TExceptionType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
