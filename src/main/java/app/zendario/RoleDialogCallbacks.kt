package app.zendario

import androidx.compose.runtime.MutableState
import app.story.model.StoryType
import app.zendario.imagestate.ModifyRoleData
import com.callelor.moment.home.page.data.ImageData

/** The role dialog's picked image is taken out: the role keeps no crop result of it. */
fun onImageRemoved(viewModel: ZendaRioViewModel, roleData: ModifyRoleData, image: ImageData): Any {
    if (roleData.baseImageCropResult == image) viewModel.roleData.value = roleData.copy(baseImageCropResult = null)
    return Unit
}

/** The page slider reached its end: the creator shows [storyType]. */
fun onSliderChanged(storyType: StoryType, viewModel: ZendaRioViewModel, fraction: Float): Any {
    if (fraction >= 1f) viewModel.setStoryType(storyType)
    return Unit
}

/** The menu opened or closed: [menuState] holds whether it is open. */
fun onMenuToggled(viewModel: ZendaRioViewModel, menuState: MutableState<Any?>, expanded: Boolean): Any {
    menuState.value = expanded
    return Unit
}
