/*
 * Prepares the app process at startup. It installs multidex support, configures the ad manager
 * with IDs from string resources, and initializes it. It then clears the StrictMode VM policy and
 * sets up the shared ImageLoader singleton with a size-limited disk cache.
 */
package com.syvitix.nameart;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.example.app.ads.helper.openad.AppOpenApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.ads.core.AdViewFactory;
import app.ads.core.AdViewManager;

/**
 * @file MainApplication.java
 * @brief This class is the application class, it configures ads and the image loader.
 **/
public final class MainApplication extends AppOpenApplication
{

    @Override
    protected void attachBaseContext(final Context base)
    {
        super.attachBaseContext(base);
        // This runs after super.attachBaseContext, because the base context must be attached
        // before multidex can load secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        //Initialize Ads
        AdViewManager adViewManager = AdViewFactory.createAdView(this);
        adViewManager.setTestMode(false);
        adViewManager.setAppOpenAdEnabled(false);

        String admobId = getResources().getString(R.string.admob_app_id);
        adViewManager.setAdMobAppId(admobId);

        String removeAdUrl = "com.nameart.removeads";
        adViewManager.setRemoveAdsProductId(removeAdUrl);

        String interstitialAdId = getResources().getString(R.string.admob_interstitialad_id);
        adViewManager.setInterstitialAdIds(new String[]{interstitialAdId});

        String nativeAdId = getResources().getString(R.string.admob_nativead_id);
        adViewManager.setNativeAdIds(new String[]{nativeAdId});

        // Every setter above runs before initialize(), so the IDs and flags are already set when
        // it runs.
        adViewManager.initialize();
        setTestDeviceIds("B7F59842277EBF88711221FB460C9EDC","60FFE608D1BE24F8FA18C0A4A3C0F35D");

        // Reset the VM policy so that no violations are reported
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        //Configure the image loader
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Images written to the disk cache are capped at 480 by 800 pixels, and no processor is
        // applied.
        config.diskCacheExtraOptions(480, 800, null);
        // 100 * 1024 * 1024 = 104,857,600 bytes, which is 100 MB.
        config.diskCacheSize(100 * 1024 * 1024);
        config.diskCacheFileCount(100);
        ImageLoaderConfiguration conf = config.build();
        // The singleton must be initialized here before any code loads images through
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(conf);
    }
}
