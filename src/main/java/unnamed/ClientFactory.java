/*
 * Holds one process-wide API configuration and builds clients from it, so setConfig must succeed
 * before createClient returns anything but null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

public class ClientFactory {

    public static ApiConfig config;

    /**
     * Accepts the config only when it is non-null and has a non-empty apiKey; otherwise the
     * previous config stays and false is returned.
     */
    public static boolean setConfig(ApiConfig _config) {
        if (_config != null && !TextUtils.isEmpty(_config.apiKey)) {
            config = _config;
            return true;
        }
        return false;
    }

    public static Client createClient(Activity activityHost) {
        if (config == null) {
            return null;
        }
        PopupFactory popupFactory = new PopupFactory(activityHost, config.apiKey);
        ActivityHolder activityHolder = new ActivityHolder(activityHost, config.apiKey);
        return new ShareIntentRouter(activityHost, activityHolder, popupFactory);
    }
}
