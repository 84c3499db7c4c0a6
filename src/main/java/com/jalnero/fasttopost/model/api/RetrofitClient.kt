package com.jalnero.fasttopost.model.api

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.jalnero.fasttopost.App

import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * The object is built on first access, so App.instance must already be set by then or this
     * line fails.
     */
    private val cookiePersistor = SharedPrefsCookiePersistor(App.instance)
    private val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)

    /**
     * One client serves both Retrofit instances, so the 10-second whole-call limit, the cookie jar
     * and TokenInterceptor apply to both base URLs.
     */
    private val okHttpClient =
        OkHttpClient.Builder()
            .callTimeout(10, TimeUnit.SECONDS)
            .cookieJar(cookieJar)
            .addInterceptor(TokenInterceptor())
            .hostnameVerifier(PlatformHostnameVerifier())
            .build()


    private val retrofit =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(onServer(ApiService.BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .build()


    private val retrofit3 =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(onServer(ApiService.BASE_URL3))
            .addConverterFactory(GsonConverterFactory.create())
            .build()


    /**
     * The setting app.server (e.g. -Dapp.server=http://localhost:8089) points a base URL at a
     * server on this machine, keeping its path; without it the URL stays as it is.
     */
    private fun onServer(url: String) =
        System.getProperty("app.server")?.let { it.trimEnd('/') + url.toHttpUrl().encodedPath } ?: url

    val apiService: ApiService = retrofit.create(ApiService::class.java)

    val apiService3: ApiService = retrofit3.create(ApiService::class.java)


    fun clearCookie() {
        cookieJar.clear()
    }

    fun hasCookie(): Boolean {
        // Reads only the persisted SharedPreferences store. An empty store gives false.
        return cookiePersistor.loadAll().isNotEmpty()
    }

    // Delegates to the platform's default hostname check
    class PlatformHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            // A missing hostname or session is rejected before the platform check runs.
            if (hostname == null || session == null) return false
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }
}
