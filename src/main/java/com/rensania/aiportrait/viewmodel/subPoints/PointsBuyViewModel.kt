/*
 * Drives buying points and subscription goods through the billing managers and reports each
 * purchase or account state to the credit-notify endpoint, alongside loading points balances,
 * history and config from the same host. Purchases start in loadPoints or buyGoods; billing
 * results come back through the callback registered in registerOrderCallback, which builds a
 * PointsManager, sets its credit type and posts the report. A report that fails is written to the
 * points cache table as JSON. observePointsCache later replays those rows through parseCache and
 * notifyPointsChange. A PointsManager needs its context set before notifyPointsChangeRetry,
 * because the user id and the cache database both come from it.
 */
package com.rensania.aiportrait.viewmodel.subPoints

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.model.pointsModel.PointsDataModel
import com.rensania.aiportrait.model.pointsModel.PointsHistoryModel
import com.rensania.aiportrait.room.PointsCacheData
import com.rensania.pay.model.OrderInfo
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import unnamed.Event as AnalyticsTracker
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.FlowCollector as PlaybackFlowCollector
import unnamed.PointsCacheDao
import unnamed.PointsGoods
import unnamed.PurchaseDialogs
import unnamed.PurchaseRequest
import unnamed.BillingManager as SubscribeServices
import unnamed.SubscriptionType
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.common.utils.DataHelper
import unnamed.ParamUtils
import com.rensania.aiportrait.room.DataBase
import com.rensania.flowbus.FlowBus
import com.rensania.network.gson.BaseResult
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine
import java.util.UUID
import unnamed.BillingManager
import com.blankj.utilcode.util.GsonUtils as DimenUtil
import unnamed.LogWriter as Logger
import unnamed.SingletonClient as ApiClient
import unnamed.PurchaseRequest as PurchaseParams

/**
 * Points balance and history are exposed as LiveData set with postValue, so the loaders can run on
 * IO threads; the other members are coroutine or fire-and-forget helpers around billing, analytics
 * and the credit endpoints.
 */
class PointsBuyViewModel : ViewModel() {

    /**
     * Any productId not in the lifetime list, unknown ids included, goes to the one-time billing
     * manager. The analytics event is sent after the purchase call returns, picking one event for
     * bonus goods ids and the other for every other id.
     */
    suspend fun buyGoods(
        productId: String,
        activity: FragmentActivity,
        purchaseRequest: PurchaseRequest,
        purchaseCallback: PurchaseCallback
    ) {


        if (PointsGoods.lifeTimeGoodsIds().contains(productId)) {
            // Debug message only; it is built but not output
            "buyPointGoods: 购买 LifeTime $productId"
            SubscribeServices.lifeTime().purchase(activity, purchaseRequest, purchaseCallback)
        } else {
            // Debug message only; it is built but not output
            "buyPointGoods: 购买 OneTime $productId"
            SubscribeServices.oneTime().purchase(activity, purchaseRequest, purchaseCallback)
        }

        if (PointsGoods.bonusGoodsIds().contains(productId)) {
            AnalyticsTracker.event(activity, "BonusClick_1_99", "")
        } else {
            AnalyticsTracker.event(activity, "BonusClick_19_99", "")
        }
    }

    /**
     * Function object passed to configureSub: it copies the context, the order token and the goods
     * id into the manager; with a null order both ids stay null.
     */
    private class SubPurchaseSetup(private val context: Context, private val info: OrderInfo?) : (PointsManager) -> Unit {
        override fun invoke(value: PointsManager) {
            value.context = context
            value.androidOrderToken = info?.token
            value.productId = info?.goodsId
        }
    }

    /**
     * Same copy as SubPurchaseSetup, kept as a separate type for the lifetime branch of
     * subPurchaseCoroutine.
     */
    private class LifeTimePurchaseSetup(private val context: Context, private val info: OrderInfo?) : (PointsManager) -> Unit {
        override fun invoke(value: PointsManager) {
            value.context = context
            value.androidOrderToken = info?.token
            value.productId = info?.goodsId
        }
    }

