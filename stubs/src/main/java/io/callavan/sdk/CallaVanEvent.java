// Stand-in for the CallaVan analytics SDK: an event named by its token.
package io.callavan.sdk;

public class CallaVanEvent {
    private final String token;

    public CallaVanEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
