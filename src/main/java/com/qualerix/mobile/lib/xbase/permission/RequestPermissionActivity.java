/*
 * Runs one permission request inside a short-lived activity and reports the outcome to a callback
 * held in a static field. requestPermission stores the callback and starts the activity with the
 * permissions and the request code as extras. onCreate asks only for the permissions that are
 * still missing. The system answer is then sorted into granted, denied or canceled. finishWith
 * reports once, clears the callback and closes the activity.
 */
package com.qualerix.mobile.lib.xbase.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A window-less activity that asks for permissions and reports to the caller's callback: granted,
 * denied (which ones) or canceled (no answer).
 */
public class RequestPermissionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_REQUEST_CODE = "requestCode";

    /**
     * Only one request can be pending: a second call before the first finishes replaces the
     * callback, so the earlier caller gets no answer.
     */
    private static IPermissionCallback permissionCallback;

    public static void requestPermission(Context context, String[] permissions, int requestCode,
                                         IPermissionCallback callback) {
        permissionCallback = callback;
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context such as the
        // application.
        Intent intent = new Intent(context, RequestPermissionActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions)
                .putExtra(KEY_REQUEST_CODE, requestCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // A missing request code extra reads as 0.
        int requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        List<String> missing = new ArrayList<>();
        // A null permissions extra counts as no permissions, which reports granted at once. Only
        // permissions not yet granted are requested. Example: asking for CAMERA and RECORD_AUDIO
        // with CAMERA already held requests only RECORD_AUDIO.
        for (String permission : permissions == null ? new String[0] : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            // Nothing is left to ask for, so the system dialog is skipped entirely.
            finishWith(() -> permissionCallback.permissionGranted());
        } else {
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // The loop pairs each result with the permission at the same index, so the denied list
        // names exactly the refused permissions from the request.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        // An empty result array is what Android delivers when the request is interrupted; it is
        // reported as canceled, not as granted.
        if (grantResults.length == 0) {
            finishWith(() -> permissionCallback.permissionCanceled(requestCode));
        } else if (denied.isEmpty()) {
            finishWith(() -> permissionCallback.permissionGranted());
        } else {
            // Only the permissions asked for in onCreate appear in the list, so ones already held
            // never show up as denied.
            finishWith(() -> permissionCallback.permissionDenied(requestCode, denied));
        }
    }

    /**
     * Reports at most once per request, because the callback is cleared afterwards. With no
     * callback set, the activity still finishes silently.
     */
    private void finishWith(Runnable report) {
        if (permissionCallback != null) report.run();
        permissionCallback = null;
        finish();
    }
}
