/*
 * Declares an empty class that has no members beyond its implicit no-argument constructor.
 */
package zendario.widget

class DefaultConstructorHolder
