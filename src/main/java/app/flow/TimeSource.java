/*
 * Marker interface with no members; the collectors cast emitted values to it before invoking their
 * actions.
 */
package app.flow;

public interface TimeSource {
}
