/*
 * Default call adapter factory. For a method returning Call<T> it yields an adapter that reports T
 * as the response type and returns the call unchanged. For any other return type it gives null, so
 * that other factories are consulted.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

final class c extends CallAdapter.Factory {
    static final CallAdapter.Factory a = new c();

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != Call.class) {
            return null;
        }

        // Computed once per method and captured by the anonymous adapter.
        final Type responseType = Utils.getCallResponseType(type);

        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                return call;
            }
        };
    }
}
