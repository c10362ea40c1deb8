/*
 * Wraps a remote call so it can run against a client and report its outcome through a completer:
 * execute invokes the call, remote errors other than DeadObjectException become a Status that the
 * converter turns into a result for completer.new__3, and runtime exceptions or fail() pass the
 * exception itself to completer.new__3.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class FeatureApiCall extends FeatureCheckingCall {
  public final vk0 remoteCall;
  public final wk0 completer;
  public final ResultConverter converter;

  public FeatureApiCall(
      int type,
      vk0 remoteCall,
      wk0 completer,
      ResultConverter converter) {
    super(type);

    this.completer = completer;
    this.remoteCall = remoteCall;
    this.converter = converter;
    // Type 2 is rejected whenever remoteCall.for__3() is true; isSupported reports that same flag.
    if (type == 2 && remoteCall.for__3()) {
      throw new IllegalArgumentException(
          "Best-effort write calls cannot pass methods that should auto-resolve missing features.");
    }
  }

  @Nullable
  @Override
  public final Feature[] getAvailableFeatures(RequestRecord requestRecord) {
    return remoteCall.try__3();
  }

  @Override
  public final boolean isSupported(RequestRecord requestRecord) {
    return remoteCall.for__3();
  }

  @Override
  public final void execute(RequestRecord requestRecord) throws DeadObjectException {
    try {
      remoteCall.if__3(requestRecord.getClient(), completer);
    } catch (DeadObjectException e) {
      throw e;
    } catch (RemoteException e) {
      onStatus(ApiCall.statusFromException(e));
    } catch (RuntimeException e) {
      completer.new__3(e);
    }
  }

  @Override
  public final void fail(@NonNull Exception exception) {
    completer.new__3(exception);
  }

  @Override
  public final void complete(@NonNull CompletionNotifier notifier, boolean success) {
    notifier.notifyCompletion(completer, success);
  }

  @Override
  public final void onStatus(@NonNull Status status) {
    completer.new__3(converter.convert(status));
  }
}
