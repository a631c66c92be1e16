/*
 * Marker interface for the terms screen; it declares no methods.
 */
package activities.DriverTerms;

public interface DriverTermsView {
}
