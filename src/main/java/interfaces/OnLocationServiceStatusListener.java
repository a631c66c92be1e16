/*
 * Callback with two no-argument hooks: one for failure and one for when a dialog is shown.
 */
package interfaces;

public interface OnLocationServiceStatusListener {

    void onFailure();

    void onDialogShown();
}
