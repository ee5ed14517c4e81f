@file:JvmName("GenderSelectionSingletons")

package zendario.dialog

internal fun emptySheetAction(): Any = Unit
