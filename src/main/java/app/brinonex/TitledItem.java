/*
 * Contract for any item that can supply a title string.
 */
package app.brinonex;

public interface TitledItem {
    String getTitle();
}
