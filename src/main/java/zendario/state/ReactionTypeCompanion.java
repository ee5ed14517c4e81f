package zendario.state;

/** Companion object of ReactionType; it holds no members. */
public final class ReactionTypeCompanion {
    public ReactionTypeCompanion(Object marker) {
    }
}
