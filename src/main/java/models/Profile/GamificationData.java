/*
 * Holds the referral texts, titles, SMS templates, download link and credit details shown for
 * gamification, in separate driver and user variants. Gson fills the @Expose fields, matching each
 * JSON key exactly as written in @SerializedName, and ObjectBox stores the same object as an
 * entity keyed by id. One instance therefore serves both as parsed response data and as a stored
 * row.
 */
package models.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class GamificationData {
    /**
     * ObjectBox primary key. GamificationDataCursor.put passes it to the store and writes the
     * assigned id back here, so a value of 0 marks an object that has not been stored yet.
     */
    @Id
    public long id;

    /**
     * A key missing from the JSON leaves the field null, and the cursor then stores the property
     * as absent rather than as empty text.
     */
    @Expose
    @SerializedName("referal_code")
    private String referralCode;

    /**
     * Driver and user variants come in pairs: driverTextIntro/userTextIntro, driverSMS/userSMS,
     * mainTitle/userMainTitle and creditDetail/userCreditDetail. Only referralCode and
     * downloadLink have no user counterpart.
     */
    @Expose
    @SerializedName("referal_text_message_app_intro")
    private String driverTextIntro;

    @Expose
    @SerializedName("user_referal_text_message_app_intro")
    private String userTextIntro;

    @Expose
    @SerializedName("referal_text_sms_template")
    private String driverSMS;

    @Expose
    @SerializedName("user_referal_text_sms_template")
    private String userSMS;

    @Expose
    @SerializedName("referal_text_main_gamification_title")
    private String mainTitle;

    @Expose
    @SerializedName("user_referal_text_main_gamification_title")
    private String userMainTitle;

    @Expose
    @SerializedName("download_link")
    private String downloadLink;

    @Expose
    @SerializedName("referal_credit_detail")
    private String creditDetail;

    @Expose
    @SerializedName("user_referal_credit_detail")
    private String userCreditDetail;

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getDriverTextIntro() {
        return driverTextIntro;
    }

    public void setDriverTextIntro(String driverTextIntro) {
        this.driverTextIntro = driverTextIntro;
    }

    public String getDriverSMS() {
        return driverSMS;
    }

    public void setDriverSMS(String driverSMS) {
        this.driverSMS = driverSMS;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getCreditDetail() {
        return creditDetail;
    }

    public void setCreditDetail(String creditDetail) {
        this.creditDetail = creditDetail;
    }


    public String getUserTextIntro() {
        return userTextIntro;
    }

    public void setUserTextIntro(String userTextIntro) {
        this.userTextIntro = userTextIntro;
    }

    public String getUserSMS() {
        return userSMS;
    }

    public void setUserSMS(String userSMS) {
        this.userSMS = userSMS;
    }

    public String getUserMainTitle() {
        return userMainTitle;
    }

    public void setUserMainTitle(String userMainTitle) {
        this.userMainTitle = userMainTitle;
    }

    public String getUserCreditDetail() {
        return userCreditDetail;
    }

    public void setUserCreditDetail(String userCreditDetail) {
        this.userCreditDetail = userCreditDetail;
    }

}
