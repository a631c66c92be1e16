/*
 * Sends add_driver on the old base using the temporary sign-up token and reports the outcome
 * through one CallbackForAddDriver. Chosen labels are turned into dictionary keys by
 * HelperFunctions before the body is built. RestResponse then sends the reply to one of three
 * overrides: success, error body or failure. Each override calls onHttpResponse once.
 */
package requests;

import android.content.Context;

import models.Profile.ProfileGetModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.PostModels.AddDriverCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;

/**
 * Registers a new driver with the temporary token (add_driver). Used by the older sign-up step,
 * which sends no national code, invite code or referral id. Success and error bodies are both read
 * as ProfileGetModel; a transport failure reports null.
 */
public class AddDriverReq {

    /**
     * success is true only for a 2xx reply. response is null for an empty 2xx body, an unreadable
     * error body or a transport failure.
     */
    public interface CallbackForAddDriver {
        void onHttpResponse(Boolean success, ProfileGetModel response);
    }

    /**
     * carType is used twice: it is sent raw as vehicle_type and also, with loadType, picks the
     * load_type key. callback is called without a null check, so it must not be null.
     */
    public static void addDriver(Context context, String firstName, String lastName, String phoneNo,
                                 String carType, String modelName, String loadType, String suspType,
                                 final CallbackForAddDriver callback) {
        // The true flag selects the temporary token. The national code, invite code and referral
        // id are null, so they are left out of the JSON.
        APIGenerator.createApiAuthentication(APIs.Apis.class, true).addDriver(new AddDriverCall(
                firstName, lastName, null, null, phoneNo, carType,
                HelperFunctions.fetchKhavar(context, modelName),
                HelperFunctions.fetchSuspension(context, suspType),
                HelperFunctions.fetchType(context, carType, loadType), null))
                .enqueue(new RestResponse<ProfileGetModel, ProfileGetModel>(ProfileGetModel.class, ProfileGetModel.class) {
                    @Override
                    public void onResponseRequest(Call<ResponseBody> call, ProfileGetModel response) {
                        callback.onHttpResponse(true, response);
                    }

                    @Override
                    public void onErrorRequest(Call<ResponseBody> call, ProfileGetModel error) {
                        // error is null when the error body cannot be parsed as ProfileGetModel.
                        callback.onHttpResponse(false, error);
                    }

                    @Override
                    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                        // Also reached when a 2xx body is not valid JSON for ProfileGetModel, so
                        // the caller sees false and null in both cases.
                        callback.onHttpResponse(false, null);
                    }
                });
    }
}