    /**
     * Unlike the other setups, this one also writes the goods id into overlayPackageId, so the
     * report carries it both as product_id and as overlay_package_id.
     */
    class UserPurchaseSetup(private val activity: FragmentActivity, private val bean: OrderInfo?) : (PointsManager) -> Unit {
        override fun invoke(value: PointsManager) {
            value.context = activity
            value.overlayPackageId = bean?.goodsId
            value.androidOrderToken = bean?.token
            value.productId = bean?.goodsId
        }
    }

    /**
     * Only the last order in the list is reported. A SUB page always reports; a LIFE_TIME page
     * reports only when that goods id is in the lifetime purchase list; any other page type
     * returns with no request.
     */
    private suspend fun subPurchaseCoroutine(
        goodsList: List<OrderInfo>,
        mCurrentPage: SubscriptionType,
        context: Context,
    ) {
        val goodsInfo = goodsList.lastOrNull()
        when (mCurrentPage) {
            SubscriptionType.SUB -> {
                PointsManager().configureSub(SubPurchaseSetup(context, goodsInfo)).notifyPointsChangeRetry()
            }
            SubscriptionType.LIFE_TIME -> {
                if (goodsInfo?.goodsId in PointsGoods.lifeTimePurchaseIds()) {
                    // The lifetime branch still goes through configureSub, so its report has
                    // credit_type 1, not 2.
                    PointsManager().configureSub(LifeTimePurchaseSetup(context, goodsInfo)).notifyPointsChangeRetry()
                }
            }

            else -> {
                return
            }
        }
    }

    /**
     * Ids in neither goods list return before any query and no dialog is shown. The dialog gets
     * the first two query results, and a missing entry becomes an empty string: a one-item result
     * gives the second text as "".
     */
    suspend fun loadPurchaseData(productId: String, context: Context, goodsList: List<OrderInfo>) {
        val goodsTexts = if (productId in PointsGoods.lifeTimeGoodsIds())
        {
            SubscribeServices.lifeTime().queryProducts(context, PurchaseRequest(productId, "", "", ""))
        } else if (productId in PointsGoods.oneTimeGoodsIds())
        {
            SubscribeServices.oneTime().queryProducts(context, PurchaseRequest(productId, "", "", ""))
        } else {
            return
        }
        PurchaseDialogs.showDialog(
            context, goodsList, productId, "", goodsTexts.getOrNull(0) ?: "", goodsTexts.getOrNull(1) ?: ""
        )
    }

    /**
     * Consumes cached report rows one at a time, because collect does not ask for the next row
     * until emit returns.
     */
    private inner class CacheReportCollector(private val dao: PointsCacheDao) : PlaybackFlowCollector<PointsCacheData> {
        override suspend fun emit(value: PointsCacheData) {
            handleCacheData(value)
        }

        /**
         * Waits pollInterval before each row, so three cached rows take at least three seconds
         * with the default 1000 ms. The row is marked by its uuid field before the request is
         * sent. The row is deleted only when notifyPointsChange returns false; on true it stays in
         * the table.
         */
        private suspend fun handleCacheData(cacheData: PointsCacheData) {
            delay(pollInterval)
            // Debug message only; it is built but not output
            "initRetryReport: 积分信息缓存上报器收到消息 ${cacheData.reportJson} "
            dao.markUploaded(cacheData.uuid)

            // The parsed manager has no context; notifyPointsChange sends the stored fields as
            // they are and never reads it.
            val parsedInfo = PointsManager().parseCache(cacheData.reportJson)

            if (!parsedInfo.notifyPointsChange()) {
                dao.delete(cacheData)
            }
        }
    }

    private suspend fun observePointsCache(pointsCacheDao: PointsCacheDao) {
        val cacheReportCollector = CacheReportCollector(pointsCacheDao)
        // asFlow emits each row that getAll returned, in order, and every row goes through the
        // collector above.
        pointsCacheDao.getAll().asFlow().collect(cacheReportCollector)
    }

