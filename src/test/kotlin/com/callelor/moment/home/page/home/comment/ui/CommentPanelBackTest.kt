package com.callelor.moment.home.page.home.comment.ui

import app.home.FeedHarness
import app.main.MainViewModels
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertFalse
import org.junit.Test
import stubserver.Comment

/** Closing the card's comment panel with back hands the panel's comment count to the card. */
class CommentPanelBackTest : AppTestBase() {
    @Test
    fun backClosesThePanelAndTheCardTakesItsCount() {
        val (_, ui) = FeedHarness.startOnHome()
        val feed = MainViewModels.getLibraryViewModel()
        val story = feed.storiesState.value.first().baseStory
        val before = story.comments
        // A comment arrives on the server after the feed loaded: the card still holds the old count.
        store { id("c").let { comments[it] = Comment(it, story.storyId, story.creator!!.userId!!, "后来的评论", null, null, now()) } }

        ui.tap(652f, 950f) // the card's comment button
        until(ui) { "后来的评论" in FeedHarness.texts(ui) }
        ui.back()
        until(ui) { feed.storiesState.value.first { it.baseStory.storyId == story.storyId }.baseStory.comments == before + 1 }
        assertFalse("后来的评论" in FeedHarness.texts(ui))
    }
}
