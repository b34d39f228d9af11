/*
 * Subclass of androidx FileProvider that adds no members, so all of its behaviour comes from
 * FileProvider.
 */
package com.ralrinia.app.util;

import androidx.core.content.FileProvider;

public class BKShareFileProvider extends FileProvider {
}
