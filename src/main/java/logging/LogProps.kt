package logging

/*
 * Property forms: reading `value.logE` writes the value (a throwable with its stack trace) under
 * Logger2.TAG.
 */

val Any?.logI: Unit
    get() = Logger2.getLogI(this)

val Any?.logE: Unit
    get() = Logger2.getLogE(this)

val Any?.logWTF: Unit
    get() = Logger2.getLogWTF(this)
