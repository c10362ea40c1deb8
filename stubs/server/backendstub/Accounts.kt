package backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Stand-in for the account side of the backend: the credit service (api/v2/credit-config,
 * credit-data, credit-record, credit-notify and the media-video credit-consume), the order
 * reports (/rizz/v1/user/report-order) and the free tries of users without a subscription
 * (/rizz/v1/try-use-times). Everything is kept in memory per user id for the run: user_unique for
 * credits, uuid for orders, user_mark for tries and AI jobs.
 *
 * Nothing is paid here: a purchase is taken as verified only for a user that a test has marked
 * paid ([markPaid]); for any other user a purchase report (order or credit notify) is refused and
 * no credit is granted, and the subscriber paths refuse them too.
 */
internal class Accounts {

    private class Record(val id: Int, val user: String, val creditType: Int, val change: Int, val pid: String, val account: String) {
        val at = (System.currentTimeMillis() / 1000).toInt()
    }

    private val paid = mutableSetOf<String>()
    private val triesUsed = mutableMapOf<String, Int>()
    private val records = mutableListOf<Record>()
    private val creditedOrders = mutableSetOf<String>()
    private val orders = mutableMapOf<String, MutableList<JsonObject>>()

    /** The credit costs and grants, under the keys that the app's DataHelper.PointsCache reads. */
    val config: Map<String, Int> = linkedMapOf(
        "sub_per_day_credit" to 10,
        "video_generate_consume_credit" to 1,
        "video_extend_consume_credit" to 1,
        "comfyui_consume_credit" to 10,
        "face_fusion_consume_credit" to 1,
        "inpaint_consume_credit" to 10,
        "ai_tattoo_consume_credit" to 1,
        "baby_predict_consume_credit" to 1,
        "baby_predict_consume_normal_credit" to 2,
        "live_photo_consume_credit" to 1,
        "only_translate_dubbing_consume_credit" to 1,
        "only_translate_subtitle_consume_credit" to 1,
        "translate_dubbing_and_subtitle_consume_credit" to 1,
        "text_to_image_consume_credit" to 1,
        "text_to_video_consume_credit" to 1,
        "music_generate_consume_credit" to 1,
        "video_dance_consume_credit" to 1,
        "video_style_consume_credit" to 1,
        "object_remove_consume_credit" to 1,
        "download_lt_5_min_consume_credit" to 1,
        "download_gt_5_min_consume_credit" to 2,
    )

    /** Test-only: marks [user] (a user_unique, uuid or user_mark) as having paid. */
    @Synchronized
    fun markPaid(user: String) {
        paid.add(user)
    }

    @Synchronized
    fun isPaid(user: String?) = user != null && user in paid

    /** Free tries of a user without a subscription, per user_mark. */
    @Synchronized
    fun triesLeft(userMark: String) = (FREE_TRIES - (triesUsed[userMark] ?: 0)).coerceAtLeast(0)

    @Synchronized
    fun useTry(userMark: String): Boolean {
        if (triesLeft(userMark) <= 0) return false
        triesUsed[userMark] = (triesUsed[userMark] ?: 0) + 1
        return true
    }

    /** /rizz/v1/try-use-times: the UseTime shape (model/functionBean/UseTime.kt). */
    fun tryUseTimes(request: JsonObject): JsonObject {
        val userMark = request.string("user_mark") ?: return failure(400, "user_mark missing")
        return success(JsonObject().apply {
            addProperty("rizz_airt_remain_times", triesLeft(userMark))
            addProperty("rizz_airt_config_times", FREE_TRIES)
        })
    }

    fun creditConfig(): JsonObject = success(JsonObject().apply { config.forEach { (key, value) -> addProperty(key, value) } })

    /** api/v2/credit-data: one entry per credit type the user holds (PointsDataModel's shape). */
    @Synchronized
    fun creditData(request: JsonObject): JsonObject {
        val user = request.string("user_unique") ?: return failure(400, "user_unique missing")
        return success(JsonArray().apply {
            records.filter { it.user == user }.groupBy { it.creditType }.toSortedMap().forEach { (type, list) ->
                add(JsonObject().apply {
                    addProperty("credit_type", type)
                    addProperty("remain_coins", list.sumOf { it.change })
                    addProperty("total_coins", list.filter { it.change > 0 }.sumOf { it.change })
                })
            }
        })
    }

