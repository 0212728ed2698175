/*
 * Plugs FastJson into Retrofit in both directions: responses are read fully as text and parsed
 * into the declared return type, and request bodies are serialized to JSON bytes. The factory
 * accepts every type and never returns null. Retrofit asks factories in the order they were added,
 * so it never consults a factory added after this one.
 */
package com.evterio.base.http.retrofit.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 FastJson 解析返回数据、生成 json 请求体的转换器
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter<>();
    }

    static final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        ResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                String body = value.string();
                // Returning the text unparsed keeps a String endpoint from going through the JSON
                // parser.
                if (type == String.class) {
                    //noinspection unchecked
                    return (T) body;
                }
                // The full reflected Type is passed, so generic targets such as a list of models
                // keep their element type.
                return JSON.parseObject(body, type);
            } finally {
                // Closing in finally releases the body even when reading or parsing throws.
                value.close();
            }
        }
    }

    static final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        @Override
        public RequestBody convert(T value) throws IOException {
            return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
        }
    }
}
