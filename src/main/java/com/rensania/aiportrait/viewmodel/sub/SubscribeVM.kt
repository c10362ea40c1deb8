/*
 * Prices two subscription plans for display and reports completed purchases to a backend. querySub
 * walks index-aligned lists, asks the store cache for each plan's price and currency, and posts
 * one SubModel per plan. report sends one request per order. Each request carries order ids, a
 * base64 receipt built from the order's JSON and signature, and tracking ids from getAfModel.
 * getAdvertisingId blocks and is marked for worker threads.
 */
package com.rensania.aiportrait.viewmodel.sub

import android.content.Context
import android.util.Base64
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.model.afBean.AfModel
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.pay.model.OrderInfo
import com.rensania.pay.model.Receipt
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.launch
import unnamed.ApiResultHelper
import unnamed.AppPrefs
import kotlinx.coroutines.GlobalScope as AppScope
import unnamed.AppsFlyerTracker
import unnamed.CoroutineScopes
import unnamed.PurchaseRequest as Goods
import com.google.gson.GsonBuilder as GsonFactory
import com.google.common.collect.Lists
import unnamed.LogWriter
import unnamed.SingletonClient
import unnamed.SkuIds
import unnamed.StoreHolder

class SubscribeVM: ViewModel() {
    /**
     * Maps the week or year product id to a backend goods id. Any other value, null included,
     * gives null, so the report sends an empty goods_id.
     */
    private fun mapProductId(productId: String?): String? {
        val productIdMap = LinkedHashMap<String, String>()
        productIdMap[SkuIds.getWeekProductId()] = "104352"
        productIdMap[SkuIds.getYearProductId()] = "104353"

        if(productIdMap.containsKey(productId)){
            return productIdMap[productId]
        }
        return null
    }
    val subModels :MutableLiveData<List<SubModel>> = MutableLiveData()

    fun querySub(context: Context){
        viewModelScope.launch(CoroutineScopes.main) {
            // These four lists are read by the same index, and planList.indices drives the loop,
            // so each list needs at least as many entries as planList.
            val goodsList = Lists.newArrayList(
                SkuIds.getSubscriptGroup(context),
                SkuIds.getSubscriptGroup(context)
            )

            val planList = Lists.newArrayList<String>(
                SkuIds.getWeekProductId(),
                SkuIds.getYearProductId()
            )

            // No offer id is used; each plan gets an empty offer.
            val offerList = Lists.newArrayList<String>("", "")

            val skuList = Lists.newArrayList(
                SkuIds.getSubscriptGroupId(context),
                SkuIds.getYearSkuId(context)
            )
            val models = ArrayList<SubModel>()
            for (i in planList.indices) {
                val productId = planList[i]
                val subModel = SubModel()
                subModel.goods = goodsList[i]
                subModel.id = productId
                subModel.offerId = offerList[i]
                subModel.sku = skuList[i]

                val store = StoreHolder.getCache()
                val goods = Goods(goodsList[i], productId, offerList[i], skuList[i])
                val priceCurrency = store.getGoodsPrice(context, goods)
                subModel.isFreeTrial = false
                // getGoodsPrice should return [price, currency]. Any other size leaves both unset,
                // and free trial is always false.
                if (priceCurrency.size == 2) {
                    // A null price or currency becomes an empty string rather than staying unset.
                    subModel.price = priceCurrency[0] ?: ""
                    subModel.currency = priceCurrency[1] ?: ""
                }
                models.add(subModel)
            }
            subModels.postValue(models)
        }
    }

    /**
     * The Play services lookup blocks, so it must not run on the main thread. Any exception is
     * printed and null is returned.
     */
    @WorkerThread
    fun getAdvertisingId(context: Context): String? {
        var adId: String? = null
        try {
            adId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return adId
    }
    fun report(context: Context, orderList: List<OrderInfo>, planId: String, price: String, currency: String){

        // GlobalScope keeps the reports running after this ViewModel is cleared.
        AppScope.launch(CoroutineScopes.main) {
            // Orders are posted one after another; a non-success result is only logged, and the
            // loop moves on to the next order.
            for (model in orderList) {
                val client = SingletonClient.getInstance()
                val apiRequest = client.newRequest(
                    "https://api.example",
                    false
                )
                val gson = GsonFactory().create()
                val map: MutableMap<String, Any> = LinkedHashMap()
                map["platform_oid"] = model.orderId ?: ""
                map["order_token"] = model.token ?: ""
                // planId must be the week or year product id, or goods_id is sent empty.
                map["goods_id"] = mapProductId(planId) ?: ""
                map["goods_price"] = price
                map["currency"] = currency
                map["uuid"] = AppPrefs.getUuid(context)

                var md: String? = null
                val md1 = model.json?.trim()
                if (md1 != null) md = md1.toString()

                // The receipt JSON is unescaped so it is embedded as an object, not a string
                var receipt: String? = null
                if (md != null) {
                    receipt = md.replace("\\", "")
                }
                val signature = model.signature
                // Gson writes the receipt as a quoted, escaped string. The steps below strip
                // backslashes and the quotes around the inner object. For example,
                // {"receipt":"{\"a\":1}","signature":"s"} becomes
                // {"receipt":{"a":1},"signature":"s"}.
                val receipt1 = gson.toJson(
                    Receipt(receipt, signature)
                )
                var receipt2: String? = null
                if (receipt1 != null) {
                    receipt2 = receipt1.replace("\\", "")
                }
                var stringBase64: String? = null
                if (receipt2 != null) {
                    stringBase64 =
                        receipt2.replace("{\"receipt\":\"{", "{\"receipt\":{")
                            .replace("}\",\"signature", "},\"signature")
                                .replace("\\", "")
                }
                // Flag 0 is Base64.DEFAULT, which wraps lines, so the newlines are removed next.
                val base64String = Base64.encodeToString(stringBase64?.toByteArray(), 0)
                map["receipt"] = base64String.replace("\n", "")


                // getAfModel calls the blocking advertising id lookup on this coroutine's
                // dispatcher.
                val afmodel = getAfModel(context)
                val afdata = gson.toJson(afmodel)
                map["appsflyer_param"] = afdata

                val result = SingletonClient.getInstance().postData(apiRequest, "/rizz/v1/user/report-order", map)

                if (ApiResultHelper.isSuccess(result)) {
                    LogWriter.append("recharge complete")
                } else {
                    LogWriter.append("recharge: " + result?.getCode() + "==" + result?.getMessageText())
                }
            }
        }

    }

    /**
     * Gathers tracking ids for the report payload. advertising_id may be null when the lookup
     * fails.
     */
    private fun getAfModel(context: Context): AfModel {
        val model = AfModel()
        model.appsflyer_id = AppsFlyerTracker.instance.getAppsFlyerUid(context)
        model.advertising_id = getAdvertisingId(context)
        model.app_version_name = "1.2.1"
        return model
    }
}
