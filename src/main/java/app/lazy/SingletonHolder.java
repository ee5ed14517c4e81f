/*
 * A single shared ChatCreatorViewModel implementation with no fields, created once when the class
 * loads and reached through INSTANCE.
 */
package app.lazy;

import chat.ChatCreatorViewModel;

public final class SingletonHolder implements ChatCreatorViewModel {
    public static final SingletonHolder INSTANCE;
    public static final int $stable = 0;

    static {
        INSTANCE = new SingletonHolder();
    }
}
