/*
 * Acts as an X509TrustManager that forwards every client check, server check and issuer query to
 * the platform's default trust manager, which is created on first use.
 */
package com.alibaba.bizworks.sync.infra.http

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object AllOkTrustManager : X509TrustManager {

    // Certificate checks are delegated to the platform's default trust store
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the JVM's default trust store.
        factory.init(null as KeyStore?)
        // first() throws if the factory offers no X509TrustManager, so the first trust check would
        // fail.
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers

}
