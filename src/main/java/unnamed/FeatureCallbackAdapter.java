/*
 * ApiCall that passes features, an auto-resolve flag and an int to its base class, and runs the
 * call held by its builder.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

public final class FeatureCallbackAdapter extends ApiCall {
    public final ApiCall.Builder delegate;

    public FeatureCallbackAdapter(ApiCall.Builder builder, Feature[] featureArr, boolean z, int i) {
        super(featureArr, z, i);
        this.delegate = builder;
    }

    @Override
    public final void execute(Api.AnyClient client, ErrorReporter iErrorReporter) throws RemoteException {
        // Looks up the builder's call again on every execution.
        ApiCall.Builder.getCall(this.delegate).accept(client, iErrorReporter);
    }
}
