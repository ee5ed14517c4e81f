/*
 * Declares an empty marker interface that has no methods to implement.
 */
package ui.compose.handler;

public interface ActionTarget {}
