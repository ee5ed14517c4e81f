/*
 * Runs one of two actions picked by id: id 1 calls the static PlayerState.prepare, and every other
 * id, 0 included, closes the captured player state.
 */
package points2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PointsAction implements Function0 {
    public final int id;
    public final PlayerState playerState;

    /**
     * Takes the state first and the id second.
     */
    public PointsAction(PlayerState playerState, int i) {
        this.id = i;
        this.playerState = playerState;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                this.playerState.close();
                return Unit.INSTANCE;
            case 1:
                // This is a static call, so the captured state is not touched for id 1.
                PlayerState.prepare();
                return Unit.INSTANCE;
            default:
                this.playerState.close();
                return Unit.INSTANCE;
        }
    }
}
