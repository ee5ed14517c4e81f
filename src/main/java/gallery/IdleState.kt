/*
 * The state an AlbumFolder's cover starts in, before loading succeeds or fails.
 */
package gallery

object IdleState : ImageLoadState()