    /**
     * api/v2/credit-record: the user's credit changes, newest first (PointsHistoryModel's shape),
     * page_limit of them after last_id (0 for the first page).
     */
    @Synchronized
    fun creditRecord(request: JsonObject): JsonObject {
        val user = request.string("user_unique") ?: return failure(400, "user_unique missing")
        val lastId = request.int("last_id") ?: 0
        val limit = request.int("page_limit") ?: 20
        return success(JsonArray().apply {
            records.filter { it.user == user && (lastId <= 0 || it.id < lastId) }.sortedByDescending { it.id }.take(limit)
                .forEach { record ->
                    add(JsonObject().apply {
                        addProperty("id", record.id)
                        addProperty("pid", record.pid)
                        addProperty("account_number", record.account)
                        addProperty("change_credits", record.change)
                        addProperty("credits_type", record.creditType)
                        addProperty("create_at", record.at)
                        addProperty("update_at", record.at)
                        addProperty("user_unique", record.user)
                    })
                }
        })
    }

    /**
     * api/v2/credit-notify: a purchase reported for credits. For a paid user each order token is
     * credited once (a second report answers 403205, already credited): credit type 1 (the
     * subscription) grants sub_per_day_credit, 2 (a credit pack) [PACK_CREDITS], 3 (common)
     * [COMMON_CREDITS]. Any other user's report is refused.
     */
    @Synchronized
    fun creditNotify(request: JsonObject): JsonObject {
        val user = request.string("user_unique") ?: return failure(400, "user_unique missing")
        val type = request.int("credit_type") ?: return failure(400, "credit_type missing")
        if (!isPaid(user)) return failure(402, "purchase not verified")
        val grant = when (type) {
            1 -> config.getValue("sub_per_day_credit")
            2 -> PACK_CREDITS
            3 -> COMMON_CREDITS
            else -> return failure(400, "unknown credit_type $type")
        }
        val token = request.string("android_order_token")
        if (token != null && !creditedOrders.add(token)) return failure(403205, "order already credited")
        val account = when (type) {
            1 -> request.string("normal_sub_account_number")
            2 -> request.string("overlay_package_account_number")
            else -> null
        } ?: "$user-$type"
        records.add(Record(records.size + 1, user, type, grant, request.string("product_id") ?: "", account))
        return creditData(request)
    }

    /**
     * api/v2/media-video/VIP|tourist/credit-consume: takes the cost of a link download (by
     * video_duration in ms: under 5 minutes download_lt_5_min_consume_credit, else
     * download_gt_5_min_consume_credit) from the user's credits, subscription credits first, then
     * common, then pack credits. The VIP path is for paid users only; without enough credits the
     * answer is a failure and nothing is taken.
     */
    @Synchronized
    fun consume(vip: Boolean, request: JsonObject): JsonObject {
        val user = request.string("user_unique") ?: return failure(400, "user_unique missing")
        if (vip && !isPaid(user)) return failure(403, "subscription not verified")
        val duration = request.get("video_duration")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
        val cost = config.getValue(if (duration < 5 * 60 * 1000) "download_lt_5_min_consume_credit" else "download_gt_5_min_consume_credit")
        if (!spend(user, cost, "media-video")) return failure(402, "not enough credits")
        return creditData(request)
    }

    /**
     * Takes cost from the user's credits, subscription credits first, then common, then pack
     * credits, recorded under pid; false, and nothing taken, when they fall short.
     */
    @Synchronized
    fun spend(user: String, cost: Int, pid: String): Boolean {
        val balances = records.filter { it.user == user }.groupBy { it.creditType }.mapValues { (_, list) -> list.sumOf { it.change } }
        if (balances.values.sum() < cost) return false
        var left = cost
        for (type in listOf(1, 3, 2)) {
            val take = minOf(left, balances[type] ?: 0)
            if (take <= 0) continue
            val account = records.last { it.user == user && it.creditType == type }.account
            records.add(Record(records.size + 1, user, type, -take, pid, account))
            left -= take
        }
        return true
    }

    /**
     * /rizz/v1/user/report-order: the order is kept under the request's uuid (a second report of
     * the same platform_oid replaces it); it is accepted as verified only for a paid user.
     */
    @Synchronized
    fun reportOrder(request: JsonObject): JsonObject {
        val user = request.string("uuid") ?: return failure(400, "uuid missing")
        val orderId = request.string("platform_oid") ?: ""
        val list = orders.getOrPut(user) { mutableListOf() }
        list.removeAll { it.get("platform_oid")?.asString == orderId }
        list.add(request.deepCopy())
        if (!isPaid(user)) return failure(402, "purchase not verified")
        return success(JsonObject().apply {
            addProperty("platform_oid", orderId)
            addProperty("goods_id", request.string("goods_id"))
            addProperty("verified", true)
        })
    }

    companion object {
        const val FREE_TRIES = 2
        const val PACK_CREDITS = 100
        const val COMMON_CREDITS = 10
    }
}
