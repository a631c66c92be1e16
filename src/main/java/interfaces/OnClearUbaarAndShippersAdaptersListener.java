/*
 * Callback with a single no-argument clear action that implementers handle.
 */
package interfaces;

public interface OnClearUbaarAndShippersAdaptersListener {

    void clear();
}
