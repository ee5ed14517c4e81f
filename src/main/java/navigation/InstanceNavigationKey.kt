package navigation

/**
 * A key whose screen reads its init param from NavigationState under [instanceId].
 */
interface InstanceNavigationKey : DeepLinkContext {
    val instanceId: String
}
