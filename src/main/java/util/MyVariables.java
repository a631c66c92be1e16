package util;

/**
 * Tokens and numbers shared by the whole app. The tokens live in App.SP, so logout (which clears
 * App.SP) signs the driver out.
 */
public class MyVariables {

    /**
     * Support line dialled from the job-limit and waybill sheets, and MyCallDialog's default when
     * the config gave no support_phone.
     */
    public static final String SUPPORT_PHONE = "02100000000";

    /**
     * App key sent with every request (X-App-Token) next to the user token.
     */
    public static final String TOKEN = "ubaar-driver-android";

    private static final String USER_TOKEN = "user_token";
    private static final String TEMP_USER_TOKEN = "temp_user_token";
    private static final String PHONE_NUM = "phone_num";

    /**
     * Never null: "" when signed out. Longer than 2 characters means signed in.
     */
    public static String getUserToken() {
        return App.SP.getString(USER_TOKEN, "");
    }

    public static void setUserToken(String token) {
        App.SP.edit().putString(USER_TOKEN, token).apply();
    }

    /**
     * Token of a potential driver in the middle of signing up; "" when there is none.
     */
    public static String getTempUserToken() {
        return App.SP.getString(TEMP_USER_TOKEN, "");
    }

    /**
     * null removes it.
     */
    public static void setTempUserToken(String token) {
        App.SP.edit().putString(TEMP_USER_TOKEN, token).apply();
    }

    /**
     * The number the SMS code was sent to.
     */
    public static String getPhoneNum() {
        return App.SP.getString(PHONE_NUM, "");
    }

    public static void setPhoneNum(String phoneNum) {
        App.SP.edit().putString(PHONE_NUM, phoneNum).apply();
    }
}
