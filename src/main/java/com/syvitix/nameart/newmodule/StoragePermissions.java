/*
 * Holds the Android read and write external storage permission names, and each getPermissions call
 * returns this one array.
 */
package com.syvitix.nameart.newmodule;

public final class StoragePermissions {
    private static final String[] permissions;
    static {
        permissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static final String[] getPermissions() {
        return permissions;
    }
}
