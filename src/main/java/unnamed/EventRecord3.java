/*
 * Value describing a registration record with an id, status, token, name, fingerprint and two long
 * values, created through an abstract Builder that EventRecord3Impl implements. The with and mark
 * methods copy the current record with toBuilder, change a few fields and build a new record. The
 * status predicates let callers branch on the registration state without comparing enum values
 * themselves.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class EventRecord3 {
    /**
     * Built from newBuilder's seeds, so its duration and expiry are 0 and its status is
     * ATTEMPT_MIGRATION.
     */
    @NonNull
    public static EventRecord3 DEFAULT = newBuilder().build();

    public abstract static class Builder {
        @NonNull
        public abstract EventRecord3 build();

        @NonNull
        public abstract Builder setDuration(long duration);

        @NonNull
        public abstract Builder setExpiry(long expiry);

        @NonNull
        public abstract Builder setFingerprint(@Nullable String fingerprint);

        @NonNull
        public abstract Builder setId(@NonNull String id);

        @NonNull
        public abstract Builder setName(@Nullable String name);

        @NonNull
        public abstract Builder setStatus(@NonNull RecordStore.RegistrationStatus status);

        @NonNull
        public abstract Builder setToken(@Nullable String token);
    }

    @NonNull
    public static Builder newBuilder() {
        // Seeds duration and expiry with 0 and status with ATTEMPT_MIGRATION; the caller supplies
        // the string fields.
        return new EventRecord3Impl.Builder().setDuration(0L).setStatus(RecordStore.RegistrationStatus.ATTEMPT_MIGRATION).setExpiry(0L);
    }

    public abstract long getDuration();

    @Nullable
    public abstract String getFingerprint();

    public abstract long getExpiry();

    @Nullable
    public abstract String getName();

    @Nullable
    public abstract String getId();

    @NonNull
    public abstract RecordStore.RegistrationStatus getStatus();

    @Nullable
    public abstract String getToken();

    @NonNull
    public abstract Builder toBuilder();

    /**
     * Both NOT_GENERATED and ATTEMPT_MIGRATION count here, so DEFAULT answers true both to this
     * and to isAttemptingMigration.
     */
    public boolean isNotGenerated() {
        return getStatus() == RecordStore.RegistrationStatus.NOT_GENERATED || getStatus() == RecordStore.RegistrationStatus.ATTEMPT_MIGRATION;
    }

    public boolean isRegistered() {
        return getStatus() == RecordStore.RegistrationStatus.REGISTERED;
    }

    public boolean isUnregistered() {
        return getStatus() == RecordStore.RegistrationStatus.UNREGISTERED;
    }

    public boolean isRegisterError() {
        return getStatus() == RecordStore.RegistrationStatus.REGISTER_ERROR;
    }

    public boolean isAttemptingMigration() {
        return getStatus() == RecordStore.RegistrationStatus.ATTEMPT_MIGRATION;
    }

    @NonNull
    public EventRecord3 markNotGenerated() {
        // Keeps every other field and only moves the status, for example taking DEFAULT out of the
        // migration state.
        return toBuilder().setStatus(RecordStore.RegistrationStatus.NOT_GENERATED).build();
    }

    @NonNull
    public EventRecord3 withUnregistered(@NonNull String id) {
        // Stores the given id with UNREGISTERED status; token, name, fingerprint and the long
        // fields carry over from this record.
        return toBuilder().setId(id).setStatus(RecordStore.RegistrationStatus.UNREGISTERED).build();
    }

    @NonNull
    public EventRecord3 withRegisterError(@NonNull String fingerprint) {
        // Stores the fingerprint with REGISTER_ERROR status, leaving id and token as they were.
        return toBuilder().setFingerprint(fingerprint).setStatus(RecordStore.RegistrationStatus.REGISTER_ERROR).build();
    }

    @NonNull
    public EventRecord3 withRegistered(@NonNull String id, @NonNull String token, long expiry, @Nullable String name, long duration) {
        // Sets id, token, name and REGISTERED status in one copy, so no partly updated record is
        // built along the way.
        return toBuilder().setId(id).setStatus(RecordStore.RegistrationStatus.REGISTERED).setName(name).setToken(token).setExpiry(duration).setDuration(expiry).build();
    }

    @NonNull
    public EventRecord3 withLimits(@NonNull String name, long expiry, long duration) {
        // Replaces name, expiry and duration but keeps id, token, fingerprint and status.
        return toBuilder().setName(name).setExpiry(expiry).setDuration(duration).build();
    }

    @NonNull
    public EventRecord3 withoutToken() {
        return toBuilder().setName(null).build();
    }
}
