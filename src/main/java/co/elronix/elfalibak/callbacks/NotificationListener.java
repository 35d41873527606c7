/*
 * Callback for toggling one item, an item at an index, or every item at once.
 */
package co.elronix.elfalibak.callbacks;

public interface NotificationListener {
    void onItemToggled(String buttonCount, boolean isEnable);

    void onItemToggledAt(String notificationType, boolean isEnable, int index);

    void onAllToggled(boolean isEnabled);

}
