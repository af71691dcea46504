/*
 * Exercises helpers with small fixtures. Item gives the pool a poolable object that carries a
 * state verifier. Lying reports a size that differs from what it iterates, so array conversion is
 * checked against the iterator rather than the size. The page tests drive DepthPageTransformer
 * directly on one laid-out view and through a real ViewPager, and the permission test grants
 * storage first so the callback runs without a prompt.
 */
package app.ui.pager.transform

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.t.l.FactoryPools
import com.bumptech.glide.util.pool.StateVerifier
import com.syvitix.nameart.util.StoragePermissionKt
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import util.arrays.toArray as collectionToArray

/** Public calls that stand on their own (FactoryPools, CollectionArrays, pages, permissions). */
@RunWith(RobolectricTestRunner::class)
class StandaloneCallsTest {
    class Item : FactoryPools.Poolable {
        private val state: StateVerifier = StateVerifier.newInstance()
        override fun getVerifier() = state
    }

    /** A collection whose size hint differs from what its iterator yields (as under concurrent change). */
    class Lying(private val hint: Int, private val items: List<String>) : AbstractCollection<String>() {
        override val size get() = hint
        override fun iterator() = items.iterator()
    }

    @Test
    fun poolsFallBackToTheFactoryAndResetWhatIsReleased() {
        var made = 0
        // The pool holds up to 2 released items. The factory runs only when the pool is empty, and
        // made counts those runs.
        val pool = FactoryPools.poolable(2) { made++; Item() }
        val first = pool.acquire()!!
        first.getVerifier().throwIfRecycled()
        assertTrue(pool.release(first))
        // The released item is handed back instead of a new one, so made stays 1.
        assertSame(first, pool.acquire())
        assertEquals(1, made)
        assertNotSame(first, pool.acquire())
        assertEquals(2, made)

        val lists = FactoryPools.listPool<String>()
        val list = lists.acquire()!!
        list.add("a")
        lists.release(list)
        assertSame(list, lists.acquire())
        // A released list comes back emptied, so the next user does not see old entries.
        assertTrue(list.isEmpty())
    }

    @Test
    fun toArrayFollowsTheIteratorAndMarksTheCallersArray() {
        assertEquals(0, emptyList<String>().collectionToArray().size)
        assertArrayEquals(arrayOf<Any?>("a", "b"), listOf("a", "b").collectionToArray())
        // The size hint is 3 but there is one element, so the result is trimmed to what the
        // iterator gave.
        assertArrayEquals(arrayOf<Any?>("a"), Lying(3, listOf("a")).collectionToArray())
        // The hint is 2 but there are three elements, so the array grows to hold them all.
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), Lying(2, listOf("a", "b", "c")).collectionToArray())

        val mine = arrayOf<Any?>("x", "x", "x", "x")
        assertSame(mine, listOf("a", "b").collectionToArray(mine))
        // When the caller's array is larger, the elements are copied in, the slot after the last
        // one is set to null, and later slots keep their values.
        assertArrayEquals(arrayOf<Any?>("a", "b", null, "x"), mine)
        assertSame(mine, emptyList<String>().collectionToArray(mine))
        // For an empty collection, the same array comes back with its first slot set to null.
        assertNull(mine[0])
        val grown = Lying(1, listOf("a", "b")).collectionToArray(arrayOfNulls<String>(1) as Array<Any?>)
        assertArrayEquals(arrayOf<Any?>("a", "b"), grown)
        // When the given array is too small, a new one is made with the same component type,
        // String here rather than Object.
        assertEquals(String::class.java, grown.javaClass.componentType)
    }

    @Test
    fun depthPagesGrowFadeAndSlide() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = View(activity)
        page.layout(0, 0, 100, 100)
        val transformer: ViewPager.PageTransformer = DepthPageTransformer()
        // At position 0.5 the page gets scale 1.5, alpha 0.5, its pivot at the centre (50) and no
        // translation.
        transformer.transformPage(page, 0.5f)
        assertEquals(1.5f, page.scaleX, 0f)
        assertEquals(0.5f, page.alpha, 0f)
        assertEquals(50f, page.pivotX, 0f)
        assertEquals(0f, page.translationX, 0f)
        transformer.transformPage(page, -0.95f)
        // At -0.95 the page is shifted by -0.95 times its 100 px width.
        assertEquals(-95f, page.translationX, 0.01f)
        transformer.transformPage(page, 2f)
        assertEquals(0f, page.alpha, 0f)
    }

    @Test
    fun aDepthPageComesBackOnScreenAfterPagingBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pages = List(2) { View(activity) }
        val pager = ViewPager(activity)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int) = pages[position].also { container.addView(it) }
        }
        pager.setPageTransformer(false, DepthPageTransformer())
        activity.setContentView(pager)
        ShadowLooper.idleMainLooper()
        pager.setCurrentItem(1, false)
        // The page left behind is shifted by the full pager width; paging back must reset it to 0.
        assertEquals(-pager.width.toFloat(), pages[0].translationX, 0f)
        pager.setCurrentItem(0, false)
        assertEquals(0f, pages[0].translationX, 0f)
    }

    @Test
    fun storagePermissionRunsTheCallbackOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var granted = 0
        // The counter would reveal a second call. With both permissions granted beforehand, the
        // callback runs once after the looper idles.
        StoragePermissionKt.requestStoragePermission(activity) { granted++; Unit }
        ShadowLooper.idleMainLooper()
        assertEquals(1, granted)
    }
}
