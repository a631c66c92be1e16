package requests.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import util.HelperFunctions;
import util.MyVariables;

/**
 * Builds the Retrofit services. Every call carries the app token (X-App-Token) and the user token
 * (X-User-Token). The tokens are read when the service is created, so a call enqueued just before
 * the preferences are cleared still carries them. Null body fields are left out of the JSON.
 */
public class APIGenerator {

    private static final OkHttpClient baseClient = new OkHttpClient();

    private static final Gson gson = new Gson();

    /**
     * Old API base with the user token.
     */
    public static <S> S createApiAuthentication(Class<S> serviceClass) {
        return createApiAuthentication(serviceClass, false);
    }

    /**
     * Old API base; with useTemp the temporary token of a driver in the middle of signing up is
     * sent instead of the user token.
     */
    public static <S> S createApiAuthentication(Class<S> serviceClass, boolean useTemp) {
        String userToken = useTemp ? MyVariables.getTempUserToken() : MyVariables.getUserToken();
        return create(serviceClass, HelperFunctions.getBaseUrl(), userToken);
    }

    /**
     * New API base with the user token.
     */
    public static <S> S createNewApiAuthentication(Class<S> serviceClass) {
        return create(serviceClass, HelperFunctions.getNewBaseUrl(), MyVariables.getUserToken());
    }

    private static <S> S create(Class<S> serviceClass, String baseUrl, final String userToken) {
        final String appToken = MyVariables.TOKEN;
        OkHttpClient client = baseClient.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder().header("X-App-Token", appToken);
            if (userToken != null)
                request.header("X-User-Token", userToken);
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(serviceClass);
    }
}
