package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of update_profile. A null field is left out, so a call sends only the mute fields or only
 * the Sheba number.
 */
public class UpdateProfileCall {

    @SerializedName("mute_notification")
    private String mute;

    @SerializedName("cellphone_no")
    private String cellphoneNo;

    @SerializedName("mute_option")
    private String muteOption;

    @SerializedName("sheba_num")
    private String sheba;

    public UpdateProfileCall(String mute, String cellphoneNo, String muteOption, String sheba) {
        this.mute = mute;
        this.cellphoneNo = cellphoneNo;
        this.muteOption = muteOption;
        this.sheba = sheba;
    }
}
