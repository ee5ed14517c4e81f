package app.profile

/** The signed-in user's own profile page runs the same view model as any profile. */
typealias MineProfileViewModel = UserProfileViewModel
