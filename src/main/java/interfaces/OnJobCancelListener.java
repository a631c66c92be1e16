/*
 * Callback that is given the int id of a cancelled job.
 */
package interfaces;

public interface OnJobCancelListener {
    void onJobCancelled(int id);
}
