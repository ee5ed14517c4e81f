package app.jalrarel

/** The role editor's repository: the risk check of a role's name and image (POST users/risks). */
class StableHolderB {
    internal suspend fun judgeRisk(text: String?, projectId: String?, imageUrl: String, localProjectId: String): RiskCheckResult =
        JudgeRiskLambda(text, projectId, imageUrl, localProjectId)()
}
