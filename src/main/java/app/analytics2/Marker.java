/*
 * An empty interface; it declares no methods, so implementing it adds no behaviour.
 */
package app.analytics2;

public interface Marker {
}
