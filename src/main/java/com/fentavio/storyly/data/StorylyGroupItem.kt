/*
 * A plain holder for one story group: its id, title, and seen and pinned flags.
 */
package com.fentavio.storyly.data

class StorylyGroupItem(val uniqueIdentifier: String, val title: String, val isSeen: Boolean, val isPinned: Boolean)
