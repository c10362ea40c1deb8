/*
 * Builder wrapper starting from ServiceDefaults.getDefaultValue(); its constructor argument is
 * unused.
 */
package unnamed;

public final class ServiceWrapper extends AbstractMessageBuilder
    implements ProviderHolder2 {
  public ServiceWrapper(ServiceConfig mGtmApi) {
    super(ServiceDefaults.getDefaultValue());
  }
}
