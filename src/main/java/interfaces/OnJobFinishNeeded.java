/*
 * Callback asked to make a finish request for an order code and a destination address.
 */
package interfaces;

public interface OnJobFinishNeeded {
    void doFinishRequest(
            String orderCode,
            String destAddress
    );
}
