package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/** A storage whose database is closed when the storage is closed. */
public abstract class Storage implements Closeable {
  public abstract Database getDatabase();

  @Override
  public void close() throws IOException {
    // Closing the storage closes the database from getDatabase; the object from getCache is not
    // closed here.
    getDatabase().close();
  }

  public abstract TransportRuntime getCache();

  /** A builder for {@link Storage} objects */
  public interface Builder {
    /** Sets the context for the storage */
    Builder setContext(Context context);

    /** Builds a new instance of {@link Storage} */
    Storage build();
  }
}
