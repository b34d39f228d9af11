/*
 * Callback that performs an invocation and reports the resulting permission type.
 */
package com.ralrinia.app.customview.takephoto.permission;

import com.ralrinia.app.customview.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
