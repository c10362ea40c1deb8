/*
 * Builds a new event encoder on each build call. Its options mark the client as thick or thin and
 * hold an extra spec with a fingerprint built from the stored input.
 */
package unnamed;

public final class ThickThinTypeProvider implements EncoderSource {
  public final boolean thick;
  public final FingerprintInput input;

  public ThickThinTypeProvider(boolean thick, FingerprintInput input) {
    this.thick = thick;
    this.input = input;
  }

  @Override
  public final EventEncoder2 build() {
    boolean thick = this.thick;
    FingerprintInput input = this.input;
    OptionsBuilder options = new OptionsBuilder();

    options.setMetaSpec(thick ? ClientKind.TYPE_THICK : ClientKind.TYPE_THIN);

    FingerprintBuilder fingerprintBuilder = new FingerprintBuilder();
    fingerprintBuilder.setInput(input);
    options.setExtraSpec(fingerprintBuilder.build());

    return LogEncoder.create(options);
  }
}
