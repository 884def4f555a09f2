/*
 * Each call to createService builds its own OkHttpClient, its own lenient Gson and its own
 * Retrofit, then returns a generated implementation of the given interface. Nothing is shared
 * between calls, so two services made with different tokens do not affect each other. A request
 * passes first through the header interceptor and then to the network. Its body and reply are
 * converted by the first factory that accepts the declared type: JSONObject goes to the local
 * converter, and any other type falls through to Gson.
 */
package com.app.async;

import com.app.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on Constants.WebServices.WS_BASE_URL. Every request carries the
 * session token in the "webservice-token" header. Bodies are read with a lenient Gson;
 * org.json.JSONObject bodies are sent and read as their JSON text.
 */
public class ApiClient {

    private static final String TOKEN_HEADER = "webservice-token";

    /**
     * The interceptor captures token when the service is built, so a service made before the token
     * changes keeps sending the old value; build a new service after login. A null token is sent
     * as an empty header value.
     */
    public static <S> S createService(Class<S> serviceClass, final String token) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // header() replaces any value already set under the same name instead of
                        // adding a second one, so this token overrides a header of that name
                        // declared on an interface method.
                        Request request = original.newBuilder()
                                .header(TOKEN_HEADER, token == null ? "" : token)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();

        // Lenient mode lets replies with loose syntax, such as unquoted names or single-quoted
        // strings, parse instead of failing.
        Gson gson = new GsonBuilder().setLenient().create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.WebServices.WS_BASE_URL)
                .client(client)
                .addConverterFactory(new JsonObjectConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Gson would write a JSONObject as its internal map; this sends its text instead and reads a
     * JSONObject reply from the body text.
     */
    private static class JsonObjectConverterFactory extends Converter.Factory {

        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // This is an identity check on the declared type, so only a plain JSONObject matches;
            // a subclass or a wrapper such as List<JSONObject> goes to Gson.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // string() reads the whole body into memory. Wrapping JSONException in
                        // IOException makes a malformed reply arrive as a call failure, and the
                        // finally block closes the body whether or not parsing succeeds.
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    } finally {
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<JSONObject, RequestBody>() {
                @Override
                public RequestBody convert(JSONObject value) {
                    // toString() gives compact JSON text, sent with the fixed application/json
                    // UTF-8 content type.
                    return RequestBody.create(JSON, value.toString());
                }
            };
        }
    }
}
