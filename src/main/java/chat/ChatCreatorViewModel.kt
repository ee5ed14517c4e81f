package chat

/**
 * The creator chat's view model type, as the app's singletons name it. It has no members of its
 * own.
 */
interface ChatCreatorViewModel
