package app.ui.pager.transform;

import androidx.viewpager.widget.ViewPager;

/**
 * The base of the app's page transformers: each one is a ViewPager.PageTransformer.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
}
