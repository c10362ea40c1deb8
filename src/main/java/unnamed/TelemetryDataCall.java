/*
 * Remote call that logs its stored TelemetryData through the connected telemetry service, then
 * completes the reporter with a null result. The result is set only after log returns, so a
 * RemoteException from log leaves it unset and propagates to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryDataCall implements RemoteCall
{
    public final TelemetryData telemetryData;
    
    @Override
    public final void execute(final Object o, final Object o2) throws RemoteException {
        final TelemetryData telemetryData = this.telemetryData;
        final ClientService client = (TelemetryServiceClient)o;
        final ErrorReporter reporter = (ErrorReporter)o2;
        final int flags = TelemetryLoggingClient.FLAGS;
        ((TelemetryService)client.getService()).log(telemetryData);
        reporter.setResult(null);
    }
    
    public TelemetryDataCall(final TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }
}
