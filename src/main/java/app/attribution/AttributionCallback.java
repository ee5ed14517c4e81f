/*
 * Declares an empty callback interface; implementing it requires no methods.
 */
package app.attribution;

public interface AttributionCallback {
}
