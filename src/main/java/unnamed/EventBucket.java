/*
 * Builds a batch of options from the same hour under a cost limit. Each accepted option gets its
 * timestamp in a parallel list, and its cost is added to a running total.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A bucket of related events.
 *
 * <p>A bucket only holds events from the same hour, and stays below the total cost and count
 * limits configured by {@link Dependencies}.
 */
public final class EventBucket {

    public final ConsentStore consentStore;

    public ImageMetadataMessage metadataMessage;

    public List<Option> options;

    public List<Long> timestamps;

    public long totalCost;

    /**
     * Integer division truncates, so 3,599,999 ms gives hour 0 and 3,600,000 ms gives hour 1.
     */
    public static final long toHours(Option option) {
        return option.getMillis() / 1000 / 60 / 60;
    }

    public EventBucket(ConsentStore consentStore, OsSettings config) {
        this.consentStore = consentStore;
    }

    public final boolean tryAdd(long millis, Option option) {
        Checks.checkNotNull(option);
        if (this.options == null) {
            this.options = new ArrayList<>();
        }

        if (this.timestamps == null) {
            this.timestamps = new ArrayList<>();
        }

        // An empty bucket accepts any hour; after that, the first option's hour fixes the hour of
        // the bucket.
        if (!this.options.isEmpty() && toHours(this.options.get(0)) != toHours(option)) {
            return false;
        } else {
            long newTotalCost = this.totalCost + option.getCost();
            this.consentStore.refresh();
            // The limit is clamped to at least 0 and the check uses >=, so with MAX_COST 100 a new
            // total of exactly 100 is rejected and nothing is stored.
            if (newTotalCost >= (long) Math.max(0, (Integer) Dependencies.MAX_COST.get(null))) {
                return false;
            } else {
                this.totalCost = newTotalCost;
                this.options.add(option);
                this.timestamps.add(Long.valueOf(millis));
                int size = this.options.size();
                this.consentStore.refresh();
                // The option is already stored at this point, so false here means the bucket is
                // now full, not that the add failed. For example, with MAX_COUNT 3 the third add
                // returns false, and a limit below 1 counts as 1.
                return size < Math.max(1, (Integer) Dependencies.MAX_COUNT.get(null));
            }
        }
    }
}
