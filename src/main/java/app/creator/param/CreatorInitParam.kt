/*
 * Common base for the creator parameter classes in this package.
 */
package app.creator.param

import app.model.BaseInitParam

abstract class CreatorInitParam(
    private val source: String,
    private val customEntranceInfo: CustomEntranceInfo,
) : BaseInitParam(source)
