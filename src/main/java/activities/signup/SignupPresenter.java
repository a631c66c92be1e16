/*
 * Declares an interface in the sign-up package that has no methods.
 */
package activities.signup;

public interface SignupPresenter {
}
