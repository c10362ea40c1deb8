/*
 * Carries mini-game jump details and moves them through an Android Bundle as one JSON string under
 * a fixed key, using Gson in both directions.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MicroAppInfo {
    /**
     * 跳转的小游戏appID
     */
    @JsonName("appId")
    private String appId;
    /**
     * 点击后跳转些游戏之后显示的标题
     */
    @JsonName("appTitle")
    private String appTitle;
    /**
     * 引流图文信息
     */
    @JsonName("description")
    private String description;
    /**
     * 拉起的url
     */
    @JsonName("appUrl")
    private String appUrl;

    /**
     * Returns null for a null bundle, an absent or empty value, or JSON that Gson rejects; the
     * stack trace is printed and not rethrown.
     */
    public static MicroAppInfo fromBundle(Bundle bundle) {
        if(bundle == null)
            return null;

        String temp = bundle.getString("_aweme_open_sdk_params_micro_app_info");
        MicroAppInfo microAppInfo = null;
        try {
            if(!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                microAppInfo = gson.fromJson(temp, MicroAppInfo.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return microAppInfo;
    }

    public void toBundle(Bundle bundle) {
        // A null bundle is ignored; otherwise any existing value under the key is replaced.
        if(bundle == null)
            return;

        Gson gson = new Gson();
        bundle.putString("_aweme_open_sdk_params_micro_app_info", gson.toJson(this));
    }
}
