/*
 * Fluent builder that collects a source, sink, renderer, listener, looping flag and volume, each
 * null until set, then passes itself to a new ScanConfig; static getters read each field from a
 * given builder.
 */
package unnamed;

public final class PlaybackBuilder {

    public LandmarkMode source;
    public PerformanceMode sink;
    public Renderer renderer;
    public PlaybackListener listener;
    /**
     * Boxed Boolean and Float let an unset value stay null, distinct from false or zero.
     */
    public Boolean looping;
    public Float volume;

    /**
     * Each setter overwrites its field and returns this, so calls chain and the last call for a
     * field wins.
     */
    public final PlaybackBuilder setSource(LandmarkMode source) {
        this.source = source;
        return this;
    }

    public final PlaybackBuilder setSink(PerformanceMode sink) {
        this.sink = sink;
        return this;
    }

    public final PlaybackBuilder setRenderer(Renderer renderer) {
        this.renderer = renderer;
        return this;
    }

    public final PlaybackBuilder setListener(PlaybackListener listener) {
        this.listener = listener;
        return this;
    }

    public final PlaybackBuilder setLooping(Boolean looping) {
        this.looping = looping;
        return this;
    }

    public final PlaybackBuilder setVolume(Float volume) {
        this.volume = volume;
        return this;
    }

    /**
     * Passes this builder and a null second argument to ScanConfig; build can be called more than
     * once.
     */
    public final ScanConfig build() {
        return new ScanConfig(this, null);
    }

    /**
     * These accessors take the builder explicitly and throw NullPointerException when it is null.
     */
    public static LandmarkMode getSource(PlaybackBuilder config) {
        return config.source;
    }

    public static PerformanceMode getSink(PlaybackBuilder config) {
        return config.sink;
    }

    public static Renderer getRenderer(PlaybackBuilder config) {
        return config.renderer;
    }

    public static PlaybackListener getListener(PlaybackBuilder config) {
        return config.listener;
    }

    public static Boolean getLooping(PlaybackBuilder config) {
        return config.looping;
    }

    public static Float getVolume(PlaybackBuilder config) {
        return config.volume;
    }
}
