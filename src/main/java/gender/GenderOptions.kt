package gender

import zendario.state.Gender

/** The gender options' empty default sheet item callback. */
fun ignoreSheetItem(gender: Gender): Any = Unit
