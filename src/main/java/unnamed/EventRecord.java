package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;

public final class EventRecord {

    /**
     * The source where the associated event came from.
     */
    @NonNull
    public final String origin;

    /**
     * The name of the event.
     */
    @NonNull
    public final String name;

    /**
     * The parameters associated with the event.
     */
    @NonNull
    public final Bundle params;

    /**
     * The time at which the associated event was created.
     */
    public final long timestamp;

    @NonNull
    public zzau toEvent() {
        // Wraps a copy of params, so later changes to this record's bundle do not reach the event.
        return new zzau(name, new zzas(new Bundle(params)), origin, timestamp);
    }


    @NonNull
    public static EventRecord fromEvent(@NonNull zzau zzau) {
        return new EventRecord(zzau.final__2, zzau.throw__2, zzau.super__2.O〇(), zzau.while__2);
    }

    /**
     * Takes name before origin, unlike the field order; swapping the two strings still compiles.
     */
    public EventRecord(@NonNull String name, @NonNull String origin, @Nullable Bundle params, long timestamp) {
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        return "origin=" + this.origin + ",name=" + this.name + ",params=" + this.params.toString();
    }

}
