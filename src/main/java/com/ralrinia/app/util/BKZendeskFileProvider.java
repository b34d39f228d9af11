/*
 * Subclass of AndroidX FileProvider that adds no behavior of its own.
 */
package com.ralrinia.app.util;

import androidx.core.content.FileProvider;

public class BKZendeskFileProvider extends FileProvider {
}
