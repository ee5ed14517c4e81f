/*
 * Marker interface with no methods; StepCallbackWrapper stores one and passes it to both selection
 * handlers.
 */
package zendario.widget;

public interface SelectionSource {

}
