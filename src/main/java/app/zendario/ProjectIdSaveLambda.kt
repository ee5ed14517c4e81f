/*
 * Saves a project id by delegating to the view model's saveProjectId.
 */
package app.zendario

class ProjectIdSaveLambda(
    private val viewModel: ZendaRioViewModel
) {
    suspend fun save(projectId: String) = viewModel.saveProjectId(projectId)
}
