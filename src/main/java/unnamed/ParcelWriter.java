package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

/** Serializes fields with headers into Parcel objects. */
public class ParcelWriter {

  /**
   * Returns a "parcel header" which stores the object's position in the parcel.
   * This value should be passed to finishHeader method after writing out the fields to a parcel.
   */
  public static int beginHeader(@NonNull Parcel out) {
    return beginObjectHeader(out, 20293);
  }

  /** Writes a parcel header and object size for the given field number. */
  public static int beginObjectHeader(Parcel out, int id) {
    out.writeInt(id | 0xffff0000);
    out.writeInt(0); // a dummy int for storing the size, it will be updated in endObjectHeader()
    return out.dataPosition();
  }

  /**
   * Updates the parcel header with the parcel object size.
   * Anything written into the parcel in between begin and finish call should
   * have a total byte size which matches the difference between the object start
   * and end position.
   */
  public static void finishHeader(@NonNull Parcel out, int start) {
    endObjectHeader(out, start);
  }

  public static void endObjectHeader(Parcel out, int start) {
    final int end = out.dataPosition();
    out.setDataPosition(start - 4);
    out.writeInt(end - start);
    out.setDataPosition(end);
  }

  /** Writes an int value with the designated field id and value. */
  public static void writeInt(@NonNull Parcel out, int id, int value) {
    writeHeader(out, id, 4);
    out.writeInt(value);
  }

  /** Writes a (int1, int2, ... ) style of integer array. */
  public static void writeIntArray(@NonNull Parcel out, int id, @NonNull int[] val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    int start = beginObjectHeader(out, id);
    out.writeIntArray(val);
    endObjectHeader(out, start);
  }

  /** Writes a long field. */
  public static void writeLong(@NonNull Parcel out, int id, long val) {
    writeHeader(out, id, 8);
    out.writeLong(val);
  }
  /** Writes a nullable long field. */
  public static void writeLongNullable(@NonNull Parcel out, int id, @NonNull Long val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    writeHeader(out, id, 8);
    out.writeLong(val);
  }

  /** Writes a float field. */
  public static void writeFloat(@NonNull Parcel out, int id, float val) {
    writeHeader(out, id, 4);
    out.writeFloat(val);
  }

  //Writes a nullable float field. 
  public static void writeFloatNullable(@NonNull Parcel out, int id, @NonNull Float val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    writeHeader(out, id, 4);
    out.writeFloat(val);
  }

  /** Writes a nullable double field. */
  public static void writeDoubleNullable(@NonNull Parcel out, int id, @NonNull Double val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    writeHeader(out, id, 8);
    out.writeDouble(val);
  }

  /** Writes a boolean field. */
  public static void writeBoolean(@NonNull Parcel out, int id, boolean val) {
    writeHeader(out, id, 4);
    out.writeInt(val ? 1 : 0);
  }
  /** Writes a nullable boolean field. */
  public static void writeBooleanNullable(@NonNull Parcel out, int id, @NonNull Boolean val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    writeHeader(out, id, 4);
    out.writeInt(val ? 1 : 0);
  }

  /** Writes a java.lang.String field. */
  public static void writeString(@NonNull Parcel out, int id, @NonNull String val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    int start = beginObjectHeader(out, id);
    out.writeString(val);
    endObjectHeader(out, start);
  }

  /** Writes a java.util.List<java.lang.String> field. */
  public static void writeStringList(@NonNull Parcel out, int id, @NonNull List<String> val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    int start = beginObjectHeader(out, id);
    out.writeStringList(val);
    endObjectHeader(out, start);
  }

  /** Writes a java.lang.String[] field. */
  public static void writeStringArray(@NonNull Parcel out, int id, @NonNull String[] val, boolean keepNull) {
    if (val == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }
    int start = beginObjectHeader(out, id);
    out.writeStringArray(val);
    endObjectHeader(out, start);
  }

  /** Writes a android.os.Parcel field. */
  public static void writeParcel(@NonNull Parcel out, int id, @NonNull Parcel parcel, boolean keepNull) {
    if (parcel == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }

    int start = beginObjectHeader(out, id);
    out.appendFrom(parcel, 0, parcel.dataSize());
    endObjectHeader(out, start);
  }

  /** Writes an android.os.IBinder field. */
  public static void writeStrongBinder(@NonNull Parcel out, int id, @NonNull IBinder iBinder, boolean keepNull) {
    if (iBinder == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }

    int start = beginObjectHeader(out, id);
    out.writeStrongBinder(iBinder);
    endObjectHeader(out, start);
  }

  /** Writes an android.os.Bundle field. */
  public static void writeBundle(@NonNull Parcel out, int id, @NonNull Bundle bundle, boolean keepNull) {
    if (bundle == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }

    int start = beginObjectHeader(out, id);
    out.writeBundle(bundle);
    endObjectHeader(out, start);
  }

  /** Writes a android.os.Parcelable field. */
  public static void writeParcelable(@NonNull Parcel out, int id, @NonNull Parcelable parcelable,
      int flags, boolean keepNull) {
    if (parcelable == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }

    int start = beginObjectHeader(out, id);
    parcelable.writeToParcel(out, flags);
    endObjectHeader(out, start);
  }

  /** Writes a T[] parcelable array field. */
  public static <T extends Parcelable> void writeParcelableArray(@NonNull Parcel out, int id,
      @NonNull T[] array, int flags, boolean keepNull) {
    if (array == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }

    int start = beginObjectHeader(out, id);
    final int N = array.length;
    out.writeInt(N);
    for (int i = 0; i < N; ++i) {
      T item = array[i];
      if (item == null) {
        out.writeInt(0);
      } else {
        writeSizedParcelable(out, item, flags);
      }
    }
    endObjectHeader(out, start);
  }

  /** Writes a java.util.List<T extends Parcelable> field. */
  public static <T extends Parcelable> void writeParcelableList(@NonNull Parcel out, int id,
      @NonNull List<T> list, boolean keepNull) {
    if (list == null) {
      if (keepNull) {
        writeHeader(out, id, 0);
      }
      return;
    }

    int start = beginObjectHeader(out, id);
    final int N = list.size();
    out.writeInt(N);
    for (int i = 0; i < N; ++i) {
      T item = list.get(i);
      if (item == null) {
        out.writeInt(0);
      } else {
        writeSizedParcelable(out, item, 0);
      }
    }
    endObjectHeader(out, start);
  }

  /** Writes the header for a field, with the size in the upper 16 bits. */
  public static void writeHeader(Parcel out, int id, int size) {
    out.writeInt((size << 16) | id);
  }

  public static void writeSizedParcelable(Parcel out, Parcelable item, int flags) {
    int start = out.dataPosition();
    out.writeInt(1);
    int contentStart = out.dataPosition();
    item.writeToParcel(out, flags);
    int end = out.dataPosition();
    out.setDataPosition(start);
    out.writeInt(end - contentStart);
    out.setDataPosition(end);
  }

}
