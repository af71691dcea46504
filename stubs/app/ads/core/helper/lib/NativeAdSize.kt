// Stand-in for the ad library's NativeAdSize (app.ads.core.helper.lib; not served by Maven Central): the size used.
package app.ads.core.helper.lib

enum class NativeAdSize {
    Medium
}
