/*
 * Callback that reports a new data size as an int.
 */
package interfaces;

public interface OnDataSizeChangedListener {

    void onDataSizeChanged(int size);
}
