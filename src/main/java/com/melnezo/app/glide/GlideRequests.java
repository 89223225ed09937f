/*
 * Extends Glide's RequestManager so that the requests it starts are GlideRequest builders and its
 * default options are GlideOptions. The as(Class) override builds each GlideRequest directly
 * through asType; the other as and load overrides call the parent, whose results are then cast to
 * GlideRequest. setRequestOptions converts any plain RequestOptions into GlideOptions before
 * passing it on, copying its settings through withAppliedOptions.
 */
package com.melnezo.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestManager} subclass that hands out {@link GlideRequest}s and keeps its
 * default options as {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
    /**
     * The overrides route to the typed methods below, which call the parent with super.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public GlideRequest<Drawable> load(@Nullable Integer integer) {
        // Both load overloads produce Drawable requests, the same type as asDrawable.
        return loadDrawableFromResource(integer);
    }

    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return loadDrawableFromString(string);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return asBitmapRequest();
    }

    @Override
    public GlideRequest<GifDrawable> asGif() {
        return asGifRequest();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return asDrawableRequest();
    }

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> asType(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds a new GlideRequest from the inherited glide and context fields with this manager
        // as owner, so every call gives a separate builder.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmapRequest() {
        // The casts in the as and load methods hold only while the parent builds its requests
        // through the overridden as(Class).
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGifRequest() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawableFromString(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawableFromResource(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toApply) {
        // Example: a plain RequestOptions with centerCrop set becomes a new GlideOptions with
        // centerCrop copied in, and that copy is passed to the parent; a GlideOptions is passed on
        // as given, without copying.
        if (!(toApply instanceof GlideOptions)) {
            super.setRequestOptions(new GlideOptions().withAppliedOptions(toApply));
        } else {
            super.setRequestOptions(toApply);
        }
    }
}
