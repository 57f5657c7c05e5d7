/*
 * Retrofit response-body converter base whose subclasses receive their target class through
 * setClass.
 */
package com.ixlalor.opsports.network.converter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public abstract class BaseConverter<T> implements Converter<ResponseBody, T> {
    public abstract void setClass(Class<T> cls);
}
