package unnamed;

/**
 * Lists where loaded data came from: local, remote, disk caches or memory.
 */
public enum DataSource {

    LOCAL,

    REMOTE,

    DATA_DISK_CACHE,

    RESOURCE_DISK_CACHE,

    MEMORY_CACHE,
}
