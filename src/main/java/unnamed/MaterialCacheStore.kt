/*
 * Keeps home-screen strings and per-id material categories and details in encrypted MMKV stores.
 * CacheKeys uses a store opened by a fixed ID, while categories and details share the default
 * store under their own crypt key. Each call reopens its store, so no handle is held between
 * calls.
 */
package unnamed

import com.rensania.aiportrait.model.materialApiBean.Category
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.tencent.mmkv.MMKV

object MaterialCacheStore {
    object CacheKeys {
        const val storeId : String = "6d8d1568-92f0-4a35-9781-f7f74c0488f1"

        var suffix : String ="1"

        /**
         * These keys are built once, when CacheKeys is initialized, so setting suffix later does
         * not change them.
         */
        var bannerKey : String = "HomeBanner${suffix}"
        var featuredKey : String="HomeFeatured${suffix}"
        var hotListKey : String="HomeHot${suffix}"
        var hotKey : String="HomeHotEffect${suffix}"
        var templateListKey : String="TemplateList${suffix}"

        fun getString(key: String): String {
            val kv = MMKV.mmkvWithID(storeId,1,"HOME_CACHE_CRYPT_KEY")
            val default = ""
            // A missing key, or a null decode, both come back as an empty string.
            return  kv.decodeString(key,default) ?: ""
        }

        fun putString(key: String, v: String) {
            val kv = MMKV.mmkvWithID(storeId,1,"HOME_CACHE_CRYPT_KEY")
            kv.encode(key,v)
        }

    }
    fun getCategory(id: Int): Category? {
        val kv = MMKV.defaultMMKV(1,"MATERIAL_CACHE_CRYPT_KEY")
        // Id 3 reads key "3MaterialCache"; its detail lives under "3MaterialDetail", so the two
        // never collide.
        return kv.decodeParcelable("${id}MaterialCache", Category::class.java)
    }
    fun saveCategory(id: Int, category: Category?) {
        val kv = MMKV.defaultMMKV(1,"MATERIAL_CACHE_CRYPT_KEY")
        kv.encode("${id}MaterialCache", category)
    }

    /** The first template of category [id], kept for the next start; only its constructor values are stored. */
    fun getDetail(id: Int): Detail? {
        val kv = MMKV.defaultMMKV(1,"MATERIAL_CACHE_CRYPT_KEY")
        return kv.decodeParcelable("${id}MaterialDetail", Detail::class.java)
    }
    fun saveDetail(id: Int, detail: Detail?) {
        val kv = MMKV.defaultMMKV(1,"MATERIAL_CACHE_CRYPT_KEY")
        kv.encode("${id}MaterialDetail", detail)
    }
}
