/*
 * Cloneable message contract that exposes the default instance of its type.
 */
package unnamed;

public interface MessageType extends Cloneable, InstanceProvider {


  ProtoMessage3 getDefaultInstanceForType();
}
