/*
 * Holds a parsed upload response that Gson fills from JSON: a numeric success flag, lists of error
 * and warning messages, and a nested photo model read from the "baarnameh_photo_url" key. Each
 * field carries @Expose, so all of them take part when Gson is built to honour only exposed
 * fields, and plain getters and setters give callers access to them.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.Fault.ErrorMessages;
import models.Fault.WarningMessages;

public class BaarnamehUploadModel {

    @Expose
    @SerializedName("success_flag")
    private int successFlag;


    /**
     * If the response has no "error_messages" key, Gson leaves this list null, so callers must
     * check it before iterating.
     */
    @Expose
    @SerializedName("error_messages")
    private ArrayList<ErrorMessages> errorMessages;

    @Expose
    @SerializedName("warning_messages")
    private ArrayList<WarningMessages> warningMessages;

    public ArrayList<WarningMessages> getWarningMessages() {
        return warningMessages;
    }

    public void setWarningMessages(ArrayList<WarningMessages> warningMessages) {
        this.warningMessages = warningMessages;
    }

    public int getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(int successFlag) {
        this.successFlag = successFlag;
    }

    public ArrayList<ErrorMessages> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(ArrayList<ErrorMessages> errorMessages) {
        this.errorMessages = errorMessages;
    }

    /**
     * The key reads as a URL, but Gson parses its value into a BaarnamehPhotoModel object, so the
     * response must carry a JSON object here rather than a plain string.
     */
    @Expose
    @SerializedName("baarnameh_photo_url")
    private BaarnamehPhotoModel baarnameh;

    public BaarnamehPhotoModel getBaarnameh() {
        return baarnameh;
    }

    public void setBaarnameh(BaarnamehPhotoModel baarnameh) {
        this.baarnameh = baarnameh;
    }
}
