package unnamed

/**
 * One page of the result pager: the picture's path and the index of the seed it belongs to, which
 * keeps the pages in seed order.
 */
data class PagePath(val path: String, val index: Int)
