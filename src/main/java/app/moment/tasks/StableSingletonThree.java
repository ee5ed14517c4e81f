/*
 * Stateless UiState value exposed through the shared INSTANCE field.
 */
package app.moment.tasks;

import state.UiState;

public final class StableSingletonThree implements UiState {
    
    public static final int $stable = 0;
    public static final StableSingletonThree INSTANCE = new StableSingletonThree();
}