    private class PointsDataListType : TypeToken<List<PointsDataModel>>()

    private class HistoryPointsModels : TypeToken<List<PointsHistoryModel>>()

    private class PointsDetailMapType : TypeToken<Map<String, Int>>()

    private class PointsManagerBuildRetryMap : TypeToken<Map<String, Any>>()

    /**
     * Nothing in the code shown here reads or writes this flag.
     */
    val loading = MutableLiveData(false)
    /**
     * Accumulates every page fetched so far; fetchHistory appends to it rather than replacing it.
     */
    var history = MutableLiveData<List<PointsHistoryModel>?>()

    /**
     * Runs on IO and asks for up to 100 records after lastId. A null result or null data returns
     * without posting, and so does a failed result. On success the new page is appended to the
     * current list: 100 held records plus 40 fetched posts a 140-item list.
     */
    suspend fun fetchHistory(context: Context, lastId: Int) {
        withContext(Dispatchers.IO) {
            val host = "https://api.service.example"
            val service = ApiClient.getInstance().newRequest(host, false)
            val params: MutableMap<String, Any> = LinkedHashMap()
            // user_unique is only sent when a uuid could be obtained; the other two params are
            // always present.
            DataHelper.getOrCreateUuid(context)?.run { params["user_unique"] = this }
            params["page_limit"] = 100
            params["last_id"] = lastId
            val result =
                ApiClient.getInstance().postData(service, "api/v2/credit-record", params)
            val data = result?.getData() ?: return@withContext
            if (result.isSuccess()) {
                // Data is serialised back to JSON and parsed again so that Gson can turn the
                // generic response object into typed history models.
                val json = DimenUtil.getGson().toJson(result.getData())
                val modelType = object : TypeToken<List<PointsHistoryModel>>() {
                }.type
                val newRecords = DimenUtil.getGson().fromJson<List<PointsHistoryModel>>(json, modelType)

                val currentList = history.value ?: emptyList()

                val mutableList = currentList.toMutableList()
                mutableList.addAll(newRecords)
                history.postValue(mutableList)
            }
        }
    }

    /**
     * Posts null for a failed request or an unparsable response, so observers see null both before
     * the first load and after a failure.
     */
    var points: MutableLiveData<List<PointsDataModel?>?> = MutableLiveData()

    /**
     * Delay in milliseconds applied before each cached report is replayed by CacheReportCollector.
     */
    var pollInterval = 1000L

    /**
     * Fire-and-forget wrapper that runs getPointsDataSync on IO inside viewModelScope, so the
     * request is cancelled when the ViewModel is cleared.
     */
    fun getPointsData(context: Context?) {
        viewModelScope.launch(Dispatchers.IO) {
            getPointsDataSync(context)
        }
    }

    /**
     * BonusPop_Paid is always sent. The extra events match case-insensitively on substrings, so a
     * source containing both LivePhoto and Hug sends both; a null source sends only the base
     * event, with a null Source value.
     */
    fun openBonusSource(context: FragmentActivity, bonusSource: String?) {
        // 点数不足时，点购买后弹出的 Bonus 弹窗事件（LivePhoto 和 Hug 两个场景另外单独上报）
        val bundle = Bundle()
        bundle.putString("Source", bonusSource)
        AnalyticsTracker.event(context, "BonusPop_Paid", bundle)

        if (bonusSource != null && bonusSource.contains("LivePhoto", true)) {
            val livePhotoBundle = Bundle()
            livePhotoBundle.putString("Source", bonusSource)
            AnalyticsTracker.event(context, "G2_Bonus_Func_16PL", livePhotoBundle)
        }
        if (bonusSource != null && bonusSource.contains("Hug", true)) {
            val hugBundle = Bundle()
            hugBundle.putString("Source", bonusSource)
            AnalyticsTracker.event(context, "G2_Bonus_Func_15PHug", hugBundle)
        }
    }

