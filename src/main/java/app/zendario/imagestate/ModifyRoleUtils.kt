package app.zendario.imagestate

// The role editor's read-outs that DeferredAction defers until it is invoked.

/** The name being typed for the role. */
fun `collectRoleFields$lambda$7$lambda$6`(viewModel: ModifyRoleViewModel): String = viewModel.state.value.name

/** Where the role's chosen image comes from. */
fun `collectRoleSelection$lambda$4$lambda$3`(viewModel: ModifyRoleViewModel): ImageSource = viewModel.state.value.selection
