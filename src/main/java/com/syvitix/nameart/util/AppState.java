/*
 * Process-wide mutable state kept in static fields, read and written from anywhere without
 * locking. It lasts only as long as the process.
 */
package com.syvitix.nameart.util;

import com.syvitix.nameart.model.AdModel;
import com.syvitix.nameart.model.ItemModel;
import com.syvitix.nameart.model.StickerPack;

import java.io.File;
import java.util.ArrayList;

public class AppState {
    public static ArrayList<AdModel> adModels = new ArrayList<>();
    public static ArrayList<AdModel> savedAdModels = new ArrayList<>();
    public static int screenWidth;
    public static int screenHeight;
    public static boolean isLoaded;
    public static String selectedImage;
    public static String selectedName;
    public static ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    public static ArrayList<StickerPack> featuredPacks = new ArrayList<>();
    public static ArrayList<ItemModel> stickerItems = new ArrayList<>();
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<File> cachedFiles = new ArrayList<>();
    public static ArrayList<String> fontNames = new ArrayList<>();
    public static String currentScreen = "HOME";
    public static boolean hasPermission = false;

    /**
     * Boxed so that null can mean "not yet determined", separate from false. Unboxing it into a
     * boolean while it is null throws NullPointerException.
     */
    public static Boolean isPremium = null;
}
