/*
 * Tells the server which app is calling by adding the package name and the signing certificate's
 * SHA-1 hash to each request. Both values are read once in the constructor, so every request
 * carries the same pair. The hash lookup picks the package-info flag that fits the OS level and
 * reads the matching signature field. The first hash in list order is kept.
 */
package at.upstream.citymobil.api.interceptors

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.Interceptor
import okhttp3.Response

class GoogleApiInterceptor(context: Context) : Interceptor {

    private val packageName: String
    private val certificateHash: String

    init {
        this.packageName = context.packageName
        // A missing package or an unavailable digest yields null here, and the header then carries
        // an empty value.
        this.certificateHash = getSigningCertificateHash(context) ?: ""
    }

    private fun getSigningCertificateHash(context: Context): String? {
        val packageInfo = try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                }

                else -> {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }

        val signatures = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signingInfo = packageInfo.signingInfo

            when {
                // With multiple signers the current APK signers are hashed; otherwise the single
                // signer's certificate history is used.
                signingInfo.hasMultipleSigners() -> {
                    signingInfo.apkContentsSigners
                }

                else -> {
                    signingInfo.signingCertificateHistory
                }
            }.forEach { signature ->
                sha1Hex(signature)?.let { signatures.add(it) }
            }
        } else {
            @Suppress("DEPRECATION")
            packageInfo.signatures.forEach { signature ->
                sha1Hex(signature)?.let { signatures.add(it) }
            }
        }

        return signatures.firstOrNull()
    }

    private fun sha1Hex(signature: Signature): String? {
        return try {
            signature.toByteArray()
                .let { MessageDigest.getInstance("SHA-1").digest(it) }
                .joinToString("") { eachByte -> "%02x".format(eachByte) }
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a header already set upstream would be sent
        // twice.
        val newRequest =
            chain.request()
                .newBuilder()
                .addHeader("X-Android-Package", packageName)
                .addHeader("X-Android-Cert", certificateHash)
                .build()

        return chain.proceed(newRequest)
    }
}
