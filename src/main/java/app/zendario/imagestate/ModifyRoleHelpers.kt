package app.zendario.imagestate

import com.callelor.moment.home.page.data.ImageData

// The role draft's parts that DeferredAction defers until it is invoked.

/** The image chosen for the role. */
fun chosenRoleImage(viewModel: ModifyRoleViewModel): ImageData = viewModel.state.value.roleImage

/** The role's saved images. */
fun savedRoleImages(viewModel: ModifyRoleViewModel): List<ImageData> = viewModel.state.value.savedImages
