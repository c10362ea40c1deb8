/*
 * Loads material categories and details from the getmaterial endpoint and turns them into the
 * Category, Detail, banner and home-category beans the app uses. Every request posts the same
 * option map, with only effect_type and palette_type_id varying. The result is checked with
 * ResponseChecker, round-tripped through Gson into a wrapper bean, and reduced to its first
 * category. Several loaders answer from MaterialCache first and then refresh it: inside
 * suspendCoroutine they resume once with the cached value, and they resume with the network value
 * only if nothing was delivered before. The short wrappers pin a type id and delegate to these
 * loaders.
 */
package com.rensania.aiportrait.network

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.rensania.aiportrait.model.airedrawTempBean.AiTipsWordTempBean
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean
import com.rensania.aiportrait.model.homeCategoryBean.MaterialHomeCategoryBean
import com.rensania.aiportrait.model.materialApiBean.Category
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.materialApiBean.Effect
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import com.rensania.aiportrait.model.materialApiBean.MaterialAiHotBaseBean
import com.rensania.aiportrait.model.materialApiBean.MaterialAiTitleBaseBean
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import unnamed.SingletonClient
import com.blankj.utilcode.util.GsonUtils
import unnamed.AppUtils
import unnamed.FunTypeRegistry
import unnamed.MaterialCacheStore as MaterialCache
import unnamed.MaterialFileReader
import unnamed.AiPhotoMapper as PhotoModelMapper
import unnamed.ApiResultHelper as ResponseChecker

/**
 * Holds no state of its own; everything that persists between calls lives in MaterialCache.
 */
object MaterialUtils {

