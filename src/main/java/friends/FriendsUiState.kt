package friends

/** The friends tab state, under the name the side-effect tasks import. */
typealias FriendsUiState = app.friends.FriendsUiState
