package requests.Retrofit;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that parses the raw body by HTTP status: a 2xx body becomes T (an empty body gives
 * null), any other status parses its error body into E (null when it cannot be parsed), and a
 * transport error, or a 2xx body that is not valid JSON for T, goes to onFailureRequest.
 */
public abstract class RestResponse<T, E> implements Callback<ResponseBody> {

    private static final Gson gson = new Gson();

    private final Type dataType;
    private final Type errorType;

    public RestResponse(Type dataType, Type errorType) {
        this.dataType = dataType;
        this.errorType = errorType;
    }

    public abstract void onResponseRequest(Call<ResponseBody> call, T response);

    public abstract void onErrorRequest(Call<ResponseBody> call, E error);

    public abstract void onFailureRequest(Call<ResponseBody> call, Throwable t);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            T data;
            try {
                data = parse(response.body(), dataType);
            } catch (Exception e) {
                onFailureRequest(call, e);
                return;
            }
            onResponseRequest(call, data);
        } else {
            E error = null;
            try {
                error = parse(response.errorBody(), errorType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onErrorRequest(call, error);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onFailureRequest(call, t);
    }

    private static <X> X parse(ResponseBody body, Type type) throws Exception {
        if (body == null)
            return null;
        try {
            return gson.fromJson(body.string(), type);
        } finally {
            body.close();
        }
    }
}
