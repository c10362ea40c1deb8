/*
 * Uses the existence of a named file, located through a FileLocator, as a persistent on/off flag
 * that can be created, checked and deleted.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class Marker {
    public final String markerName;
    public final FileLocator fileProvider;

    public Marker(String markerName, FileLocator fileProvider) {
        this.markerName = markerName;
        this.fileProvider = fileProvider;
    }

    public boolean createMarker() {
        boolean success = false;
        try {
            File markerFile = getMarkerFile();
            // createNewFile returns false if the file already exists, so createMarker returns
            // false both for an existing marker and for a logged IOException.
            success = markerFile.createNewFile();
        } catch (IOException e) {
            LogManager.getInstance().error("Error creating marker: " + markerName, e);
        }
        return success;
    }

    public boolean markerExists() {
        return getMarkerFile().exists();
    }

    public final File getMarkerFile() {
        // The file is looked up again on every call rather than cached.
        return fileProvider.getFile(markerName);
    }

    public boolean deleteMarker() {
        return getMarkerFile().delete();
    }
}
