/*
 * Supplies fixed subscription group, product and SKU identifiers for billing lookups. Each getter
 * returns the same constant string whatever Context it is given.
 */
package unnamed

import android.content.Context

object SkuIds {

    fun getSubscriptGroup(context: Context): String {
        return "com_0201_sub"
    }

    fun getWeekProductId(): String {
        return "0201-week"
    }

    fun getYearProductId(): String {
        return "0201-year"
    }

    fun getSubscriptGroupId(context: Context): String {
        return "com_0201_sub"
    }


    fun getYearSkuId(context: Context): String {
        return "sku_0201_year"
    }
}
