package navigation

import app.creator.param.MemeInitParam
import app.creator.param.SelroToInitParam
import app.creator.param.ZendaRioInitParam
import app.navigation.backstack.BackStackManager
import com.callelor.moment.home.page.data.ImageData
import role.crop.RoleCropInitParam
import template.MemeTemplate
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase

/** The role crop finished: the crop goes to its caller and the crop page closes. */
fun onRoleCropped(param: RoleCropInitParam, backStack: BackStackManager, image: ImageData): Any {
    param.onCropComplete?.invoke(image)
    backStack.goBack()
    return Unit
}

/** A meme template was picked: its jump is run. */
fun submitMemeEntry(navigator: AppNavigator, param: MemeInitParam, template: MemeTemplate): Any {
    ProcessTemplateJumpUseCase().handleTemplateJump(
        ProcessTemplateJumpParams(source = param.source, customEntranceInfo = param.customEntranceInfo, template = template, topicIds = null)
    )
    return Unit
}

/** A photo picked on the style page opens the creator with it. */
fun navigateToSelroToImage(navigator: AppNavigator, param: SelroToInitParam, image: ImageData): Any {
    navigator.dispatchAction(
        NavigationEvent.NavigateToZendaRio(
            ZendaRioInitParam.fromImageData(param.source, param.customEntranceInfo, image, param.preSelectedStyleId, param.topicIds)
        )
    )
    return Unit
}

/** A finished chat opens the creator with its parameters. */
fun submitZendaRioParam(backStack: BackStackManager, navigator: AppNavigator, param: ZendaRioInitParam): Any {
    navigator.dispatchAction(NavigationEvent.NavigateToZendaRio(param))
    return Unit
}
