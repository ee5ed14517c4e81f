package app.zendario.imagestate

import com.callelor.moment.home.page.data.ImageData

// The role draft's parts that DeferredAction defers until it is invoked.

/** The image chosen for the role. */
fun `buildRoleDraft$lambda$2`(viewModel: ModifyRoleViewModel): ImageData = viewModel.state.value.roleImage

/** The role's saved images. */
fun `buildRoleSummary$lambda$2`(viewModel: ModifyRoleViewModel): List<ImageData> = viewModel.state.value.savedImages
