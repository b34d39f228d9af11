/*
 * Wraps a TImage as an uploadable file: local lookups prefer the compressed path over the original
 * path, and once setNetUrl records a remote address, getUri returns that address instead. Equality
 * matches on a shared non-empty net url or original path.
 */
package com.ralrinia.app.customview.takephoto.model;

import android.text.TextUtils;

/**
 * 记录图片的 uRi  路径
 */
public class UriImage implements UpLoadFile  {
    private TImage tImage;
    private String url;

    public UriImage(TImage tImage) {
        this.tImage = tImage;
    }

    @Override
    public String getUri() {
        // A recorded net url wins; otherwise the compressed path, then the original path, then an
        // empty string. For example, with no url, an empty compressed path and original "/a.jpg",
        // the result is "/a.jpg".
        if(!TextUtils.isEmpty(url)) return url;
        return tImage != null && !TextUtils.isEmpty(tImage.getCompressPath())
                ? tImage.getCompressPath()
                : (tImage != null && !TextUtils.isEmpty(tImage.getOriginalPath())
                ? tImage.getOriginalPath()
                : "");
    }

    public String getPreviewPath() {
        // Without a TImage the net url stands in, which is empty when none was set.
        if (tImage == null) {
            return getNetUrl();
        }
        if (TextUtils.isEmpty(tImage.getCompressPath())) {
            return tImage.getOriginalPath();
        }
        return tImage.getCompressPath();
    }

    public TImage getTImage() {
        return tImage;
    }

    public void setTImage(TImage tImage) {
        this.tImage = tImage;
    }

    /**
     * Replaces the wrapped image with one built from the uri, marked with the OTHER source type.
     */
    public void setTImage(String uri) {
        tImage = TImage.of(uri, TImage.FromType.OTHER);
    }

    @Override
    public String getNetUrl() {
        // Null is normalised to an empty string, so callers can compare without null checks.
        if(TextUtils.isEmpty(url)) return "";
        return url;
    }

    @Override
    public String getLocalPath() {
        return getPreviewPath();
    }

    @Override
    public void setNetUrl(String url) {
        this.url = url;
    }

    @Override
    public void setLocalPath(String originalPath) {
        tImage.setOriginalPath(originalPath);
    }

    public String getOriginPath() {
        return tImage ==null? "" : tImage.getOriginalPath();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof UriImage){
            UriImage image  = (UriImage)obj;
            // Equal when the same object, when both share a non-empty net url, or when the
            // non-empty original paths match.
            return image == this ||
                    (!TextUtils.isEmpty(getNetUrl()) && getNetUrl().equals(image.getNetUrl())) ||
                    (!TextUtils.isEmpty(getOriginPath()) && getOriginPath().equals(image.getOriginPath()));
        }
        return super.equals(obj);
    }
}
