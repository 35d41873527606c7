/*
 * Callback contract reporting an enabled-state change or a cancellation to its implementer.
 */
package co.elronix.elfalibak.callbacks;

public interface ActionListener {
    void onEnabledChanged(boolean isEnabled);

    void onCancelled();
}
