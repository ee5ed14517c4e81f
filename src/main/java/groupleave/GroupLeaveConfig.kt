package groupleave

/** The group-leave settings a story card's picture callbacks carry; no setting is read yet. */
class GroupLeaveConfig
