/*
 * Gson holder that maps the baarnameh_photo key to a single string, read and set through its
 * accessors.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaarnamehPhotoModel {

    @SerializedName("baarnameh_photo")
    @Expose
    private String baarnamehAddress;

    public String getBaarnamehAddress() {
        return baarnamehAddress;
    }

    public void setBaarnamehAddress(String baarnamehAddress) {
        this.baarnamehAddress = baarnamehAddress;
    }
}
