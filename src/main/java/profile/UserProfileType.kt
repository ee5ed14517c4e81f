package profile

/** Whose profile is shown, under the name the side-effect tasks import. */
typealias UserProfileType = app.profile.OwnershipType
