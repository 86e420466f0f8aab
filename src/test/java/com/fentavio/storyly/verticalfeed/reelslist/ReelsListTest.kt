/*
 * Checks that each bound reel view is described by its position, the total count, its title, and
 * its seen and pinned flags. A null item, or a view never bound, must give an empty description.
 */
package com.fentavio.storyly.verticalfeed.reelslist

import android.view.View
import android.view.View.MeasureSpec
import com.fentavio.storyly.data.StorylyGroupItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReelsListTest {
    @Test
    fun describesEachStoryGroupView() {
        val context = RuntimeEnvironment.getApplication()
        val list = ReelsListRecyclerView(context)
        list.reelsAdapter.setStoryGroupList(
            listOf(StorylyGroupItem("a", "Ofertas", true, true), StorylyGroupItem("b", "Nuevo", false, false), null)
        )
        // Measuring and laying out at 1000 by 1000 makes the RecyclerView create and bind all
        // three children.
        val size = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
        list.measure(size, size)
        list.layout(0, 0, 1000, 1000)
        assertEquals(
            listOf("Pinned story group 1 of 3, Ofertas, seen", "Story group 2 of 3, Nuevo, not seen", ""),
            (0 until list.childCount).map { list.getChildAt(it).contentDescription.toString() }
        )
        assertEquals("", StoryGroupDescriber(list.reelsAdapter)(View(context)))
    }
}
