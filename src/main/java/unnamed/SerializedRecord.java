/*
 * Message type with a header, a type number and a payload; static setters write the fields and
 * record which were set, and public__2 answers numbered requests for schema info, new instances,
 * builders and the default instance.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzci;

public final class SerializedRecord extends vj1 implements WpProvider {
  private static final SerializedRecord DEFAULT_INSTANCE = new SerializedRecord();

  // Field names are resolved by name through the message info.
  private int zzd;
  private Object zzf;
  private int zzg;
  private PageSettings zzh;
  private MetadataValue zzi;
  private int zze = 0;

  static {
    vj1.throw__2(SerializedRecord.class, DEFAULT_INSTANCE);
  }

  public static SerializedRecord parseFrom(byte[] data, dg1 extensionRegistry)
      throws zzci {
    return (SerializedRecord) vj1.catch__2(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static void setHeader(SerializedRecord serializedRecord, PageSettings instance) {
    // getClass() throws NullPointerException on a null header, so nothing is written for null
    // input; setPayload does the same.
    instance.getClass();
    serializedRecord.zzh = instance;
    serializedRecord.zzd |= 0x00000002;
  }

  public static void setPayload(SerializedRecord serializedRecord, SettingsMessage settingsMessage) {
    settingsMessage.getClass();
    serializedRecord.zzf = settingsMessage;
    serializedRecord.zze = 4;
  }

  public static MessageBuilderPlain newBuilder() {
    return (MessageBuilderPlain) DEFAULT_INSTANCE.try__3();
  }

  @Override
  public final Object public__2(int method, Object arg0, Object arg1) {
    // Requests are 1-based: 1 gives 1, 3 the message info, 4 a new instance, 5 a builder, 6 the
    // default instance; 2 and any other value give null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        {
          Object[] objects = new Object[] {
              "", "", "", "", RecordTypeVerifier.INSTANCE, "", "", SettingsMessage.class};
          String info = "";
          return vj1.const__2(DEFAULT_INSTANCE, info, objects);
        }
      case 3:
        return new SerializedRecord();
      case 4:
        return new MessageBuilderPlain(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static SerializedRecord getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void setType(SerializedRecord serializedRecord, int type) {
    // The type is stored one lower, so type 1 is kept as 0, and bit 0x1 records that it was set.
    serializedRecord.zzg = type - 1;
    serializedRecord.zzd |= 0x00000001;
  }
}
