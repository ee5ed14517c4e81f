package recharge

/** Where the recharge panel was opened from, as the creator chat builds it. */
typealias RechargeTrackParam = detail.DetailState
