/*
 * Single-method contract for items that expose a String label.
 */
package app.chat.message;

public interface Labeled {


    String label();


}
