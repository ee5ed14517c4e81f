/*
 * Declares an empty interface; implementers gain no methods from it.
 */
package okhttp3;

public interface bd_2 {
}
