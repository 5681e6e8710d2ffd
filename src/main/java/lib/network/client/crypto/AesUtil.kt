package lib.network.client.crypto

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The AES encoding of request bodies: AES-256/CBC/PKCS5 with the SHA-256 of the key text, a random
 * IV before the cipher text, and the whole in Base64 text.
 */
object AesUtil {
    private fun cipher(mode: Int, key: String, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        }

    @JvmStatic
    fun encrypt(key: String, data: ByteArray): ByteArray {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val sealed = iv + cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data)
        return Base64.encode(sealed, Base64.NO_WRAP)
    }

    @JvmStatic
    fun decryptWithKey(key: String, data: ByteArray): String {
        val sealed = Base64.decode(data, Base64.NO_WRAP)
        val plain = cipher(Cipher.DECRYPT_MODE, key, sealed.copyOfRange(0, 16)).doFinal(sealed, 16, sealed.size - 16)
        return String(plain, Charsets.UTF_8)
    }
}
