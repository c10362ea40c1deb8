/*
 * Application entry point that runs setup in two phases: multidex install and AppInitializer.init
 * in attachBaseContext, then header, MMKV key-value store, utility-library and share-intent setup
 * in onCreate, publishing the instance only at the end.
 */
package com.rensania.aiportrait

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import unnamed.AppInitializer
import unnamed.AppPrefs
import unnamed.ShareIntents

class AIPortraitAPP: Application() {

    companion object {
        internal lateinit var instance: AIPortraitAPP
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base.applicationContext)
        AppInitializer.init()
    }


    override fun onCreate() {
        super.onCreate()
        AppPrefs.initHeaders()
        MMKV.initialize(this)
        Utils.init(this)
        ShareIntents.synchronizeAll(this)
        // Assigned last, so reading instance from inside any call above would throw, since a
        // lateinit property is still unset there.
        instance = this
    }

}
