package com.fennovel.android.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Retrofit 1 method annotation for a DELETE request that carries a body, which the stock
 * {@link retrofit.http.DELETE} does not allow. The value is the relative path, as with DELETE.
 */
@Documented
@Target(METHOD)
@Retention(RUNTIME)
@RestMethod(value = "DELETE", hasBody = true)
public @interface DELETE_BODY_SUPPORTED {
    String value();
}
