package volley;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit service for the waybill photo upload. Its Retrofit has no converter, so every argument
 * is a header, a query or a ready multipart part ("baarnameh_photo").
 */
public interface PostImage {

    @Multipart
    @POST("upload_barnameh")
    Call<ResponseBody> uploadBarnameh(@Header("X-App-Token") String appToken,
                                      @Header("X-User-Token") String userToken,
                                      @Query("order_code") String orderCode,
                                      @Part MultipartBody.Part photo);
}
