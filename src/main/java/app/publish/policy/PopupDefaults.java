/*
 * Fixed defaults that ignore the spec: every spec, even null, gets MODAL and non-persistent.
 */
package app.publish.policy;

public abstract class PopupDefaults {

    public static PopupType defaultPopupType(TaskSpec spec) {
        return PopupType.MODAL;
    }

    public static boolean isPersistent(TaskSpec spec) {
        return false;
    }
}
