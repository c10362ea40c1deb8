/*
 * Value key holding a query and a limit taken from a QueryCacheKeyBuilder; equality and hashing
 * depend only on those two, since offset and exact are always null.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class QueryCacheKey {

  @Nullable
  public final QueryValue query;

  @Nullable
  public final Integer limit;
  @Nullable
  public final Integer offset;
  @Nullable
  public final Boolean exact;

  /**
   * Offset and exact are set to null whatever the builder holds, and the token argument is not
   * read.
   */
  public QueryCacheKey(QueryCacheKeyBuilder builder, QueryBuilderToken token) {
    this.query = QueryCacheKeyBuilder.getQuery(builder);
    this.limit = QueryCacheKeyBuilder.getLimit(builder);
    this.offset = null;
    this.exact = null;
  }

  @Nullable
  @FieldNumber(number = 1)
  public final QueryValue getQuery() {
    return query;
  }

  @Nullable
  @FieldNumber(number = 2)
  public final Integer getLimit() {
    return limit;
  }

  @Override
  public final boolean equals(@Nullable Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof QueryCacheKey)) {
      return false;
    }
    QueryCacheKey key=(QueryCacheKey)obj;
    // The last two checks compare null with null, so only query and limit decide the result.
    return ObjectUtils.equal(query,key.query)&&
            ObjectUtils.equal(limit,key.limit)&&
            ObjectUtils.equal(null,null)&&
            ObjectUtils.equal(null, null);
  }

  @Override
  public final int hashCode() {
    // Nulls fill the offset and exact positions, keeping the hash consistent with equals.
    return ObjectUtils.hashCodeOf(query,limit, null, null);
  }
}
