/*
 * Adapter that exposes an Analytics instance through the Module interface. Every method passes its
 * arguments unchanged to the same-named method on the held delegate and returns that method's
 * result. It adds no checks, caching or conversion of its own, so any behaviour on null or unusual
 * input is whatever the delegate does.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public final class AppMeasurementDelegate implements Module {
    /**
     * Set once in the constructor and used by every method, so a null passed there only shows up
     * as a NullPointerException on the first forwarded call.
     */
    public final Analytics delegate;

    public AppMeasurementDelegate(Analytics analytics) {
        this.delegate = analytics;
    }

    @Override
    @Nullable
    public final String getCachedAppInstanceId() {
        return delegate.getCachedAppInstanceId();
    }

    @Override
    public final List getConditionalUserProperties(@Nullable String str, @Nullable String str2) {
        return delegate.getConditionalUserProperties(str, str2);
    }

    @Override
    @Nullable
    public final String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    public final long generateEventId() {
        return delegate.generateEventId();
    }

    @Override
    @Nullable
    public final String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    @Override
    @Nullable
    public final String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public final int getMaxUserProperties(String str) {
        return delegate.getMaxUserProperties(str);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        delegate.logEvent(str, str2, bundle);
    }

    @Override
    public final void registerListener(OnEventListener listener) {
        delegate.registerListener(listener);
    }

    @Override
    public final void setConditionalProperty(String str, @Nullable String str2, @Nullable Bundle bundle) {
        delegate.setConditionalProperty(str, str2, bundle);
    }

    @Override
    public final void setUserId(String str) {
        delegate.setUserId(str);
    }

    @Override
    public final void setConsent(Bundle bundle) {
        delegate.setConsent(bundle);
    }

    @Override
    public final void setSessionId(String str) {
        delegate.setSessionId(str);
    }

    @Override
    public final void unregisterListener(OnEventListener listener) {
        delegate.unregisterListener(listener);
    }

    @Override
    public final Map getUserProperties(@Nullable String str, @Nullable String str2, boolean z) {
        // The boolean flag is passed through untouched, and its meaning is defined by the
        // delegate.
        return delegate.getUserProperties(str, str2, z);
    }
}
