package push

/**
 * The push log bridge as [PushStatsReporter] holds it: while one is set, push SDK feedback is
 * sent.
 */
interface PushProxy
