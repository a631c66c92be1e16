package requests.Retrofit;

/**
 * Base of the responses of the old configuration API (ForceUpdateModel). It declares no keys of its
 * own, so the subclass keys stay free.
 */
public class OldAPIBaseResponse {
}
