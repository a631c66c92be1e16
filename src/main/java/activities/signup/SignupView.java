/*
 * Declares a view contract with field-specific error setters, network and server error displays,
 * keyboard dismissal and progress show/hide. SignUpActivity has several methods with the same
 * names but does not implement this interface.
 */
package activities.signup;

public interface SignupView {
    void setMobileError(int resource);

    void showNetworkError();

    void showSmsDialog();

    /**
     * The two overloads take either ready-made text or a string resource id.
     */
    void showServerError(String msg);

    void showServerError(int resource);

    void setFirstNameError();

    void setLastNameError();

    void setCityOfResindenceError();

    void setVehicleTypeError();

    void setVehicleFeatureError();

    void setLengthError();

    void setWidthError();

    void setHeightError();

    void showTermsError();

    void dismissKeyboard();

    void showProgress();

    void hideProgress();
}
