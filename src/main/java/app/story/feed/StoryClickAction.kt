/*
 * A click handler with two modes, each set by one public constructor. The CommentViewModel
 * constructor sets mode 0, which reports a comment click and then opens the comment sheet. The
 * BrinoNexCardViewModel constructor sets mode 1, which forwards a make-same click. owner, extraA
 * and extraB are stored untyped, and invoke casts them back.
 */
package app.story.feed

import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import app.comment2.CommentViewModel
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import feed.groupleave.FeedReporter

// mode 0：上报评论点击并打开评论面板；mode 1：处理做同款点击
class StoryClickAction private constructor(
    private val mode: Int,
    private val text: String,
    private val detail: BrinoNexConfig,
    private val storyData: BrinoNexItem,
    private val owner: ViewModel,
    private val extraA: Any,
    private val extraB: Any,
) : () -> Unit {

    /**
     * In mode 1, extraA holds itemPos and extraB holds makeSameComment, and both are Strings.
     */
    constructor(
        viewModel: BrinoNexCardViewModel,
        text: String,
        detail: BrinoNexConfig,
        storyData: BrinoNexItem,
        itemPos: String,
        makeSameComment: String
    ) : this(1, text, detail, storyData, viewModel, itemPos, makeSameComment)

    /**
     * In mode 0, extraA and extraB hold impState and likesState, which invoke reads as State<Int>.
     */
    constructor(
        storyData: BrinoNexItem,
        text: String,
        detail: BrinoNexConfig,
        commentViewModel: CommentViewModel,
        impState: State<*>,
        likesState: State<*>
    ) : this(0, text, detail, storyData, commentViewModel, impState, likesState)

    /**
     * The casts hold because the primary constructor is private, so each mode always comes with
     * the owner and extra types that its constructor supplied.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                val pageName = detail.sourcePageName
                val imp = storyLikeCount(extraA as State<Int>)
                val likes = storyCommentCount(extraB as State<Int>)
                FeedReporter.reportPageClick(
                    storyData, text, pageName, imp, likes, "comment"
                )
                (owner as CommentViewModel).setCommentSheetVisible(true)
            }

            else -> {
                val vm = owner as BrinoNexCardViewModel
                val detail = detail
                val reportParams = detail.reportParams
                val pageName = detail.sourcePageName
                val storyId = storyData.baseStory.storyId
                // copyData may be null, and in that case sheetId is passed as null.
                val copyData = storyData.baseStory.copyData
                val sheetId = copyData?.questionSheetId
                val itemPos = extraA as String
                val makeSameComment = extraB as String
                vm.handleMakeSameClick(
                    text, reportParams, pageName, storyId, sheetId, itemPos, makeSameComment
                )
            }
        }
    }
}
