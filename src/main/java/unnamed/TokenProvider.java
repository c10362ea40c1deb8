package unnamed;

import com.alibaba.sdk.android.oss.ClientException;

public abstract class TokenProvider implements CredentialProvider {

    public volatile SecurityToken token;

    @Override
    public abstract SecurityToken fetchToken() throws ClientException;

    // Fetches a new token when none is cached or the cached one expires within five minutes.
    public synchronized SecurityToken getToken() throws ClientException {
        // Expiration is in seconds. With expiration 1000 the token is refreshed once the clock
        // passes 700, five minutes early. The lock allows only one fetch at a time.
        if (token == null || ServerClock.currentTimeMillis() / 1000L > token.getExpiration() - 5 * 60) {
            if (token != null) {
                SdkLog.debug("token expired! current time: " + ServerClock.currentTimeMillis() / 1000L + " token expired: " + token.getExpiration());
            }
            // If fetchToken throws ClientException, the old token stays in place.
            token = fetchToken();
        }
        return token;
    }

}
