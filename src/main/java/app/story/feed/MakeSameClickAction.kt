/*
 * Handles a tap on one item of the creation bar, choosing the action from the item's runtime type.
 * An Inspiration tap is passed to the view model together with the story's sheet ids. PhotoMode
 * and TextMode taps each send a creation-bar report and then push a navigation action onto
 * viewModel.navigationChannel. PhotoMode navigates to NavigateToSelroTo and TextMode to a
 * text-only ZendaRioInitParam, and both carry a "player_creation_bar" entrance info. A QuateVik
 * tap sends a style report and then has the view model apply that style. The class is a plain ()
 * -> Unit, so it can be handed straight to a click listener.
 */
package app.story.feed

import app.creator.param.ZendaRioInitParam
import app.creator.param.createCustomEntranceInfo
import feed.groupleave.FeedReporter
import navigation.NavigationEvent as NavigationAction
import navigation.toNavigationAction
import app.brinonex.QuateVik
import app.brinonex.Inspiration
import app.brinonex.PhotoMode
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.brinonex.TitledItem
import app.brinonex.TextMode

internal class MakeSameClickAction(
    private val item: TitledItem,
    private val viewModel: BrinoNexCardViewModel,
    private val source: String,
    private val params: BrinoNexConfig,
    private val story: BrinoNexItem,
    private val pageName: String,
    private val tabName: String
) : () -> Unit {
    /**
     * The when is a statement, so an item of any other TitledItem type does nothing.
     */
    override fun invoke() {
        when (item) {
            is Inspiration -> {
                // The story id serves as the sheet id. questionSheetId is null whenever the story
                // has no copyData.
                val sheetId = story.baseStory.storyId
                val questionSheetId = story.baseStory.copyData?.questionSheetId
                // This branch sends no creation-bar report itself, unlike the other three
                // branches.
                viewModel.handleMakeSameClick(
                    source = source,
                    sourceExtras = params.sourceExtras,
                    sourcePageName = params.sourcePageName,
                    sheetId = sheetId,
                    questionSheetId = questionSheetId,
                    pageName = pageName,
                    tabName = tabName
                )
            }

            is PhotoMode -> {
                // PhotoMode and TextMode both report clickType "project_type", while QuateVik
                // reports "style" along with its id and name.
                FeedReporter.reportCreationBarClick(
                    brinoNexItem = story,
                    currentPage = source,
                    fromPage = params.sourcePageName,
                    barType = "project_type",
                    playId = pageName
                )
                // trySend pushes onto the channel without suspending, which lets invoke stay a
                // plain non-suspending callback.
                viewModel.navigationChannel.trySend(
                    NavigationAction.NavigateToSelroTo(
                        source = source,
                        customEntranceInfo = "player_creation_bar".createCustomEntranceInfo()
                    )
                )
            }

            is TextMode -> {
                FeedReporter.reportCreationBarClick(
                    brinoNexItem = story,
                    currentPage = source,
                    fromPage = params.sourcePageName,
                    barType = "project_type",
                    playId = pageName
                )
                // The entrance info string is the same one the PhotoMode branch builds.
                val customEntranceInfo = "player_creation_bar".createCustomEntranceInfo()
                // The init param is turned into a navigation action before it is sent, so both
                // branches feed the same channel.
                viewModel.navigationChannel.trySend(
                    ZendaRioInitParam.fromTextOnly(
                        source = source,
                        customEntranceInfo = customEntranceInfo
                    ).toNavigationAction()
                )
            }

            is QuateVik -> {
                // The same style id and name go to the report, and the full quateVikItem is then
                // applied through the viewModel.
                val styleId = item.quateVikItem.style_id
                val styleName = item.quateVikItem.style_show_name
                FeedReporter.reportCreationBarClick(
                    brinoNexItem = story,
                    currentPage = source,
                    fromPage = params.sourcePageName,
                    barType = "style",
                    playId = pageName,
                    styleId = styleId,
                    styleName = styleName
                )
                // The style is applied only after the report has been sent, and it uses the same
                // source as the report's currentPage.
                viewModel.applyStyle(source, item.quateVikItem)
            }
        }
    }
}
