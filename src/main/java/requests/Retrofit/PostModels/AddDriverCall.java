/*
 * Holds one driver registration. Gson writes it under the server's snake_case keys and leaves null
 * fields out of the JSON.
 */
package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of add_driver. model, suspension and loadType are the dictionary keys of the chosen labels.
 */
public class AddDriverCall {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("melli_code")
    private String melliCode;

    @SerializedName("invite_code")
    private String inviteCode;

    @SerializedName("cellphone_no")
    private String phoneNo;

    @SerializedName("vehicle_type")
    private String carType;

    @SerializedName("vehicle_model")
    private String model;

    @SerializedName("suspension_type")
    private String suspension;

    @SerializedName("load_type")
    private String loadType;

    @SerializedName("referral_id")
    private String referralId;

    /**
     * melliCode and inviteCode sit between the names and the phone, and referralId comes last.
     * AddDriverReq passes null for all three. carType is the raw label, while model, suspension
     * and loadType must already be dictionary keys.
     */
    public AddDriverCall(String firstName, String lastName, String melliCode, String inviteCode, String phoneNo, String carType, String model, String suspension, String loadType, String referralId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.melliCode = melliCode;
        this.inviteCode = inviteCode;
        this.phoneNo = phoneNo;
        this.carType = carType;
        this.model = model;
        this.suspension = suspension;
        this.loadType = loadType;
        this.referralId = referralId;
    }
}
