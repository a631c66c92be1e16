/*
 * Declares the server endpoints as one Retrofit interface. APIGenerator binds it to a base URL and
 * the token headers, and Gson turns the PostModels bodies into JSON. Each call returns the raw
 * body, which the caller hands to a RestResponse together with the model types to parse into.
 */
package requests.Retrofit;

import okhttp3.ResponseBody;

import requests.Retrofit.PostModels.ActiveOrderCall;
import requests.Retrofit.PostModels.ActiveOrderCallLocLess;
import requests.Retrofit.PostModels.AddDriverCall;
import requests.Retrofit.PostModels.ApplyDualOrder;
import requests.Retrofit.PostModels.ApplyOrder;
import requests.Retrofit.PostModels.BalanceCall;
import requests.Retrofit.PostModels.ChargeCall;
import requests.Retrofit.PostModels.LocationCall;
import requests.Retrofit.PostModels.LoginCall;
import requests.Retrofit.PostModels.MyOrderCall;
import requests.Retrofit.PostModels.OrderDetailsCall;
import requests.Retrofit.PostModels.PushIdCall;
import requests.Retrofit.PostModels.ReferralCall;
import requests.Retrofit.PostModels.TaskRequestBody;
import requests.Retrofit.PostModels.UpdateOrderStatusCall;
import requests.Retrofit.PostModels.UpdateProfileCall;
import requests.Retrofit.PostModels.VerifyCall;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds only the nested Apis interface.
 */
public class APIs {

    /**
     * Every path is relative to the base the service was created with (APIGenerator), so
     * fetchOrderDetail works against both the old and the new API. Responses come back raw and are
     * parsed by RestResponse.
     */
    public interface Apis {

        @POST("login")
        Call<ResponseBody> login(@Body LoginCall body);

        @POST("verify")
        Call<ResponseBody> verify(@Body VerifyCall body);

        /**
         * The caller AddDriverReq builds this service with the temporary token, since the driver
         * has no user token yet.
         */
        @POST("add_driver")
        Call<ResponseBody> addDriver(@Body AddDriverCall body);

        @POST("update_push_id")
        Call<ResponseBody> updatePushID(@Body PushIdCall body);

        @POST("update_profile")
        Call<ResponseBody> updateProfile(@Body UpdateProfileCall body);

        @POST("get_my_orders")
        Call<ResponseBody> getMyOrders(@Body MyOrderCall body);

        /**
         * The body's delivery code is null except when a confirmation code is sent, and then it is
         * left out.
         */
        @POST("update_order_status")
        Call<ResponseBody> updateOrderStatus(@Body UpdateOrderStatusCall body);

        @POST("fetch_order_detail")
        Call<ResponseBody> fetchOrderDetail(@Body OrderDetailsCall body);

        /**
         * A null location is left out of the query.
         */
        @GET("fetch_new_active_order")
        Call<ResponseBody> fetchNewActiveOrder(@Query("location") String location,
                                               @Query("offset") Integer offset,
                                               @Query("count") int count,
                                               @Query("filter") String filter);

        /**
         * Two overloads share this path, and Retrofit picks one by the body type. This one sends
         * lng and lat.
         */
        @POST("fetch_bundle_order")
        Call<ResponseBody> fetchBundleOrder(@Body ActiveOrderCall body);

        /**
         * The body has no lng or lat keys at all, so the server gets no position, not a zero one.
         */
        @POST("fetch_bundle_order")
        Call<ResponseBody> fetchBundleOrder(@Body ActiveOrderCallLocLess body);

        @POST("apply_order")
        Call<ResponseBody> applyOrder(@Body ApplyOrder body);

        /**
         * orderCode is substituted into the URL path and encoded by Retrofit, while the price and
         * note travel in the body.
         */
        @POST("apply_quote_order/{order_code}")
        Call<ResponseBody> applyQuoteOrder(@Path("order_code") String orderCode, @Body TaskRequestBody body);

        @POST("apply_bundle_order")
        Call<ResponseBody> applyBundleOrder(@Body ApplyDualOrder body);

        /**
         * Sends no body; only the headers added by APIGenerator go with it. The same holds for
         * cashout, driver_club and customer_intro.
         */
        @POST("driver_order_demand")
        Call<ResponseBody> driverOrderDemand();

        @POST("post_referral")
        Call<ResponseBody> postReferral(@Body ReferralCall body);

        @GET("referral_list")
        Call<ResponseBody> getReferralList();

        @POST("cashout")
        Call<ResponseBody> cashout();

        @POST("charge_account")
        Call<ResponseBody> chargeAccount(@Body ChargeCall body);

        /**
         * Paged by BalanceCall's count and offset. A later page is fetched by raising offset.
         */
        @POST("get_transaction")
        Call<ResponseBody> getTransaction(@Body BalanceCall body);

        @GET("dictionary")
        Call<ResponseBody> getDictionary();

        /**
         * Read as ProfilePostModel (user_data as UserData) and as ProfileGetModel (user_data as
         * GamificationData).
         */
        @POST("get_profile")
        Call<ResponseBody> getProfile();

        @POST("driver_club")
        Call<ResponseBody> getDriverClub();

        @POST("customer_intro")
        Call<ResponseBody> getCustomerIntro();

        @GET("config")
        Call<ResponseBody> getConfig();

        /**
         * Sends every stored location row in one batch, built by LocationCall.
         */
        @POST("update_location")
        Call<ResponseBody> updateLocation(@Body LocationCall body);
    }
}
