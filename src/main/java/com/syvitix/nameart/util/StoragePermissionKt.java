package com.syvitix.nameart.util;

import f.j.a.b;
import f.j.a.k.m_2;
import f.j.a.k.n_2;
import f.j.a.k.p_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class StoragePermissionKt {

    /**
     * Requests read and write external storage together; allPermissionGranted runs only when both
     * are granted.
     */
    public static final void requestStoragePermission(androidx.fragment.app.e_2 activity, Function0<Unit> allPermissionGranted) {
        p_2 request = b.a(activity).b("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");

        // The first handler shows the rationale dialog, and the second shows the settings dialog.
        request.j((scope, deniedList) -> {
            showRationaleDialog(scope, deniedList);
        });
        request.k((scope, deniedList) -> {
            showSettingsDialog(scope, deniedList);
        });
        request.m((granted, grantedList, deniedList) -> {
            onPermissionResult(allPermissionGranted, activity, granted, grantedList, deniedList);

        });
    }

    /**
     * Holds only the message and button labels; the denied list is passed on unchanged.
     */
    private static void showRationaleDialog(m_2 scope, List deniedList) {
        scope.a(deniedList, "Core fundamental are based on these permissions",
                "OK", "Cancel");
    }


    private static void showSettingsDialog(n_2 scope, List deniedList) {
        scope.a(deniedList, "This app needs permission to use this feature. You can grant them in app settings.",
                "GOTO SETTINGS", "Cancel");
    }

    // Asks again until every permission is granted.
    private static void onPermissionResult(Function0<Unit> allPermissionGranted,
                                           androidx.fragment.app.e_2 activity,
                                           boolean allGranted,
                                           List grantedList,
                                           List deniedList) {
        if (allGranted) {
            allPermissionGranted.invoke();
        } else {
            requestStoragePermission(activity, allPermissionGranted);
        }
    }

}
