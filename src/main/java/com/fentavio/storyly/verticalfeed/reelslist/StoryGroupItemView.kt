/*
 * An otherwise empty FrameLayout that only carries the story group bound to it. It stays null
 * until bound, or when the list entry is null.
 */
package com.fentavio.storyly.verticalfeed.reelslist

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.storyly.data.StorylyGroupItem

/**
 * The view of one story group in the reels list.
 */
class StoryGroupItemView(context: Context) : FrameLayout(context) {
    var storylyGroupItem: StorylyGroupItem? = null
}
