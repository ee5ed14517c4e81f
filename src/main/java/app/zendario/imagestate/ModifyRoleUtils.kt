package app.zendario.imagestate

// The role editor's read-outs that DeferredAction defers until it is invoked.

/** The name being typed for the role. */
fun typedRoleName(viewModel: ModifyRoleViewModel): String = viewModel.state.value.name

/** Where the role's chosen image comes from. */
fun roleImageSource(viewModel: ModifyRoleViewModel): ImageSource = viewModel.state.value.selection
