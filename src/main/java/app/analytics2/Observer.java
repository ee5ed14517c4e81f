/*
 * An empty interface; it declares no methods, so implementing it needs no code.
 */
package app.analytics2;

public interface Observer {
}
