/*
 * Shows story groups in a horizontal RecyclerView whose adapter binds each position to a
 * StoryGroupItemView. setStoryGroupList replaces the whole list and redraws every row.
 * onBindViewHolder first stores the item on the view and then asks StoryGroupDescriber for the
 * view's content description, so the describer sees the item it describes. StorylyLocalization
 * wraps the context's string lookups, spreading an optional argument array into the format
 * arguments.
 */
package com.fentavio.storyly.verticalfeed.reelslist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.data.StorylyGroupItem

/**
 * The reels list: one StoryGroupItemView a story group, each described for accessibility.
 */
class ReelsListRecyclerView(context: Context) : RecyclerView(context) {
    val localization = StorylyLocalization(context)
    val reelsAdapter = ReelsAdapter(this)

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = reelsAdapter
    }

    class ReelsAdapter(val recyclerView: ReelsListRecyclerView) : Adapter<ViewHolder>() {
        private val describer = StoryGroupDescriber(this)
        /**
         * Null entries are allowed. A null still takes a row and is bound to its view as a null
         * item.
         */
        private var storyGroups: List<StorylyGroupItem?> = emptyList()

        fun getStoryGroupList() = storyGroups

        fun setStoryGroupList(storyGroupList: List<StorylyGroupItem?>) {
            storyGroups = storyGroupList
            notifyDataSetChanged()
        }

        override fun getItemCount() = storyGroups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(StoryGroupItemView(parent.context)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val view = holder.itemView as StoryGroupItemView
            view.storylyGroupItem = storyGroups[position]
            view.contentDescription = describer(view)
        }
    }
}

class StorylyLocalization(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)

    fun getString(id: Int, args: Array<Any?>): String = context.getString(id, *args)
}
