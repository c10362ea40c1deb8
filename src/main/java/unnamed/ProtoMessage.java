/*
 * Holds a message with a flag, scale, level, list and two strings, with presence bits in bitField
 * tested by the hasFlag methods. When the class loads, one default instance is built and
 * registered with GeneratedMessageBase. dynamicMethod hands out new instances, builders, message
 * info or that default by request number.
 */
package unnamed;

import java.util.List;

public final class ProtoMessage extends GeneratedMessageBase implements ProviderHolder2 {
  /**
   * Bits 4, 8 and 16 are read by hasFlag4, hasFlag8 and hasFlag16.
   */
  private int bitField;
  private boolean flag_;
  private double scale_;
  private int level_;
  private ProtoList list_;
  private String name_;
  private String value_;
  private static final ProtoMessage DEFAULT_INSTANCE;

  public ProtoMessage() {
    this.list_ = emptyProtobufList();
    this.name_ = "";
    this.value_ = "";
  }

  public static ProtoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final boolean hasFlag4() {
    return (this.bitField & 4) != 0;
  }


  public final boolean getFlag() {
    return this.flag_;
  }

  public final boolean hasFlag16() {
    return (this.bitField & 16) != 0;
  }

  public final String getValue() {
    return this.value_;
  }


  public final List getList() {
    return this.list_;
  }

  public final boolean hasFlag8() {
    return (this.bitField & 8) != 0;
  }

  public final String getName() {
    return this.name_;
  }

  public final double getScale() {
    return this.scale_;
  }

  // A converted level of 0 is reported as 1.
  public final int getLevelValue() {
    int levelValue = LevelConverter.fromValue(this.level_);
    return levelValue == 0 ? 1 : levelValue;
  }

  
  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // method is shifted down by one, so 1 returns byte 1, 3 message info, 4 a new message, 5 a new
    // builder, 6 the default instance, and anything else, including 2, returns null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", LevelVerifier.INSTANCE, "", ProtoMessage.class, "", "", "", ""};
        return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new ProtoMessage();
      case 4:
        return new ProtoMessageBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }

  }
  

  static {
    DEFAULT_INSTANCE = new ProtoMessage();
    GeneratedMessageBase.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
  }
}
