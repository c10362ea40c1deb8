/*
 * Fetches material categories from a remote material service and answers each suspend call from a
 * local cache when one is present, then refreshes that cache from the network. Each fetcher wraps
 * a coroutine launched on the main dispatcher in suspendCoroutine. It resumes the caller either
 * with the cached value or, when nothing usable was cached, with the network result or null. The
 * wrapper methods call these fetchers and reshape the returned Category into banner items or
 * filtered Detail lists, tagging each detail with its typeId. Cached data lives in CacheKeys
 * string entries and in MaterialCacheStore, keyed by typeId.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean
import com.rensania.aiportrait.model.homeCategoryBean.MaterialHomeCategoryBean
import com.rensania.aiportrait.model.materialApiBean.Category
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import com.rensania.aiportrait.model.materialApiBean.MaterialAiHotBaseBean
import com.rensania.aiportrait.model.materialApiBean.MaterialAiTitleBaseBean
import com.rensania.network.gson.BaseResult
import unnamed.MaterialCacheStore.CacheKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object MaterialUtils {


    /**
     * Only typeIds 674, 675 and 676 map to a cache key, so any other id always waits for the
     * network and never writes to the cache.
     */
    suspend fun getMaterialByTypeIdEffectOne(typeId: Int): Category?{
        return suspendCoroutine { coroutine ->
            var cache = false
            var cacheKey = ""
            var cache_data = ""
            when(typeId){
                674-> {
                    cacheKey = CacheKeys.bannerKey
                    cache_data = CacheKeys.getString(cacheKey)
                }
                675->{
                    cacheKey = CacheKeys.featuredKey
                    cache_data = CacheKeys.getString(cacheKey)
                }
                676->{
                    cacheKey = CacheKeys.hotKey
                    cache_data = CacheKeys.getString(cacheKey)

                }
            }
            // The catch resets cache to false, so if the cached JSON fails to parse or has no
            // category, the network result resumes the caller instead.
            cache = cache_data.isNotBlank()
            if (cache){
                "getMaterialByTypeIdEffectOne: 缓存为$cache_data".e()
                try {
                    val material_bean = cache_data.json<MaterialAiTitleBaseBean>()
                    // Resuming here does not cancel the request below; it still runs and rewrites
                    // the cache, so the next call gets the refreshed data.
                    coroutine.resume(material_bean.effect.category[0])
                }catch (e:Exception){
                    e.printStackTrace()
                    cache = false
                }
            }



            val httpGet = SingletonClient.getInstance().newRequest("https://material.service.example", false)
            val params: MutableMap<String, Any> = mutableMapOf()
            params["env"] = "test"
            params["version"] = "1.2.1"
            params["pro_id"] = 32
            params["language"] = "en"
            params["effect_type"] = "effect128"
            // Page 1 with page_num 100000 asks for the whole list in a single page.
            params["page"] = true
            params["page_index"] = 1
            params["page_num"] = 100000
            params["palette_type_id"] = typeId

            CoroutineScope(Dispatchers.Main).launch {
                val httpResult: BaseResult? =  SingletonClient.getInstance().postData(httpGet, "/api/client/getmaterial", params)
                var result:Category? = null
                if (ApiResultHelper.isSuccess(httpResult)){
                    try {
                        // The data payload is serialized back to JSON so it can be stored as a
                        // string and parsed as the typed bean.
                        val result_json = GsonUtils.getGson().toJson(httpResult?.getData())
                        if (cacheKey.isNotBlank()){
                            CacheKeys.putString(cacheKey, result_json)
                        }
                        // An empty category list throws here and lands in the catch, leaving
                        // result null; the cache has already been written by then.
                        result = result_json.json<MaterialAiTitleBaseBean>().effect.category[0]
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                // A cached value has already resumed the caller
                if (!cache){
                    // Runs only when no cached value resumed the caller, who then gets null if the
                    // request or the parse failed.
                    coroutine.resume(result)
                }
            }

        }
    }

    /**
     * Example: a category with three details yields three banner items, each parsed from that
     * detail's config JSON. A null category yields an empty list. A malformed config is not caught
     * here, so its exception reaches the caller.
     */
    suspend fun getBanner(): List<MainBannerMaterialItem>{
        val category = getMaterialByTypeIdEffectOne(674)
        val list = mutableListOf<MainBannerMaterialItem>()
        category?.detail?.forEach {
            list.add(it.config.json<MainBannerMaterialItem>())
        }
        return list
    }

    /**
     * Example: details whose parsed fun types are A, B and C, with the registry supporting A and
     * C, give a new Category holding two details and the original id and title. A null category
     * returns null, and a null detail list gives an empty one.
     */
    suspend fun getCatDetailByTypeId(typeId: Int): Category?{
        val category = getMaterialByTypeIdEffectCenter(typeId)
        category?.detail?.forEach {
            // The typeId is written onto every detail before filtering, so the returned details
            // carry the id they were requested with.
            it.typeId = typeId
        }
        val detail = category?.detail
            ?.filter { item ->
                FunTypeRegistry.supportedTypes().contains(AiPhotoMapper.parseFunType(item.config))
            }
            ?.toList()
            ?: mutableListOf()
        return category?.let { Category(detail, it.id, it.title) }
    }

    /**
     * Applies the same supported-type filter but returns the list directly, and returns null when
     * either the category or its detail list is null.
     */
    suspend fun getByTypeId(typeId: Int): List<Detail>?{
        val category = getMaterialByTypeIdEffectCenter(typeId)
        category?.detail?.forEach {
            it.typeId = typeId
        }
        return category?.detail
            ?.filter { item ->
                FunTypeRegistry.supportedTypes().contains(AiPhotoMapper.parseFunType(item.config))
            }
            ?.toList()
    }

    /**
     * Unlike getMaterialByTypeIdEffectOne, this method reads the cache inside the launched
     * coroutine, and it uses its own fixed palette_type_id.
     */
    suspend fun getHomeCategory(): HomeCategoryBean? {
        return suspendCoroutine { coroutine ->
            CoroutineScope(Dispatchers.Main).launch {
                val httpGet = SingletonClient.getInstance()
                    .newRequest("https://material.service.example", false)
                val params: MutableMap<String, Any> = mutableMapOf()
                params["env"] = "test"
                params["version"] = "1.2.1"
                params["pro_id"] = 32
                params["language"] = "en"
                params["effect_type"] = "effect128"
                params["page"] = true
                params["page_index"] = 1
                params["page_num"] = 100000
                params["palette_type_id"] = 788

                var cache = false
                val cache_data = CacheKeys.getString(CacheKeys.hotListKey)
                if (cache_data.isNotBlank()){
                    try {
                        val history_detailItem = cache_data.json<HomeCategoryBean>()
                        coroutine.resume(history_detailItem)
                        // Set only after resume returned, so a cache entry that fails to parse
                        // leaves the network result to resume the caller.
                        cache = true
                    }catch (e:Exception){
                        e.printStackTrace()
                        cache = false
                    }
                }
                val httpResult: BaseResult? = SingletonClient.getInstance().postData(httpGet, "/api/client/getmaterial", params)
                var result: HomeCategoryBean? = null
                if (ApiResultHelper.isSuccess(httpResult)) {
                    try {
                        val result_json = GsonUtils.getGson().toJson(httpResult?.getData())
                        // The home data is the config string of the first detail in the first
                        // category. Only that string is cached, so the cache read above parses it
                        // straight into HomeCategoryBean.
                        val result_json_configStr = result_json.json<MaterialHomeCategoryBean>().effect.category[0].detail[0].config
                        val home_category = result_json_configStr.json<HomeCategoryBean>()
                        // Written only after the config has parsed, so the stored string is known
                        // to deserialize.
                        CacheKeys.putString(CacheKeys.hotListKey, result_json_configStr)
                        result = home_category
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (!cache){
                    coroutine.resume(result)
                }

            }
        }
    }

    /**
     * Uses effect127 and caches whole Category objects in MaterialCacheStore per typeId, rather
     * than JSON strings under CacheKeys.
     */
    suspend fun getMaterialByTypeIdEffectCenter(typeId: Int): Category? {
        return suspendCoroutine { coroutine ->

            CoroutineScope(Dispatchers.Main).launch {
                var fromCache = false
                // A non-null stored category resumes the caller immediately; the request below
                // still runs and replaces the stored entry.
                MaterialCacheStore.getCategory(typeId)?.let {
                    fromCache = true
                    coroutine.resume(it)
                }
                val httpGet = SingletonClient.getInstance()
                    .newRequest("https://material.service.example", false)
                val params: MutableMap<String, Any> = mutableMapOf()
                params["env"] = "test"
                params["version"] = "1.2.1"
                params["pro_id"] = 32
                params["language"] = "en"
                params["effect_type"] = "effect127"
                params["page"] = true
                params["page_index"] = 1
                params["page_num"] = 100000
                params["palette_type_id"] = typeId


                val httpResult: BaseResult? =
                    SingletonClient.getInstance().postData(httpGet, "/api/client/getmaterial", params)
                var result: Category? = null
                if (ApiResultHelper.isSuccess(httpResult)) {
                    try {
                        val result_json = GsonUtils.getGson().toJson(httpResult?.getData())
                        val bean = result_json.json<MaterialAiHotBaseBean>()
                        // An empty category list throws here before anything is saved, so the
                        // stored entry for this typeId is left unchanged.
                        MaterialCacheStore.saveCategory(typeId, bean.effect.category[0])
                        result = bean.effect.category[0]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (!fromCache) {
                    coroutine.resume(result)
                }

            }
        }
    }
}
