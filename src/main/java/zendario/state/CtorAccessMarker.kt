package zendario.state

/**
 * 不含成员的空类。
 */
@Suppress("unused")
class CtorAccessMarker private constructor()
