package zendario.state

/**
 * 不含成员的空类，与 [CtorAccessMarker] 相互独立。
 */
@Suppress("unused")
class CtorAccessMarkerAlt private constructor()
