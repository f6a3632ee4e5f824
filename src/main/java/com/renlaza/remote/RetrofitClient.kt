package com.renlaza.remote

import androidx.core.content.ContextCompat
import com.renlaza.R
import com.renlaza.RenlaZaApp
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the ApiInterface once, for the backend_base_url setting. Requests for newsapi.org go to
 * the news_base_url setting instead, keeping their path and query. Callbacks run on the main
 * thread, as Retrofit does by itself on a device.
 */
object RetrofitClient {
    private var apiInterface: ApiInterface? = null

    fun getInstance(): ApiInterface? {
        if (apiInterface == null) {
            val context = RenlaZaApp.provideContext()
            val newsBaseUrl = HttpUrl.get(context.getString(R.string.news_base_url))
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val url = chain.request().url()
                    if (url.host() == "newsapi.org") {
                        val newsUrl = newsBaseUrl.newBuilder()
                            .addEncodedPathSegments(url.encodedPath().removePrefix("/"))
                            .encodedQuery(url.encodedQuery())
                            .build()
                        chain.proceed(chain.request().newBuilder().url(newsUrl).build())
                    } else {
                        chain.proceed(chain.request())
                    }
                }
                .build()
            apiInterface = Retrofit.Builder()
                .baseUrl(context.getString(R.string.backend_base_url))
                .client(client)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface::class.java)
        }
        return apiInterface
    }
}