    /**
     * Each account number and the user id is sent only when non-null, so a request can go out with
     * an empty parameter map.
     */
    suspend fun getPointsDataSync(context: Context?) {
        val userUnique = context?.let { DataHelper.getOrCreateUuid(it) }
        var overlayName = ParamUtils.getOverlayAccountNumber()
        var accountCode = ParamUtils.getNormalSubAccountNumber()
        var result: BaseResult? = null

        val service = ApiClient.getInstance().newRequest("https://api.service.example", false)
        val params: MutableMap<String, Any> = LinkedHashMap()
        if (accountCode != null) params["normal_sub_account_number"] = accountCode
        if (overlayName != null) params["overlay_package_account_number"] = overlayName
        if (userUnique != null) params["user_unique"] = userUnique
        result = ApiClient.getInstance().postData(service, "api/v2/credit-data", params)

        if (result == null || !result.isSuccess()) {
            points.postValue(null)
        } else {
            val gson = Gson()
            val json = gson.toJson(result.getData())
            try {
                val type = object : TypeToken<MutableList<PointsDataModel?>?>() {
                }.type
                val trialPointsDataModels = gson.fromJson<List<PointsDataModel?>>(json, type)
                // The raw JSON is cached before the list is posted, and only when parsing
                // succeeded; a parse failure leaves the cache unchanged.
                DataHelper.PointsCache.setAccountPointCache(json)
                points.postValue(trialPointsDataModels)
            } catch (e: Exception) {
                e.printStackTrace()
                points.postValue(null)
            }
        }
    }

    /**
     * A null or unlisted trackingType sends no feature event. G2_Bonus_NFunc is sent on every
     * call, and the proWork event is sent before it only when notFoundHugFunc is true.
     */
    fun openPurchasePage(
        trackingType: String?,
        context: FragmentActivity,
        notFoundHugFunc: Boolean,
    ) {

        when (trackingType) {
            "AI_PORTRAIT" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_09Portrait", "")

            "AI_COMFY" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_10PStyle", "")

            "AI_VIDEO_STYLE" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_11Vstyle", "")

            "AI_OBJREM" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_02POR", "")

            "AI_VIDEO_DANCE" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_03PD", "")

            "AI_HUG" -> {
                val livePhotoBundle = Bundle()
                livePhotoBundle.putString("Source", "Hug")
                AnalyticsTracker.event(context, "G2_Bonus_Func_15PHug", livePhotoBundle)
            }

            "AI_LIVE_PHOTO" -> {
                val livePhotoBundle = Bundle()
                livePhotoBundle.putString("Source", "LivePhoto")
                AnalyticsTracker.event(context, "G2_Bonus_Func_16PL", livePhotoBundle)
            }

            "AI_BABY" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_17BabyG", "")

            "AI_MUSIC" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_18MusicG", "")

            "AI_TEXT_TO_IMG" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_19Text2P", "")

            "AI_REDRAW" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_13MagicBrush", "")

            "AI_TEXT_TO_VIDEO" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_20Text2V", "")

            "AI_VIDEO_TRANS" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_22VideoT", "")

            "AI_TATTOO" ->
                AnalyticsTracker.event(context, "G2_Bonus_Func_21Tattoo", "")

        }
        if (notFoundHugFunc)
            AnalyticsTracker.event(context, "G2_Bonus_NFunc_91proWork", "")
        AnalyticsTracker.event(context, "G2_Bonus_NFunc", "")

    }


