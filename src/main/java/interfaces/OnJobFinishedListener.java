/*
 * Callback that is given a finished job's int id and a message.
 */
package interfaces;

public interface OnJobFinishedListener {
    void onJobFinished(int id, String message);
}
