package ltyb;

/**
 * Receives per-key change notices plus a separate reset signal.
 */
public interface ConfigListener {
   void notifyChange(String key, boolean isValueChanged);

   void onReset();

   /** The text this listener holds for its caller; a listener that keeps none returns null. */
   default String takeResult() {
      return null;
   }
}
