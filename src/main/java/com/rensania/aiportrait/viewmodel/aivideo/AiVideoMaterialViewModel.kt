/*
 * Fetches material lists for three effect types from one getmaterial endpoint as suspend calls, so
 * callers need a coroutine. Each method builds a fresh parameter map, posts it to the content host
 * through MaterialApi.client and returns the BaseResult unchanged. Every request asks for
 * page_index 1 with page_num 100000, a single large page. Effects 128 and 127 share version 1.50.0
 * and pro_id 32, while effect 114 sends version 1.0.0 and pro_id 21. Only effect 128 fixes
 * palette_type_id at 1160.
 */
package com.rensania.aiportrait.viewmodel.aivideo

import androidx.lifecycle.ViewModel
import com.rensania.network.gson.BaseResult
import unnamed.MaterialApi

class AiVideoMaterialViewModel : ViewModel() {
    suspend fun fetchEffect128Materials(): BaseResult {
        return MaterialApi.client.post(MaterialApi.client.endpoint("https://content.example", useSuperMan = false), "/api/client/getmaterial", mutableMapOf(
            "env" to "test",
            "version" to "1.50.0",
            "pro_id" to 32,
            "language" to "en",
            "effect_type" to "effect128",
            "page" to true,
            "page_index" to 1,
            "page_num" to 100000,
            "palette_type_id" to 1160,
        ))
    }
    /**
     * Same request as effect128 except for effect_type and a palette_type_id chosen by the caller.
     */
    suspend fun fetchEffect127Materials(paletteTypeId: Int): BaseResult {
        return MaterialApi.client.post(MaterialApi.client.endpoint("https://content.example", useSuperMan = false), "/api/client/getmaterial", mutableMapOf(
            "env" to "test",
            "version" to "1.50.0",
            "pro_id" to 32,
            "language" to "en",
            "effect_type" to "effect127",
            "page" to true,
            "page_index" to 1,
            "page_num" to 100000,
            "palette_type_id" to paletteTypeId,
        ))
    }

    /**
     * Differs from the other two in version and pro_id as well as effect_type; palette_type_id
     * comes from the caller.
     */
    suspend fun fetchEffect114Materials(paletteTypeId: Int): BaseResult {
        return MaterialApi.client.post(MaterialApi.client.endpoint("https://content.example", useSuperMan = false), "/api/client/getmaterial", mutableMapOf(
            "env" to "test",
            "version" to "1.0.0",
            "pro_id" to 21,
            "language" to "en",
            "effect_type" to "effect114",
            "page" to true,
            "page_index" to 1,
            "page_num" to 100000,
            "palette_type_id" to paletteTypeId,
        ))
    }
}
