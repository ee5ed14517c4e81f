package zendario.state;

/** Companion object of InputMode; it holds no members. */
public final class InputModeCompanion {
    public InputModeCompanion(Object marker) {
    }
}
