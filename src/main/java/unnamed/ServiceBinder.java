/*
 * Message builder initialised with the descriptor returned by DescriptorRegistry.getDescriptor().
 */
package unnamed;

public final class ServiceBinder extends AbstractMessageBuilder implements MessageLite{
    public ServiceBinder(ServiceOptions serviceBinder) {
        super(DescriptorRegistry.getDescriptor());
    }
}
