/*
 * Declares one method that supplies a ProtoMessage3.
 */
package unnamed;

public interface ProtoMessageProvider {

    ProtoMessage3 getMessage();
}
