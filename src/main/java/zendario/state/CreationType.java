/*
 * Marker type with no members; FreeCreation implements it here.
 */
package zendario.state;

public interface CreationType {
}
