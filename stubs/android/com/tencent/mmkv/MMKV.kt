package com.tencent.mmkv

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import java.io.File
import java.util.Properties

/**
 * Stand-in for Tencent's MMKV, whose native library can't load on the JVM: a key-value store with
 * the members the app calls. Each store (by id) is a properties file under
 * `files/mmkv` of the app, rewritten on each write; strings are kept as they are, parcelables as
 * their marshalled bytes. The stand-in does not encrypt: the crypt key is accepted and unused, and
 * the process mode is ignored.
 */
class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    fun encode(key: String, value: String?): Boolean = put(key, value?.let { STRING + it })

    fun encode(key: String, value: Parcelable?): Boolean = put(key, value?.let {
        val parcel = Parcel.obtain()
        try {
            it.writeToParcel(parcel, 0)
            PARCELABLE + Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
        } finally {
            parcel.recycle()
        }
    })

    fun decodeString(key: String, defaultValue: String?): String? =
        get(key)?.takeIf { it.startsWith(STRING) }?.substring(STRING.length) ?: defaultValue

    /** Rebuilds the value through the class's CREATOR, as Parcelable classes are read. */
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val bytes = get(key)?.takeIf { it.startsWith(PARCELABLE) }?.let { Base64.decode(it.substring(PARCELABLE.length), Base64.NO_WRAP) }
            ?: return null
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            creator.createFromParcel(parcel)
        } catch (e: Exception) {
            null
        } finally {
            parcel.recycle()
        }
    }

    private fun get(key: String): String? = synchronized(values) { values.getProperty(key) }

    private fun put(key: String, value: String?): Boolean = synchronized(values) {
        if (value == null) values.remove(key) else values.setProperty(key, value)
        file.parentFile?.mkdirs()
        file.outputStream().use { values.store(it, null) }
        true
    }

    companion object {
        private const val STRING = "s:"
        private const val PARCELABLE = "p:"
        private var rootDir: File? = null
        private val stores = HashMap<String, MMKV>()

        /** Sets the stores' folder, `files/mmkv` of the app, and returns its path. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            synchronized(stores) {
                if (rootDir != dir) stores.clear()
                rootDir = dir
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun defaultMMKV(mode: Int, cryptKey: String?): MMKV = mmkvWithID("mmkv.default", mode, cryptKey)

        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int, cryptKey: String?): MMKV = synchronized(stores) {
            val dir = checkNotNull(rootDir) { "MMKV.initialize(context) has not been called" }
            stores.getOrPut(mmapID) { MMKV(File(dir, mmapID)) }
        }
    }
}
