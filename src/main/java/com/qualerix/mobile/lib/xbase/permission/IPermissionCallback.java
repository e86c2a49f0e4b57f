/*
 * Receives the outcome of a permission request: all granted, some denied with their names, or
 * canceled.
 */
package com.qualerix.mobile.lib.xbase.permission;

import java.util.List;

public interface IPermissionCallback {
    void permissionGranted();

    void permissionDenied(int requestCode, List<String> denyList);

    void permissionCanceled(int requestCode);
}
