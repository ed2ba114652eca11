package com.zalnelia.sdk.ads.utils.gsonExtras;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Decodes a polymorphic type by a label field, over Gson's extras.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    private final com.google.gson.typeadapters.RuntimeTypeAdapterFactory<T> delegate;

    private RuntimeTypeAdapterFactory(com.google.gson.typeadapters.RuntimeTypeAdapterFactory<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory<>(com.google.gson.typeadapters.RuntimeTypeAdapterFactory.of(baseType, typeFieldName));
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        delegate.registerSubtype(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        return delegate.create(gson, type);
    }
}
