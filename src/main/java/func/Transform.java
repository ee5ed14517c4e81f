/*
 * Single-method function type mapping one Object to another Object.
 */
package func;

public interface Transform {
   Object invoke(Object value);
}
