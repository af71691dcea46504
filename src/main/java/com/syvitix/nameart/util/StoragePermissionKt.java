/*
 * Asks for read and write external storage through PermissionX, and runs the given action only
 * when both are granted. A denial first brings up a reason dialog. A permanent denial brings up a
 * dialog that points to the app settings. The final result callback then decides whether the
 * action runs.
 */
package com.syvitix.nameart.util;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class StoragePermissionKt {

    public static final void requestStoragePermission(FragmentActivity activity, Function0<Unit> allPermissionGranted) {
        PermissionBuilder request = PermissionX.init(activity).permissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");

        // Called for permissions the user denied but can still be asked for. OK asks again; Cancel
        // ends the request with them still denied.
        request.onExplainRequestReason((scope, deniedList) -> {
            showRationaleDialog(scope, deniedList);
        });
        // Called for permissions denied permanently, which can now be granted only from the app's
        // settings screen.
        request.onForwardToSettings((scope, deniedList) -> {
            showSettingsDialog(scope, deniedList);
        });
        request.request((granted, grantedList, deniedList) -> {
            onPermissionResult(allPermissionGranted, activity, granted, grantedList, deniedList);

        });
    }

    private static void showRationaleDialog(ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList, "Core fundamental are based on these permissions",
                "OK", "Cancel");
    }


    private static void showSettingsDialog(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, "This app needs permission to use this feature. You can grant them in app settings.",
                "GOTO SETTINGS", "Cancel");
    }

    // Runs the action once every permission is granted; a denial ends the request, and the next
    // tap asks again.
    private static void onPermissionResult(Function0<Unit> allPermissionGranted,
                                           FragmentActivity activity,
                                           boolean allGranted,
                                           List<String> grantedList,
                                           List<String> deniedList) {
        if (allGranted) {
            allPermissionGranted.invoke();
        }
    }

}
