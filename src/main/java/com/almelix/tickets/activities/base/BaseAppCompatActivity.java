/*
 * Supplies activities with an ApiClient built by Retrofit, with Gson turning JSON bodies into
 * entities. The base URL is the api.url system property when set, otherwise the API_URL constant.
 */
package com.almelix.tickets.activities.base;

import android.support.v7.app.AppCompatActivity;

import com.almelix.tickets.tools.ApiClient;
import com.almelix.tickets.tools.BaseApiDataSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseAppCompatActivity extends AppCompatActivity implements BaseApiDataSource {

    @Override
    public ApiClient getService() {
        // A new Retrofit instance and client are built on every call, so nothing is shared between
        // requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", API_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiClient.class);
    }

}
