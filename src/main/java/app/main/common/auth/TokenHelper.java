package app.main.common.auth;

/**
 * Turns a one-tap login token into the phone number. That exchange needs the app's own token
 * server holding the carrier credentials; none is configured for this app, so the exchange fails
 * and OneKeyLoginActivity falls back to SMS login.
 */
public class TokenHelper {

    public static String getPhoneNumber(String token) throws Exception {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("empty login token");
        }
        throw new IllegalStateException("no token server configured for one-tap login");
    }
}
