package memescreen

import android.content.Intent
import android.net.Uri
import app.navigation.backstack.NavigationStackTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import com.callelor.moment.home.page.meme.api.MemeApiDefaults
import com.callelor.moment.home.page.meme.api.MemeApiProvider
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import app.home.FeedHarness
import navigation.MemeCreatorKey
import navigation.MemeKey
import navigation.ZendaRioKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.zendario.ZendaRioViewModel
import template.MemeTemplate
import org.junit.Test

/** The meme templates (GET story/templates) list the server's templates; a template's meme creator takes an edited prompt to the creator. */
class MemeCreatorTest : AppTestBase() {
    @Test
    fun templatesListAndMemeCreatorFeedsTheCreator() {
        AppHarness.testTags()
        val (controller, ui) = FeedHarness.startOnHome(signIn = true)
        fun top() = NavigationStackTracker.getCurrentStack().lastOrNull()

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://meme?source=test")))
        until(ui) { top() == MemeKey.ROUTE }
        val titles = store { stories.values.sortedBy { it.id }.take(2).map { it.text } }
        until(ui) { FeedHarness.texts(ui).containsAll(titles) }

        // p1002: the template of the seeded story s1001, a plain one.
        val title = store { stories.getValue("s1001").text }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://meditor?template_id=p1002&source=test")))
        until(ui) { top() == MemeCreatorKey.ROUTE }
        until(ui) { server.log.count { "story/templates/detail?template_id=p1002" in it } == 2 }
        ui.pump(800)
        ui.settle(100).tap("meme_creator_prompt"); ui.pump(300)
        ui.type("，戴着墨镜"); ui.pump(500)
        assertTrue(FeedHarness.texts(ui).toString(), "$title，戴着墨镜" in FeedHarness.texts(ui))
        ui.settle(100).tap("meme_creator_submit")
        until(ui) { top() == ZendaRioKey.ROUTE }
        // The creator's view model (the screens take theirs from the activity) holds the template with the edited prompt.
        val template = AppHarness.screenViewModel<ZendaRioViewModel>().templateInfo as MemeTemplate
        assertEquals("p1002", template.templateId)
        assertEquals("$title，戴着墨镜", template.prompt)
        // The list's default creation source is the meme one.
        runBlocking { suspendCoroutineUninterceptedOrReturn<Any?> { MemeApiDefaults.getTemplatesWithDefaults(MemeApiProvider.getInstance(), null, 9, null, it, 1, null) } }
        assertTrue(server.log.toString(), server.log.any { "story/templates?creation_source=meme&page=9" in it })
    }
}
