/*
 * Ties a fixed URL to a payload of type T and its size; the payload stays null and both dimensions
 * stay zero until the setters fill them in.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DataResource<T> {

    @NonNull
    protected final String url;

    @Nullable
    private T data;
    protected int width;
    protected int height;

    /**
     * The URL is set only here; subclasses may write width and height directly.
     */
    protected DataResource(@NonNull String url) {
        this.url = url;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
