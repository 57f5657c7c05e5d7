/*
 * Builds Retrofit clients on one base: an OkHttp client whose interceptor copies each given header
 * onto every request, pointed at the base URL from the application's API properties, or
 * DEFAULT_BASE_URL if that key is absent. getJsonClient adds Gson conversion, while getXMLClient
 * adds a factory that picks a converter by the declared response type. Each call builds a new
 * OkHttp client and Retrofit instance.
 */
package com.ixlalor.opsports.network;

import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.model.cricket.ScoreCard;
import com.ixlalor.opsports.network.converter.BaseConverter;
import com.ixlalor.opsports.network.converter.LocalConverter;
import com.ixlalor.opsports.network.converter.ScoreCardConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the cricket service, at the base URL of apikey.properties. Every given
 * header goes on every request.
 */
public class APIClient {

    /**
     * This URL is used only when the properties have no "base_url" entry.
     */
    static final String DEFAULT_BASE_URL = "https://sport-test.example/";

    public static Retrofit getJsonClient(HashMap<String, String> headers) {
        return builder(headers).addConverterFactory(GsonConverterFactory.create()).build();
    }

    /**
     * Score cards are read by ScoreCardConverter, any other type by LocalConverter.
     */
    public static Retrofit getXMLClient(HashMap<String, String> headers) {
        return builder(headers).addConverterFactory(new Converter.Factory() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // The check compares the exact class, so only ScoreCard itself goes to
                // ScoreCardConverter.
                if (type == ScoreCard.class) {
                    return new ScoreCardConverter();
                }
                // Every other response type goes to LocalConverter, which is told the class it
                // must build through setClass.
                BaseConverter converter = new LocalConverter();
                converter.setClass((Class) type);
                return converter;
            }
        }).build();
    }

    static String getBaseUrl() {
        return OPSportsApplication.getAPIProperties().getProperty("base_url", DEFAULT_BASE_URL);
    }

    private static Retrofit.Builder builder(HashMap<String, String> headers) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // The map is read on each request, not copied, so entries put into it after
                    // the client is built still go out. header() replaces any value the request
                    // already has under that name.
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder().baseUrl(getBaseUrl()).client(client);
    }
}
