/*
 * Starts the local content server and an app-centre stub on port 8090, opens the launcher
 * activity, advances the main looper 6 seconds, then builds the next started activity and prints
 * its visible clickable ids and non-empty texts.
 */
package com.syvitix.nameart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app's host under Robolectric: starts the replacement servers (stubs/), then the manifest's launcher activity, runs the main looper past
 * the splash delay and prints the screen it reached. Run it with `mvn -B test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        contentserver.ContentServer.start()
        appcenter.AppCenterServer.start(8090)
        val context = RuntimeEnvironment.getApplication()
        // Fails with a NullPointerException if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(Activity::class.java), launch).setup().get()
        println("Started " + activity.javaClass.simpleName)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // If nothing was started within the 6 seconds, it reports the current screen and stops.
        val next: Intent = shadowOf(activity).nextStartedActivity ?: return println("Still on " + activity.javaClass.simpleName)
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            .setup().get()
        println("The " + activity.javaClass.simpleName + " screen is showing:")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        // A hidden view is skipped together with all its children, so the walk prints only what is
        // on screen, depth-first.
        if (!view.isShown) return
        if (view.id != View.NO_ID && view.isClickable) println("  button " + view.resources.getResourceEntryName(view.id))
        if (view is TextView && view.text.isNotEmpty()) println("  text \"" + view.text + "\"")
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