    /**
     * bonusSource is used as the product id for loadPurchaseData, which runs on the main
     * dispatcher outside the ViewModel scope, so clearing the ViewModel does not cancel it.
     */
    fun uploadPointsData(
        context: Context,
        purchases: List<OrderInfo>,
        bonusSource: String,
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            loadPurchaseData(bonusSource, context, purchases)
        }
    }


    /**
     * Reads pending purchases on IO and posts exactly one report, of credit type 3 or 1, through
     * the retrying path that caches the report on failure.
     */
    fun reportPendingPoints() {
        viewModelScope.launch(Dispatchers.IO) {
            val pending = ParamUtils.queryPurchase()
            // With no purchase orders, a common report (credit type 3) is sent. Otherwise a
            // subscription report (credit type 1) is built from the orders.
            if (pending.isEmpty()) {
                PointsManager().configureCommon { CommonBuilder.invoke(it) }
                    .notifyPointsChangeRetry()
            } else {
                PointsManager().configureSub {
                    SubscriptionBuilder(pending).invoke(
                        it
                    )
                }
                    .notifyPointsChangeRetry()
            }
        }
    }

    /**
     * Mutable holder for one credit-notify report. A configure method fills it, then
     * notifyPointsChangeRetry sends it, or parseCache refills it from a cached row and
     * notifyPointsChange sends it. Each null field is left out of the request.
     */
    inner class PointsManager {
        // 上报param
        var normalSubAccountNumber: String? = null
        var overlayPackageAccountNumber: String? = null
        var productId: String? = null
        var userUnique: String? = null
        var androidOrderToken: String? = null
        var productType: Int? = null
        var overlayPackageId: String? = null
        var creditType: Int? = null  //1:订阅，2:点数包，3:通用

        var context: Context? = null

        // The property setter already has this JVM name.
        @JvmName("assignContext")
        fun setContext(context: Context?) {
            this.context = context
        }

        /**
         * The configure lambda runs first and creditType is set after it, so a creditType written
         * by the lambda is always replaced with 3; the same order holds in configureSub (1) and
         * configurePoint (2).
         */
        fun configureCommon(configure: (PointsManager) -> Unit): PointsManager {
            configure(this)
            this.creditType = 3
            return this
        }

        @JvmName("assignOverlayPackageId")
        fun setOverlayPackageId(overlayPackageId: String?) {
            this.overlayPackageId = overlayPackageId
        }

        fun configureSub(configure: (PointsManager) -> Unit): PointsManager {
            configure(this)
            this.creditType = 1
            return this
        }

        fun configurePoint(configure: (PointsManager) -> Unit): PointsManager {
            configure(this)
            this.creditType = 2
            return this
        }

        @JvmName("assignProductId")
        fun setProductId(productId: String?) {
            this.productId = productId
        }

        fun setOrderToken(orderToken: String?) {
            this.androidOrderToken = orderToken
        }

        /**
         * Reads the JSON written by notifyPointsChangeRetry, whose keys match the cases below;
         * unknown keys are ignored. Gson reads numbers in an untyped map as Double, hence the
         * casts: a stored credit_type of 1 comes back as 1.0 and is turned back into 1. A numeric
         * key holding a non-number makes the cast throw.
         */
        fun parseCache(cache: String): PointsManager {
            val gson = Gson()
            val mapType = object : TypeToken<Map<String, Any>>() {
            }.type
            val map = gson.fromJson<Map<String, Any>>(cache, mapType)
            val keys = map.keys
            for (key in keys) {
                when (key) {
                    "user_unique" -> userUnique = map[key].toString()
                    "normal_sub_account_number" -> normalSubAccountNumber = map[key].toString()
                    "android_order_token" -> androidOrderToken = map[key].toString()
                    "product_id" -> productId = map[key].toString()
                    "product_type" -> productType = (map[key] as Double).toInt()
                    "overlay_package_id" -> overlayPackageId = map[key].toString()
                    "overlay_package_account_number" ->
                        overlayPackageAccountNumber = map[key].toString()

                    "credit_type" -> creditType = (map[key] as Double).toInt()
                }
            }
            return this
        }

        /**
         * Sends the fields as they stand, with no lookup of user or account ids and no cache
         * write. It returns true on success or on code 403205, and false on any other failure,
         * including a null result.
         */
        suspend fun notifyPointsChange(): Boolean {
            val params: MutableMap<String, Any> = LinkedHashMap()
            userUnique?.run { params["user_unique"] = this }
            normalSubAccountNumber?.run { params["normal_sub_account_number"] = this }
            overlayPackageAccountNumber?.run { params["overlay_package_account_number"] = this }
            androidOrderToken?.run { params["android_order_token"] = this }
            productId?.run { params["product_id"] = this }
            productType?.run { params["product_type"] = this }
            creditType?.run { params["credit_type"] = this }
            overlayPackageId?.run { params["overlay_package_id"] = this }

            val host = "https://api.service.example"
            val service = ApiClient.getInstance().newRequest(host, false)
            val result =
                ApiClient.getInstance().postData(
                    service,
                    "api/v2/credit-notify",
                    params
                )

            val json = Gson().toJson(params)
            if (result == null || !result.isSuccess()) {
                when (creditType) {
                    1 -> Logger.append("sub: report fail ${json}")
                    2 -> Logger.append("point: report fail ${json}")
                    3 -> Logger.append("common: report fail ${json}")
                }
                "notifyPointsChange: 上报 失败 $json".also { }
                Logger.append("point system 缓存 report fail $json")

                if (result != null && result.getCode() == 403205) {
                    return true
                }
                return false
            } else {
                Logger.append("notifyPointsChange: 上报 成功 $json")
                "notifyPointsChange: 上报 成功 $json ".also { }
                return true
            }
        }

        /**
         * userUnique is always recomputed from context, so a manager without a context returns
         * false here before any request and before any cache write. Credit type 1 refreshes only
         * the subscription account number and type 2 only the overlay account number; type 3 keeps
         * whatever was already set.
         */
        suspend fun notifyPointsChangeRetry(isRetry: Boolean = true): Boolean {
            userUnique = context?.let { DataHelper.getOrCreateUuid(it) }
            when (creditType) {
                1 -> normalSubAccountNumber = ParamUtils.getNormalSubAccountNumber()
                2 -> overlayPackageAccountNumber = ParamUtils.getOverlayAccountNumber()
            }
            if (userUnique == null) return false
            // product_type is derived only when a subscription account number is present, from the
            // first purchase type: SUB is 1, LIFE_TIME is 2 and NO_ID_LIFETIME is 3. getProductType
            // requires at least one purchase order.
            if (normalSubAccountNumber != null) {
                // 取第一个购买类型作为 product_type
                productType = ParamUtils.getProductType()
            }

            val host = "https://api.service.example"
            val service = ApiClient.getInstance().newRequest(host, false)
            val params: MutableMap<String, Any> = LinkedHashMap()
            userUnique?.run { params["user_unique"] = this }
            normalSubAccountNumber?.run { params["normal_sub_account_number"] = this }
            overlayPackageAccountNumber?.run { params["overlay_package_account_number"] = this }
            androidOrderToken?.run { params["android_order_token"] = this }
            productId?.run { params["product_id"] = this }
            productType?.run { params["product_type"] = this }
            creditType?.run { params["credit_type"] = this }
            overlayPackageId?.run { params["overlay_package_id"] = this }

            val result =
                ApiClient.getInstance().postData(
                    service,
                    "api/v2/credit-notify",
                    params
                )

            val json = Gson().toJson(params)
            // When isRetry is false this condition is never true, so the else branch runs and the
            // method returns true whatever the result.
            if ((result == null || !result.isSuccess()) && isRetry) {
                "notifyPointsChange: 上报 失败 $json".also { }
                Logger.append("notifyPointsChange: report fail $json")
                when (creditType) {
                    1 -> Logger.append("sub: report fail ${json}")
                    2 -> Logger.append("point: report fail ${json}")
                    3 -> Logger.append("common: report fail ${json}")
                }

                if (result != null && result.getCode() == 403205) {
                    return true
                }

                // 上报失败时写入缓存，等待重试
                val uuid = System.currentTimeMillis()
                val requestID = UUID.randomUUID().toString()
                // With no context the failed report is not cached, yet false is still returned.
                context?.run {
                    DataBase.getInstance(this).pointsCacheDao()
                        .insert(PointsCacheData(0, json, uuid, requestID))
                }
                return false
            } else {
                Logger.append("notifyPointsChange point report succeed $$json")
                "notifyPointsChange: 上报 成功 $json ".also { }
                return true
            }
        }
    }

    /**
     * Uses GET with no parameters, unlike the POST calls elsewhere. It returns null for a null or
     * failed result, or when the data cannot be parsed as a string-to-int map; the JSON is cached
     * only after parsing succeeds.
     */
    suspend fun getPointsDetail(): MutableMap<String, Int>? {
        val host = "https://api.service.example"
        val service = ApiClient.getInstance().newRequest(host, false)
        val result =
            ApiClient.getInstance().getData(
                service,
                "api/v2/credit-config",
                LinkedHashMap<String, Any>()
            )
        if (result != null && result.isSuccess()) {
            val data = result.getData()
            val gson = Gson()
            val json = gson.toJson(data)
            try {
                val type = object : TypeToken<MutableMap<String?, Int?>?>() {
                }.type
                val pointsDetailData = gson.fromJson<MutableMap<String, Int>>(json, type)
                DataHelper.PointsCache.setPointsConfig(json)
                return pointsDetailData
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Each billing callback starts the report on IO and posts true on BUS_UPLOAD_POINTS_DATA
     * straight away; the bus event does not wait for the report to finish.
     */
    fun registerOrderCallback(context: Context) {
        BillingManager.addCallback { orderList, type ->
            GlobalScope.launch(Dispatchers.IO) {
                subPurchaseCoroutine(orderList, type, context)
            }
            FlowBus.getEventBus<Boolean>("BUS_UPLOAD_POINTS_DATA").postMain(true)
        }
    }

    /**
     * Suspends until PurchaseCallback resumes the continuation it is given; nothing in this method
     * resumes it. A null source becomes an empty product id for the request, the callback and
     * buyGoods.
     */
    suspend fun loadPoints(
        source: String?,
        fragmentActivity: FragmentActivity,
        showDirectly: Boolean = false,
    ): Pair<Boolean, List<OrderInfo>?> {

        return suspendCoroutine { continuation ->

            val params = PurchaseParams(source ?: "", "", "", "")
            val callback = PurchaseCallback(
                continuation = continuation,
                model = this@PointsBuyViewModel,
                activity = fragmentActivity,
                productId = source ?: "",
                autoOpen = showDirectly
            )

            // Page-show analytics come from the activity intent's Source extra, not from the
            // source argument; an unlisted or missing extra sends nothing.
            if (showDirectly) {
                when (fragmentActivity.intent.getStringExtra("Source")) {
                    "AI_LIVE_PHOTO" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "LivePhoto_Mycoins") }
                    )

                    "AI_PORTRAIT" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "Portrait_Mycoins") }
                    )

                    "AI_BABY" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "BabyPredictor_Mycoins") }
                    )

                    "AI_MUSIC" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "Music_Mycoins") }
                    )

                    "AI_VIDEO_DANCE" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "AIVideoStyle_Mycoins") }
                    )

                    "AI_VIDEO_STYLE" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "AIDance_Normal_Mycoins") }
                    )

                    "AI_VIDEO_TRANS" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "VideoTranslator_Mycoins") }
                    )

                    "AI_OBJREM" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "Remove_Mycoins") }
                    )

                    "AI_HUG" -> AnalyticsTracker.event(
                        fragmentActivity,
                        "Subscribe_Page_Show_All",
                        Bundle().apply { putString("Source", "AIHug_Mycoins") }
                    )
                }
            }

            // The purchase is launched in viewModelScope, so clearing the ViewModel cancels
            // buyGoods, while the surrounding suspension keeps waiting on the callback.
            viewModelScope.launch {

                buyGoods(
                    productId = source ?: "",
                    activity = fragmentActivity,
                    purchaseRequest = params,
                    purchaseCallback = callback,
                )

            }

        }

    }

    /**
     * The DAO is obtained on the calling thread, and the replay of cached rows runs on IO outside
     * the ViewModel scope.
     */
    fun observePointsCache(context: Context) {
        val pointsCacheDao = DataBase.getInstance(context).pointsCacheDao()
        GlobalScope.launch(Dispatchers.IO) {
            observePointsCache(pointsCacheDao)
        }
    }
}
