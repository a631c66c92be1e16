/*
 * Implements SignupPresenter with an empty class body, so it adds no behavior.
 */
package activities.signup;

public class SignupPresenterImpl implements SignupPresenter {
}
