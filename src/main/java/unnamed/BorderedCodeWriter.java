package unnamed;

/**
 * <p>This sets the default margin used when rendering the code.
 */
public abstract class BorderedCodeWriter extends AbstractCodeWriter {

  @Override
  public int getDefaultMargin() {
    // This is one less than the base default of 10, and a MARGIN hint still overrides it.
    return 9;
  }
}
