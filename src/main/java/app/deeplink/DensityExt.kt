package app.deeplink

/** This many dp in px, with the device display density. */
val Number.dp2px: Float
    get() = DensityUtils.getDp2px(this)

/** This many px in dp, with the device display density. */
val Number.px2dp: Float
    get() = DensityUtils.getPx2dp(this)
