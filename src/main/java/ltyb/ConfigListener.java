package ltyb;

/**
 * Receives per-key change notices plus a separate reset signal.
 */
public interface ConfigListener {
   void notifyChange(String key, boolean isValueChanged);

   void onReset();
}
