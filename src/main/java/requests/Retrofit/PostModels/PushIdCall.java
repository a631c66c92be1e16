package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of update_push_id; an empty id unregisters the device.
 */
public class PushIdCall {

    @SerializedName("push_id")
    private String pushId;

    public PushIdCall(String pushId) {
        this.pushId = pushId;
    }
}
