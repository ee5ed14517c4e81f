package zendario.widget;

/** Companion object of PermissionLevel; it holds no members. */
public final class PermissionLevelCompanion {
    public PermissionLevelCompanion(Object marker) {
    }
}
