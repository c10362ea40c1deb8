/*
 * Immutable value object holding six optional settings copied from a PlaybackBuilder. Equality and
 * hashing cover all six fields, and each getter carries its field's ProtoTag number.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ScanConfig {
    public final LandmarkMode pivot;
    public final AngleSetting angle;
    public final OffsetSetting offset;
    public final ScaleSetting scale;
    public final Boolean flipped;
    public final Float radius;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ScanConfig)) {
            return false;
        } else {
            ScanConfig other = (ScanConfig) obj;
            // Compared through ObjectUtils.equal, so a null field matches only a null field; this
            // must cover the same fields as hashCode, so that equal configs hash alike.
            return ObjectUtils.equal(this.pivot, other.pivot) && ObjectUtils.equal(this.angle, other.angle) && ObjectUtils.equal(this.offset, other.offset) && ObjectUtils.equal(this.scale, other.scale) && ObjectUtils.equal(this.flipped, other.flipped) && ObjectUtils.equal(this.radius, other.radius);
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the six fields in declaration order; null fields contribute 0.
        return ObjectUtils.hashCodeOf(this.pivot, this.angle, this.offset, this.scale, this.flipped, this.radius);
    }

    /**
     * Field references are taken once from the builder's static accessors, so reassigning builder
     * fields later leaves this config unchanged.
     */
    public ScanConfig(PlaybackBuilder builder, ConfigMarker marker) {
        this.pivot = PlaybackBuilder.pivotOf(builder);
        this.angle = PlaybackBuilder.angleOf(builder);
        this.offset = PlaybackBuilder.offsetOf(builder);
        this.scale = PlaybackBuilder.scaleOf(builder);
        this.flipped = PlaybackBuilder.flippedOf(builder);
        this.radius = PlaybackBuilder.radiusOf(builder);
    }


    /**
     * Tags run 1 pivot, 2 angle, 3 offset, 4 scale, 5 flipped and 6 radius; any getter may return
     * null.
     */
    @Nullable
    @ProtoTag(tag = 6)
    public final Float getRadius() {
        return this.radius;
    }

    @Nullable
    @ProtoTag(tag = 2)
    public final AngleSetting getAngle() {
        return this.angle;
    }

    @Nullable
    @ProtoTag(tag = 1)
    public final LandmarkMode getPivot() {
        return this.pivot;
    }

    @Nullable
    @ProtoTag(tag = 4)
    public final ScaleSetting getScale() {
        return this.scale;
    }
    @Nullable
    @ProtoTag(tag = 3)
    public final OffsetSetting getOffset() {
        return this.offset;
    }

    @Nullable
    @ProtoTag(tag = 5)
    public final Boolean getFlipped() {
        return this.flipped;
    }
}
