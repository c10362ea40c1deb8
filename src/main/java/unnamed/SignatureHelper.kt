/*
 * Builds a text fingerprint of the app's signing certificates. Each signature is hashed with
 * SHA-1, Base64-encoded, and the results are joined with colons. A missing package or SHA1
 * algorithm gives an empty string instead of an exception.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHelper {
    @JvmStatic
    fun getAppSignatures(ctx: Context): String {
        return try {
            val packageName = ctx.packageName
            val packageManager = ctx.packageManager
            //添加 PackageManager.GET_SIGNATURES 才能拿到 hashcode
            val signatures =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            val builder = StringBuilder()
            // SHA-1 应用签名，包含证书
            val sha1 = MessageDigest.getInstance("SHA1")
            for (signature in signatures) {
                sha1.update(signature.toByteArray())
                // digest resets the MessageDigest, so each signature is hashed on its own.
                val hashSignature = sha1.digest()

                //获取指纹字符串
                val result = StringBuilder(Base64.encodeToString(hashSignature, Base64.DEFAULT))
                builder.append(result).append(":")
            }
            val length = builder.length
            // Drops the final colon, and with no signatures the result stays empty.
            if (length > 0) {
                builder.setLength(length - 1)
            }
            builder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (te: NoSuchAlgorithmException) {
            ""
        }
    }
}
