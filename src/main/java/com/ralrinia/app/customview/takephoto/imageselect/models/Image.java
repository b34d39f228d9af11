package com.ralrinia.app.customview.takephoto.imageselect.models;

/**
 * A picked image, copied to a file of the app.
 */
public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
