/*
 * Marker interface for the guide screen; it declares no methods.
 */
package activities.DriverGuide;

public interface DriverGuideView {
}
