/*
 * Builds a spoken description for a story group view. It finds the group in the adapter's list by
 * unique identifier, picks seen or unseen and pinned or unpinned strings from the recycler view's
 * localization, and formats them with the group's position and the item count.
 */
package com.fentavio.storyly.verticalfeed.reelslist

import android.view.View
import com.fentavio.storyly.R
import com.fentavio.storyly.data.StorylyGroupItem

internal class StoryGroupDescriber(private val adapter: ReelsListRecyclerView.ReelsAdapter) : (View) -> CharSequence {
    override fun invoke(targetView: View): CharSequence {
        val storyGroupItemView = targetView as? StoryGroupItemView
        // Views of another type, or views without an item, get an empty description.
        val storylyGroupItem: StorylyGroupItem = storyGroupItemView?.storylyGroupItem ?: return ""
        // -1 when absent; adding 1 below makes it 1-based, so index 2 reads as 3.
        val storyGroupIndex = adapter.getStoryGroupList().indexOfFirst { it?.uniqueIdentifier == storylyGroupItem.uniqueIdentifier }
        val viewedDescription = adapter.recyclerView.localization.getString(
            if (storylyGroupItem.isSeen) R.string.st_desc_seen else R.string.st_desc_unseen
        )
        // The arguments go in this order: 1-based position, adapter item count, title, then the
        // seen or unseen text.
        return adapter.recyclerView.localization.getString(
            if (storylyGroupItem.isPinned) R.string.st_desc_story_group_pinned else R.string.st_desc_story_group_unpinned,
            arrayOf(
                storyGroupIndex + 1,
                adapter.itemCount,
                storylyGroupItem.title,
                viewedDescription
            )
        )
    }
}
