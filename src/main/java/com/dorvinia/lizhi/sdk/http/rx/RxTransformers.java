/*
 * Factory returning a fresh SchedulerTransformer with io and main-thread defaults.
 */
package com.dorvinia.lizhi.sdk.http.rx;

public class RxTransformers {

    public static <T> SchedulerTransformer<T> create() {
        return new SchedulerTransformer<>();
    }

}
