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
     * Single-letter overrides route to the typed methods below, which call the parent with super.
     */
    @Override
    public RequestBuilder a(Class c) {
        return asType(c);
    }

    @Override
    public RequestBuilder a(Integer integer) {
        return loadDrawableFromResource(integer);
    }

    @Override
    public RequestBuilder a(String s) {
        return loadDrawableFromString(s);
    }

    @Override
    public RequestBuilder f() {
        return asBitmapRequest();
    }

    @Override
    public RequestBuilder g() {
        return asGifRequest();
    }

    @Override
    public RequestBuilder h() {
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
        // Built directly, so a request made here is always a GlideRequest.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmapRequest() {
        // The casts in the as and load methods hold only while the parent builds its requests
        // through the overridden a(Class).
        return (GlideRequest<Bitmap>) super.f();
    }

    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGifRequest() {
        return (GlideRequest<GifDrawable>) super.g();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest<Drawable>) super.h();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawableFromString(@Nullable String string) {
        return (GlideRequest<Drawable>) super.a(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawableFromResource(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.a(resourceId);
    }

    @Override
    protected void a(@NonNull RequestOptions toApply) {
        // Whatever reaches the parent here is always a GlideOptions. A plain RequestOptions is
        // first copied into a new one, and a GlideOptions passes through as is.
        if (!(toApply instanceof GlideOptions)) {
            super.a(new GlideOptions().withAppliedOptions(toApply));
        } else {
            super.a(toApply);
        }
    }
}