  // Resumes with the cached category when there is one, then refreshes the cache from the server.
  suspend fun fetchCategory(typeId: Int): Category? = suspendCoroutine { cont ->
    CoroutineScope(Dispatchers.IO).launch {
      // A continuation may be resumed only once, so this flag records that the cached value was
      // delivered. After that, the network result only refreshes the cache.
      var returned = false
      val cached = MaterialCache.getCategory(typeId)
      if (cached != null) {
        returned = true
        cont.resume(cached)
      }
      val client = SingletonClient.getInstance()
      val baseUrl = client.newRequest("https://material.service.example", false)
      // One page of up to 100000 items returns the whole category in a single call. Across this
      // object only effect_type and palette_type_id differ between requests.
      val options = mapOf(
        "env" to "test", "version" to "1.50.0", "pro_id" to 32,
        "language" to "en", "effect_type" to "effect127",
        "page" to true, "page_index" to 1, "page_num" to 100000,
        "palette_type_id" to typeId
      )
      val result = client.postData(baseUrl, "/api/client/getmaterial", options)
      // A parse failure yields null and leaves the cache untouched. This includes an empty
      // category list, which makes [0] throw before saveCategory runs.
      val category = if (ResponseChecker.isSuccess(result)) {
        try {
          val json = GsonUtils.getGson().toJson(result?.getData())
          val bean = GsonUtils.getGson().fromJson(json, MaterialAiHotBaseBean::class.java)
          // Saved before any resume, so the next call for the same typeId can answer from the
          // cache immediately.
          MaterialCache.saveCategory(typeId, bean.effect.category[0])
          bean.effect.category[0]
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
      } else null
      // When the cache already answered, the caller keeps the older value and the refreshed one is
      // seen only on the next call.
      if (!returned) cont.resume(category)
    }
  }

  /**
   * Network-only variant with no cache read or write, run on the caller's coroutine. It sends
   * effect128, which is the key FestivalUIMaterialBean maps.
   */
  suspend fun fetchCategoryFromNetwork(typeId: Int): Category? {
    val client = SingletonClient.getInstance()
    val baseUrl = client.newRequest("https://material.service.example", false)
    val options = mapOf(
      "env" to "test", "version" to "1.50.0", "pro_id" to 32,
      "language" to "en", "effect_type" to "effect128",
      "page" to true, "page_index" to 1, "page_num" to 100000,
      "palette_type_id" to typeId
    )
    val result = client.postData(baseUrl, "/api/client/getmaterial", options)
    return if (ResponseChecker.isSuccess(result)) {
      try {
        // getData() is serialized back to JSON so it can be read into the typed bean; an empty
        // category list throws here and becomes null.
        Gson().fromJson(Gson().toJson(result?.getData()), FestivalUIMaterialBean::class.java)
          .effect.category[0]
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    } else null
  }

  // Serves the cached JSON of the banner types when present, then refreshes it in the background.
  suspend fun getCategoryCached(typeId: Int): Category? = suspendCoroutine { cont ->
    val cacheKey = when (typeId) {
      // Only two ids have a cache slot. 859 uses bannerKey and 1287 uses featuredKey; any other
      // id, e.g. 42, gets an empty key and so always waits for the network.
      859 -> MaterialCache.CacheKeys.bannerKey
      1287 -> MaterialCache.CacheKeys.featuredKey
      else -> ""
    }
    // Read on the caller's thread before the refresh is launched; it is empty for ids without a
    // slot, which skips the cached branch.
    val cachedJson = when (typeId) {
      859 -> MaterialCache.CacheKeys.getString(MaterialCache.CacheKeys.bannerKey)
      1287 -> MaterialCache.CacheKeys.getString(MaterialCache.CacheKeys.featuredKey)
      else -> ""
    }
    var returned = false
    if (cachedJson.isNotBlank()) {
      "getMaterialByTypeIdEffectOne: 缓存为$cachedJson"
      // A corrupt cached string or an empty category list falls through without resuming, so the
      // caller waits for the network result instead.
      val data = try {
        GsonUtils.getGson().fromJson(cachedJson, MaterialAiTitleBaseBean::class.java)
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
      data?.effect?.category?.let {
        if (it.isNotEmpty()) { returned = true; cont.resume(it[0]) }
      }
    }
    // The request is built here but posted in a detached IO scope, so the refresh keeps running
    // after the caller has resumed with the cached value.
    val client = SingletonClient.getInstance()
    val baseUrl = client.newRequest("https://material.service.example", false)
    val options = mapOf(
      "env" to "test", "version" to "1.50.0", "pro_id" to 32,
      "language" to "en", "effect_type" to "effect128",
      "page" to true, "page_index" to 1, "page_num" to 100000,
      "palette_type_id" to typeId
    )
    CoroutineScope(Dispatchers.IO).launch {
      val result = client.postData(baseUrl, "/api/client/getmaterial", options)
      val category = if (ResponseChecker.isSuccess(result)) {
        try {
          val json = GsonUtils.getGson().toJson(result?.getData())
          // The raw JSON is stored before parsing. A response whose category list is empty is
          // therefore still cached, and later reads of it fall through to the network again.
          if (cacheKey.isNotBlank()) MaterialCache.CacheKeys.putString(cacheKey, json)
          GsonUtils.getGson().fromJson(json, MaterialAiTitleBaseBean::class.java).effect.category[0]
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
      } else null
      if (!returned) cont.resume(category)
    }
  }

  /**
   * Goes through fetchCategory for id 1165, so a cached category may be returned while the refresh
   * runs.
   */
  suspend fun fetchDetails(): List<Detail>? =
    fetchCategory(1165)?.detail

  suspend fun fetchDetailsWithType(typeId: Int): List<Detail>? {
    val category = fetchCategory(typeId)
    // Mutates each Detail in place, setting the requested type id and a slug of the category's
    // English title. The list returned below holds these same stamped objects.
    category?.detail?.forEach {
      it.typeId = typeId
      it.typeTitle = AppUtils.toSlug(category.title.translate.en)
    }
    // Copies into a new mutable list; null when either the category or its detail list is null.
    return category?.detail?.toMutableList()
  }

  suspend fun fetchDetail(): List<Detail>? =
    fetchCategory(1271)?.detail

  /**
   * Turns a null result into an empty list, so callers never see null.
   */
  suspend fun fetchDetailList(typeId: Int): List<Detail> =
    fetchDetailsWithType(typeId)?.toMutableList() ?: mutableListOf()

  /**
   * Id 1176 has no cache slot in getCategoryCached, so this always waits for the network response.
   */
  suspend fun fetchCategoryDetails(): List<Detail>? =
    getCategoryCached(1176)?.detail

  suspend fun fetchFilteredCategory(typeId: Int): Category? {
    // A null category gives null, but a null detail list still yields a Category with an empty
    // detail list.
    val category = fetchCategory(typeId) ?: return null
    category.detail?.forEach { it.typeId = typeId }
    // Keeps a detail only if the fun type parsed from its config is in FunTypeRegistry's supported
    // set. Every detail, kept or dropped, has already had its typeId stamped.
    val filteredDetails = category.detail
      ?.filter { FunTypeRegistry.supportedTypes().contains(PhotoModelMapper.parseFunType(it.config)) }
      ?.toMutableList() ?: mutableListOf()
    // A new Category is built from the filtered list plus the original id and title.
    return Category(filteredDetails, category.id, category.title)
  }

  /**
   * No cache involved; uses postRequest rather than postData, sends effect176 and parses with
   * AiTipsWordTempBean.
   */
  suspend fun fetchTipsDetails(typeId: Int): List<Detail>? {
    val client = SingletonClient.getInstance()
    val baseUrl = client.newRequest("https://material.service.example", false)
    val options = mapOf(
      "env" to "test", "version" to "1.50.0", "pro_id" to 32,
      "language" to "en", "effect_type" to "effect176",
      "page" to true, "page_index" to 1, "page_num" to 100000,
      "palette_type_id" to typeId
    )
    val result = client.postRequest(baseUrl, "/api/client/getmaterial", options)
    return if (ResponseChecker.isSuccess(result)) {
      try {
        val json = GsonUtils.getGson().toJson(result?.getData())
        GsonUtils.getGson().fromJson(json, AiTipsWordTempBean::class.java).effect.category[0].detail
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    } else null
  }

  suspend fun fetchTipsDetailsAlt(): List<Detail>? =
    fetchTipsDetails(1166)

  /**
   * Network-only counterpart of fetchCategory: same effect127 request and MaterialAiHotBaseBean
   * parsing, without reading or writing MaterialCache.
   */
  suspend fun fetchHotCategory(typeId: Int): Category? {
    val client = SingletonClient.getInstance()
    val baseUrl = client.newRequest("https://material.service.example", false)
    val options = mapOf(
      "env" to "test", "version" to "1.50.0", "pro_id" to 32,
      "language" to "en", "effect_type" to "effect127",
      "page" to true, "page_index" to 1, "page_num" to 100000,
      "palette_type_id" to typeId
    )
    val result = client.postData(baseUrl, "/api/client/getmaterial", options)
    return if (ResponseChecker.isSuccess(result)) {
      try {
        GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(result?.getData()), MaterialAiHotBaseBean::class.java)
          .effect.category[0]
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    } else null
  }

  suspend fun fetchBannerItems(typeId: Int): MutableList<MainBannerMaterialItem> {
    val items = mutableListOf<MainBannerMaterialItem>()
    // Returns an empty list when the category cannot be obtained from cache or network.
    val detail = getCategoryCached(typeId) ?: return items
    detail.detail?.forEach { d ->
      val item = GsonUtils.getGson().fromJson(d.config, MainBannerMaterialItem::class.java)
      // Each detail's file is downloaded and read in turn inside the loop, so the call lasts as
      // long as all downloads together. A config Gson cannot parse throws out of the whole call.
      val path = MaterialFileReader.download(d.fileUrl)
      val lines = MaterialFileReader.readLines(path)
      // Takes the first line containing "event" and the first containing "share". Both stay null
      // when the file could not be read or no line matches.
      item.eventPath = lines?.firstOrNull { l -> l.contains("event") }
      item.sharePath = lines?.firstOrNull { l -> l.contains("share") }
      items.add(item)
    }
    return items
  }

  suspend fun fetchBannerList(): MutableList<MainBannerMaterialItem> {
    val detail = getCategoryCached(859)
    val items = mutableListOf<MainBannerMaterialItem>()
    detail?.detail?.forEach { d ->
      val item = GsonUtils.getGson().fromJson(d.config, MainBannerMaterialItem::class.java)
      // Unlike fetchBannerItems, nothing is downloaded; the detail's fileUrl is copied into bg_url
      // as it stands.
      item.bg_url = d.fileUrl
      items.add(item)
    }
    return items
  }

  suspend fun fetchFirstBannerItem(): MainBannerMaterialItem? {
    // Only the first detail of type 1287 is parsed; null when the category is missing or its
    // detail list is empty.
    val detail = getCategoryCached(1287)
    return detail?.detail?.firstOrNull()?.let {
      GsonUtils.getGson().fromJson(it.config, MainBannerMaterialItem::class.java)
    }
  }

  suspend fun fetchFirstDetail(): Detail? =
    fetchCategory(1267)?.detail?.firstOrNull()

  suspend fun fetchTipsDefault(): List<Detail>? =
    fetchTipsDetails(1058)

  // Resumes with the stored detail (or the built-in one), then stores the first detail from the server.
  suspend fun loadTestMaterial(scope: CoroutineScope): Detail? =
    suspendCoroutine { cont ->
      val cached = MaterialCache.getDetail(1061)
      // Built-in Detail JSON, parsed only when nothing is stored under 1061.
      val testJson = "{\"mark\":0,\"download_num\":0,\"country\":\"\",\"title\":{\"key_name\":\"240705_test_mask_3_k\",\"translate\":{\"l_id\":4668,\"status\":1,\"key\":\"240705_test_mask_3_k\",\"cn\":\"240705_test_mask_3_k\",\"en\":\"240705_test_mask_3_k\",\"id\":\"240705_test_mask_3_k\",\"tr\":\"240705_test_mask_3_k\",\"de\":\"240705_test_mask_3_k\",\"es\":\"240705_test_mask_3_k\",\"ru\":\"240705_test_mask_3_k\",\"fr\":\"240705_test_mask_3_k\",\"jp\":\"240705_test_mask_3_k\",\"br\":\"240705_test_mask_3_k\",\"ar\":\"240705_test_mask_3_k\",\"tw\":\"240705_test_mask_3_k\",\"it\":\"240705_test_mask_3_k\",\"kr\":\"240705_test_mask_3_k\",\"nl\":\"240705_test_mask_3_k\",\"in\":\"240705_test_mask_3_k\"}},\"duration\":0,\"file_url\":\"https://material-pre.service.example/static/2daadc6cfef5ca9cc7fc446a5ee0833f/upload/47c950f7a4ef74205c20b75e8cc011f4pic.zip\",\"s_id\":\"1720171012fbh7t\",\"video_url\":\"\",\"preview_url\":\"https://material-pre.service.example/static/2daadc6cfef5ca9cc7fc446a5ee0833f/upload/e5b7b9cb2b002a2f729c7a8bc4577322effect.png\",\"is_free\":1,\"first_use_nums\":18852,\"scale\":4,\"config\":\"{\\\"id\\\":\\\"442bcd95-67af-4cac-87a4-68563874103e\\\",\\\"gender\\\":3,\\\"fun_type\\\":8,\\\"preview\\\":[672,1008],\\\"workflow\\\":\\\"0813-mask-Fv2-S10-C2_api.json\\\",\\\"limit\\\":1024,\\\"input_list\\\":[{\\\"node\\\":\\\"16\\\",\\\"url\\\":\\\"-1\\\",\\\"type\\\":2},{\\\"node\\\":\\\"41\\\",\\\"type\\\":7,\\\"side\\\":10,\\\"url\\\":\\\"\\\"},{\\\"node\\\":\\\"12\\\",\\\"type\\\":6,\\\"url\\\":\\\"\\\"}],\\\"output_list\\\":[\\\"36\\\"],\\\"hot_words\\\":[\\\"White business suit\\\",\\\"Black latex suit\\\",\\\"Red bikini\\\",\\\"Swim suit\\\",\\\"Blue tshirt\\\",\\\"Purple Tankini\\\"]}\",\"tag\":\"\",\"source_author\":\"\",\"source_address\":\"\",\"agreement_pact\":\"\",\"active_time\":\"\",\"expire_time\":\"\",\"width\":0,\"height\":0,\"size\":{\"file_size\":582373,\"preview_size\":593490,\"video_size\":0},\"is_collect\":0,\"id\":5932,\"version_upper_limit\":\"\",\"version_lower_limit\":\"\",\"version_upper_limit_number\":0,\"version_lower_limit_number\":0}"
      // The caller gets the stored detail, or else the built-in one, before any network call. The
      // refresh then runs in the caller's scope, so cancelling that scope also stops it.
      scope.launch(Dispatchers.IO) {
        if (cached == null) {
          cont.resume(Gson().fromJson(testJson, Detail::class.java))
        } else {
          cont.resume(cached)
        }
        // Stores only the first detail. The value just returned is not affected; the stored one is
        // served on the next call.
        fetchCategory(1061)?.detail?.firstOrNull()?.let { MaterialCache.saveDetail(1061, it) }
      }
    }

  suspend fun loadSampleMaterial(scope: CoroutineScope): Detail? =
    suspendCoroutine { cont ->
      val cached = MaterialCache.getDetail(1162)
      // Built-in Detail JSON, parsed only when nothing is stored under 1162.
      val defaultJson = "{\"mark\":0,\"download_num\":0,\"country\":\"\",\"title\":{\"key_name\":\"Flower_Tattoo\",\"translate\":{\"l_id\":9041,\"status\":1,\"key\":\"Flower_Tattoo\",\"cn\":\"Flower Tattoo\",\"en\":\"Flower Tattoo\",\"id\":\"Flower Tattoo\",\"tr\":\"Flower Tattoo\",\"de\":\"Flower Tattoo\",\"es\":\"Flower Tattoo\",\"ru\":\"Flower Tattoo\",\"fr\":\"Flower Tattoo\",\"jp\":\"Flower Tattoo\",\"br\":\"Flower Tattoo\",\"ar\":\"Flower Tattoo\",\"tw\":\"Flower Tattoo\",\"it\":\"Flower Tattoo\",\"kr\":\"Flower Tattoo\",\"nl\":\"Flower Tattoo\",\"in\":\"Flower Tattoo\"}},\"duration\":0,\"file_url\":\"https://material.service.example/static/330ce1d2de1f2937d28802fd80954bb1/upload/1f6f16b56621956049ab11daf3e0618aeffect_797f2373-a474-4e76-8147-f287fa3c9488.jpg\",\"s_id\":\"1730701535li4oq\",\"video_url\":\"\",\"preview_url\":\"https://material.service.example/static/330ce1d2de1f2937d28802fd80954bb1/upload/1c5438cddcfcaad5c8956fb213c8eb8ceffect_797f2373-a474-4e76-8147-f287fa3c9488.jpg\",\"is_free\":2,\"first_use_nums\":6748,\"scale\":4,\"config\":\"{\\r\\n\\t\\\"id\\\": \\\"d092c0cd-451b-4663-aa11-995754f64f5d\\\",\\r\\n\\t\\\"gender\\\": 3,\\r\\n\\t\\\"fun_type\\\": 8,\\r\\n\\t\\\"preview\\\": [\\r\\n\\t\\t672,\\r\\n\\t\\t1008\\r\\n\\t],\\r\\n\\t\\\"workflow\\\": \\\"20241104_tattoo_api.json\\\",\\r\\n\\\"limit\\\": 1024,\\r\\n\\t\\\"input_list\\\": [{\\r\\n\\t\\t\\t\\\"node\\\": \\\"25\\\",\\r\\n\\t\\t\\t\\\"url\\\": \\\"-1\\\",\\r\\n\\t\\t\\t\\\"type\\\": 3\\r\\n\\t\\t},\\r\\n\\t\\t{\\r\\n\\t\\t\\t\\\"node\\\": \\\"43\\\",\\r\\n\\t\\t\\t\\\"type\\\": 7,\\r\\n\\t\\t\\t\\\"side\\\": 10,\\r\\n\\t\\t\\t\\\"url\\\": \\\"\\\"\\r\\n\\t\\t},\\r\\n\\t\\t{\\r\\n\\t\\t\\t\\\"node\\\": \\\"54\\\",\\r\\n\\t\\t\\t\\\"type\\\": 6,\\r\\n\\t\\t\\t\\\"url\\\": \\\"\\\"\\r\\n\\t\\t}\\r\\n\\t],\\r\\n\\t\\\"output_list\\\": [\\r\\n\\t\\t\\\"58\\\"\\r\\n\\t]\\r\\n}\",\"tag\":\"\",\"source_author\":\"\",\"source_address\":\"\",\"agreement_pact\":\"\",\"active_time\":\"\",\"expire_time\":\"\",\"width\":0,\"height\":0,\"size\":{\"file_size\":227147,\"preview_size\":227147,\"video_size\":0},\"is_collect\":0,\"id\":18860,\"version_upper_limit\":\"\",\"version_lower_limit\":\"\",\"version_upper_limit_number\":0,\"version_lower_limit_number\":0}"
      scope.launch(Dispatchers.IO) {
        if (cached == null) {
          cont.resume(Gson().fromJson(defaultJson, Detail::class.java))
        } else {
          cont.resume(cached)
        }
        // Same pattern as loadTestMaterial: resume first, then store the first detail of type 1162
        // for the next call.
        fetchCategory(1162)?.detail?.firstOrNull()?.let { MaterialCache.saveDetail(1162, it) }
      }
    }

  suspend fun preloadHomeCategory(): HomeCategoryBean? =
    suspendCoroutine { cont ->
      CoroutineScope(Dispatchers.IO).launch {
        val client = SingletonClient.getInstance()
        val baseUrl = client.newRequest("https://material.service.example", false)
        // Fixed to type 861. The home category is the config string of that category's first
        // detail, parsed as HomeCategoryBean.
        val options = mapOf(
          "env" to "test", "version" to "1.50.0", "pro_id" to 32,
          "language" to "en", "effect_type" to "effect128",
          "page" to true, "page_index" to 1, "page_num" to 100000,
          "palette_type_id" to 861
        )
        var returned = false
        val cached = MaterialCache.CacheKeys.getString(MaterialCache.CacheKeys.hotListKey)
        if (cached.isNotBlank()) {
          try {
            // resume comes before returned = true. If parsing throws, nothing is delivered, the
            // flag stays false and the network result is resumed instead.
            cont.resume(GsonUtils.getGson().fromJson(cached, HomeCategoryBean::class.java))
            returned = true
          } catch (e: Exception) {
            e.printStackTrace()
            returned = false
          }
        }
        val result = client.postData(baseUrl, "/api/client/getmaterial", options)
        val category = if (ResponseChecker.isSuccess(result)) {
          try {
            val json = GsonUtils.getGson().toJson(result?.getData())
            // Indexes both the first category and its first detail; either list being empty throws
            // and yields null.
            val detail = GsonUtils.getGson().fromJson(json, MaterialHomeCategoryBean::class.java)
              .effect.category[0].detail[0]
            val bean = GsonUtils.getGson().fromJson(detail.config, HomeCategoryBean::class.java)
            // Stored only after the config has parsed, so a config that fails to parse never
            // enters the cache.
            MaterialCache.CacheKeys.putString(MaterialCache.CacheKeys.hotListKey, detail.config)
            bean
          } catch (e: Exception) {
            e.printStackTrace()
            null
          }
        } else null
        if (!returned) cont.resume(category)
      }
    }

  @Keep
  data class MaterialAiBaseBean(
    @SerializedName("effect114") val effect: Effect
  )

  /**
   * The effect128 key is mapped to effect. The parcel form holds only the Effect, so writeToParcel
   * and createFromParcel must stay symmetric through Effect's own methods.
   */
  @Keep
  data class FestivalUIMaterialBean(
    @SerializedName("effect128") val effect: Effect
  ) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = effect.writeToParcel(dest, flags)
    override fun describeContents() = 0
    /**
     * Named CREATOR because Parcelable looks up its creator under that exact field name.
     */
    companion object CREATOR : Parcelable.Creator<FestivalUIMaterialBean> {
      override fun createFromParcel(source: Parcel) =
        FestivalUIMaterialBean(Effect.CREATOR.createFromParcel(source))
      override fun newArray(size: Int) = arrayOfNulls<FestivalUIMaterialBean>(size)
    }
  }
}
