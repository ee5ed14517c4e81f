/*
 * Shared data-free success case that ValneTroDeleter returns for a delete.
 */
package app.jalrarel

internal data object Success : ValneTroDeleter.DeleteOutcome()
