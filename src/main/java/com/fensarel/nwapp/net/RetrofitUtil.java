package com.fensarel.nwapp.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of net/api on one OkHttp client.
 * The backend address is the one setting {@link #BACKEND_PROPERTY}: every request to one of the code's
 * backend hosts (203.0.113.x) is sent there, path and query kept. Without the setting the code's own
 * addresses are used.
 */
public class RetrofitUtil {
    /** System property holding the backend address, e.g. http://127.0.0.1:8080 */
    public static final String BACKEND_PROPERTY = "nwapp.backend";
    public static final String BASE_URL = "http://203.0.113.10:8082/api/";
    public static final String BASE_URL_NO_API = "http://203.0.113.10:8082/";

    private static final Gson GSON = new Gson();
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static Retrofit retrofitNoApi;

    /** The shared client; it sends the code's backend hosts to the backend setting. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(toBackend(chain.request().url())).build()))
                    .build();
        }
        return client;
    }

    /** The url with a backend host (203.0.113.x) replaced by the backend setting, path and query kept. */
    public static HttpUrl toBackend(HttpUrl url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty() || !url.host().startsWith("203.0.113.")) {
            return url;
        }
        HttpUrl target = HttpUrl.get(backend);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /** The same for a url in text, as players and web pages take it; text that is no http url stays. */
    public static String toBackend(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : toBackend(parsed).toString();
    }

    public static <T> T getService(Class<T> service) {
        synchronized (RetrofitUtil.class) {
            if (retrofit == null) {
                retrofit = build(BASE_URL);
            }
        }
        return retrofit.create(service);
    }

    public static <T> T getServiceNoApi(Class<T> service) {
        synchronized (RetrofitUtil.class) {
            if (retrofitNoApi == null) {
                retrofitNoApi = build(BASE_URL_NO_API);
            }
        }
        return retrofitNoApi.create(service);
    }

    /** Reads JSON into clazz: fastjson types with fastjson, the beans with Gson, as the services do. */
    public static <T> T convert(Reader reader, Class<T> clazz) {
        if (JSON.class.isAssignableFrom(clazz)) {
            String text = new BufferedReader(reader).lines().collect(Collectors.joining("\n"));
            return JSON.parseObject(text, clazz);
        }
        return GSON.fromJson(reader, clazz);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                // callbacks on the main thread, as Retrofit does on a device
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(new FastjsonTypes())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    /** Hands com.alibaba.fastjson types (JSONObject, JSONArray) to fastjson; the rest falls to Gson. */
    private static class FastjsonTypes extends Converter.Factory {
        private final Retrofit2ConverterFactory fastjson = new Retrofit2ConverterFactory();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return JSON.class.isAssignableFrom(getRawType(type)) ? fastjson.responseBodyConverter(type, annotations, retrofit) : null;
        }
    }
}
