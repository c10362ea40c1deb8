/*
 * Fluent builder that collects a task and an id, then passes itself to a new QueryCacheKey.
 */
package unnamed;

public final class TaskBuilder {

    public QueryValue task;
    public Integer id;

    public final QueryCacheKey build() {
        // The key reads its values through the static getters, so setId and setTask must be called
        // before build.
        return new QueryCacheKey(this, null);
    }

    public final TaskBuilder setId(Integer id) {
        // Clears the sign bit so the stored id is never negative; for example, -1 becomes
        // 2147483647. A null id throws NullPointerException.
        this.id = Integer.valueOf(id.intValue() & Integer.MAX_VALUE);
        return this;
    }

    public static QueryValue getTask(TaskBuilder builder) {
        return builder.task;
    }

    public static Integer getId(TaskBuilder builder) {
        return builder.id;
    }

    public final TaskBuilder setTask(QueryValue task) {
        this.task = task;
        return this;
    }
}
