package backendstub

import com.google.gson.JsonObject
import java.net.URI
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the object storage service that the upload clients put the user's pictures into
 * (the OSS SDK's PutObject; with an IP endpoint the SDK addresses an object path-style, as
 * `/bucket/key`), and for the token service (/rizz/v1/image/getSecurityToken) that issues the
 * temporary credentials the uploads are signed with. The credentials are the stand-in's own,
 * random for each issue; an upload is accepted only with a security token issued here.
 * Objects are kept in memory for the run and served back by their path, with or without the
 * bucket in front of the key (the app names an upload by a public address of its own host with
 * the key as path).
 */
internal class ObjectStore {

    class StoredObject(val bucket: String, val key: String, val bytes: ByteArray, val contentType: String)

    /** Objects by "bucket/key". */
    private val objects = ConcurrentHashMap<String, StoredObject>()

    /** Issued security tokens and the access key id each belongs to. */
    private val tokens = ConcurrentHashMap<String, String>()

    /** The data of a token answer, in the shape that com.rensania.oss.StsTokenModel reads. */
    fun issueToken(): JsonObject {
        val accessKeyId = "STS.stand-in." + UUID.randomUUID().toString().replace("-", "").take(16)
        val securityToken = UUID.randomUUID().toString() + UUID.randomUUID().toString()
        tokens[securityToken] = accessKeyId
        return JsonObject().apply {
            addProperty("accessKeyId", accessKeyId)
            addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""))
            addProperty("securityToken", securityToken)
            addProperty("expiration", System.currentTimeMillis() + 60 * 60 * 1000)
        }
    }

    /**
     * A PutObject at [path] (`/bucket/key`). The request must carry a security token issued here
     * (header x-oss-security-token) and an Authorization header of its access key id; else the
     * answer is the service's 403 error. The answer headers carry the object's ETag (its MD5) and
     * its CRC-64, which the SDK compares with its own.
     */
    fun put(path: String, headers: (String) -> String?, bytes: ByteArray): Answer {
        val token = headers("x-oss-security-token")
        val accessKeyId = token?.let { tokens[it] }
        if (accessKeyId == null || headers("Authorization")?.startsWith("OSS $accessKeyId:") != true) {
            return error(403, "InvalidAccessKeyId", "The security token you provided is not valid.")
        }
        val name = path.trimStart('/')
        val bucket = name.substringBefore('/')
        val key = name.substringAfter('/', "")
        if (bucket.isEmpty() || key.isEmpty()) return error(400, "InvalidObjectName", "No bucket or object key in $path.")
        val type = headers("Content-Type") ?: "application/octet-stream"
        objects["$bucket/$key"] = StoredObject(bucket, key, bytes, type)
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
        return Answer(
            200, "text/plain", ByteArray(0), mapOf(
                "ETag" to "\"$md5\"",
                "x-oss-hash-crc64ecma" to java.lang.Long.toUnsignedString(crc64(bytes)),
                "x-oss-request-id" to UUID.randomUUID().toString(),
            )
        )
    }

    /** The object at [path], `/bucket/key` or `/key`. */
    fun get(path: String): StoredObject? {
        val name = path.trimStart('/')
        return objects[name] ?: objects.values.firstOrNull { it.key == name }
    }

    /** The object that an address names by its path, whatever its host. */
    fun find(url: String): StoredObject? =
        runCatching { URI(url.trim()).path }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { get(it) }

    class Answer(val status: Int, val type: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

    private fun error(status: Int, code: String, message: String): Answer {
        val requestId = UUID.randomUUID().toString()
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$code</Code><Message>$message</Message>" +
            "<RequestId>$requestId</RequestId><HostId>127.0.0.1</HostId></Error>"
        return Answer(status, "application/xml", xml.toByteArray(), mapOf("x-oss-request-id" to requestId))
    }

    private companion object {
        /** CRC-64/ECMA-182 as the service computes it (reflected, all ones in and out). */
        fun crc64(bytes: ByteArray): Long {
            var crc = -1L
            for (b in bytes) {
                crc = crc xor (b.toLong() and 0xff)
                repeat(8) { crc = if (crc and 1L != 0L) (crc ushr 1) xor POLY else crc ushr 1 }
            }
            return crc.inv()
        }

        const val POLY = -0x3693a86a2878f0beL
    }
}
