/*
 * Supplies the built-in body converters. responseBodyConverter fully buffers a raw ResponseBody
 * unless the method carries @Streaming. It closes and discards the body for Void and Kotlin Unit,
 * and returns null for every other type so that later factories are tried. requestBodyConverter
 * passes RequestBody values through unchanged. Each converter is a stateless shared singleton.
 */
package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import kotlin.Unit;

import retrofit2.http.Streaming;

final class a extends Converter.Factory {
    /**
     * Set to false the first time touching Unit.class throws NoClassDefFoundError, because the
     * Kotlin runtime is absent. Later calls then skip that check.
     */
    private boolean a_5 = true;

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // @Streaming returns the live body for the caller to read and close; otherwise the
            // body is buffered into memory.
            return Utils.isAnnotationPresent(annotations, Streaming.class) ? a.c.a : a.a_2.a;
        } else if (type == Void.class) {
            return a.f.a;
        } else {
            if (this.a_5) {
                try {
                    if (type == Unit.class) {
                        return a.e.a;
                    }
                } catch (NoClassDefFoundError e) {
                    this.a_5 = false;
                }
            }

            // null tells the caller that this factory does not handle the type.
            return null;
        }
    }

    @Override
    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The check uses the raw type, so any RequestBody subclass matches and gets the identity
        // converter.
        return RequestBody.class.isAssignableFrom(Utils.getRawType(type)) ? a.b.a : null;
    }

    /**
     * Converts any value with toString(); a null value throws.
     */
    static final class d implements Converter<Object, String> {
        static final a.d a = new a.d();

        @Override
        public String convert(Object value) {
            return value.toString();
        }
    }

    static final class e implements Converter<ResponseBody, Unit> {
        static final a.e a = new a.e();

        @Override
        public Unit convert(ResponseBody value) {
            // The body is closed without being read, since the Unit result carries no data.
            value.close();
            return Unit.INSTANCE;
        }
    }


    static final class f implements Converter<ResponseBody, Void> {
        static final a.f a = new a.f();

        @Override
        public Void convert(ResponseBody value) {
            // Closing releases the connection; the Void result is always null.
            value.close();
            return null;
        }
    }

    static final class b implements Converter<RequestBody, RequestBody> {
        static final a.b a = new a.b();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }


    static final class c implements Converter<ResponseBody, ResponseBody> {
        static final a.c a = new a.c();

        @Override
        public ResponseBody convert(ResponseBody value) {
            // Returned as is, so the caller owns the open stream and must close it.
            return value;
        }
    }


    static final class a_2 implements Converter<ResponseBody, ResponseBody> {
        static final a.a_2 a = new a.a_2();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            ResponseBody buffered;
            try {
                buffered = Utils.buffer(value);
            } finally {
                value.close();
            }

            return buffered;
        }
    }

}
