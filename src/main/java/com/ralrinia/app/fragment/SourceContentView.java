package com.ralrinia.app.fragment;

/**
 * Implemented by views that report which kind of content they show.
 */
public interface SourceContentView {


    /**
     * Get the content type.
     *
     * @return the content type
     */
    String getContentType();

}
