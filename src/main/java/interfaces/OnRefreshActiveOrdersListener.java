/*
 * Callback with a single no-argument refresh hook.
 */
package interfaces;

public interface OnRefreshActiveOrdersListener {
    void refresh();
}
