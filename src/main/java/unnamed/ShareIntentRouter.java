/*
 * Sends share requests to an external app through the SDK client and dispatches returned result
 * intents to one of two response handlers chosen by type. Two FrameState arrays, each holding a
 * primary and a secondary state built from the same context, are probed in order. The secondary
 * array decides whether sharing is possible and which package and label are sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ShareIntentRouter implements Client {
    public final FrameState[] primaryHandlers;
    public final FrameState[] secondaryHandlers;
    public Context context;
    /**
     * Holds only the handlers added in the constructor under keys 1 and 2, and handleIntent looks
     * up just these two keys.
     */
    public Map<Integer, BundleCallback> handlersByType;
    public ActivityHolder requestParser;
    public ActivityConfig sdkClient;

    public ShareIntentRouter(Context context, ActivityHolder requestParser, ActivityConfig sdkClient) {
        this.handlersByType = new HashMap<>(2);
        this.context = context;
        this.sdkClient = sdkClient;
        this.requestParser = requestParser;
        this.handlersByType.put(1, new ResponseHandler());
        this.handlersByType.put(2, new FallbackResponseHandler());
        this.primaryHandlers = new FrameState[]{new PrimaryFrameState(context), new SecondaryFrameState(context)};
        this.secondaryHandlers = new FrameState[]{new PrimaryFrameState(context), new SecondaryFrameState(context)};
    }

    @Override
    public boolean hasSecondaryHandler() {
        // Tests isEnabled, which differs from the isVisible check that getHandler(1) uses to
        // decide sharing.
        FrameState[] handlers = this.secondaryHandlers;
        int count = handlers.length;

        for (int i = 0; i < count; ++i) {
            FrameState handler = handlers[i];
            if (handler.isEnabled()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean shareContent(ShareRequest request) {
        // A null request, or no visible secondary state, returns false without contacting the SDK
        // client.
        if (request == null) {
            return false;
        } else if (!this.isHandlerAvailable()) {
            return false;
        }

        // getHandler(1) supplies both the package and the label. Each call returns the first
        // visible secondary state, whose existence isHandlerAvailable has just checked.
        String pkg = this.getHandler(1).getPackageName();
        return this.sdkClient.sendRequest("tiktokapi.TikTokEntryActivity", pkg, "share.SystemShareActivity", request, this.getHandler(1).getLabel(), "opensdk-oversea-external", "0.2.1.0");
    }

    @Override
    public boolean handleIntent(Intent intent, ShareResultCallback callback) {
        BundleCallback resp;
        // With no callback nothing can be reported, so false is returned silently. Every other
        // failure is reported through onErrorIntent first.
        if (callback == null) {
            return false;
        } else if (intent == null) {
            callback.onErrorIntent(intent);
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            callback.onErrorIntent(intent);
            return false;
        } else {
            // getInt gives 0 for a missing key, so 0 triggers the fallback key. For example,
            // extras with only the fallback key set to 3 yield type 3.
            int type = extras.getInt("_bytedance_params_type");
            if (type == 0) {
                type = extras.getInt("_aweme_open_sdk_params_type");
            }

            // Types 1 and 2 go to the handler under key 1. Types 3, 4 and any other value,
            // including 0 when neither key is set, go to the handler under key 2. The original
            // type is passed along in both cases.
            switch (type) {
                case 1:
                case 2:
                    return this.handlersByType.get(1).onResult(type, extras, callback);
                case 3:
                case 4:
                default:
                    resp = this.handlersByType.get(2);
                    return resp.onResult(type, extras, callback);
            }
        }
    }

    /**
     * Type 0 returns the first ready primary state and type 1 the first visible secondary state.
     * Any other type, or no match, returns null.
     */
    public final FrameState getHandler(int type) {
        FrameState handler;
        switch (type) {
            case 0:
                FrameState[] handlers = this.primaryHandlers;
                int count = handlers.length;

                for (int i = 0; i < count; ++i) {
                    handler = handlers[i];
                    if (handler.isReady()) {
                        return handler;
                    }
                }
                break;
            case 1:
                FrameState[] candidates = this.secondaryHandlers;
                int total = candidates.length;

                for (int j = 0; j < total; ++j) {
                    FrameState h = candidates[j];
                    if (h.isVisible()) {
                        return h;
                    }
                }
        }

        return null;
    }

    public boolean isHandlerAvailable() {
        return this.getHandler(1) != null;
    }
}
