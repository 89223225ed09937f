package com.melnezo.app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestBuilder} subclass whose chained calls return {@link GlideRequest}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as GlideRequests.asType, creates these.
     */
    GlideRequest(@NonNull Glide glide,
                 @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass,
                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The overrides send the parent's single-letter calls to the typed methods below, which reach
     * the parent through super and never loop back.
     */
    @Override
    public RequestBuilder a(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder a(Integer integer) {
        return loadResourceId(integer);
    }

    @Override
    public RequestBuilder a(Object o) {
        return loadModel(o);
    }

    @Override
    public RequestBuilder a(String s) {
        return loadString(s);
    }

    @Override
    public RequestBuilder b() {
        return cloneRequest();
    }

    /**
     * clone goes through cloneRequest, so the copy is a GlideRequest.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> withDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // If a() already yields GlideOptions, the typed setter is chained on it directly.
        // Otherwise b is copied into a fresh GlideOptions first, so its settings are kept and b
        // ends up a GlideOptions.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).withDiskCacheStrategy(diskCacheStrategy);
        } else {
            b = new GlideOptions().withAppliedOptions(b).withDiskCacheStrategy(diskCacheStrategy);
        }

        // The same instance is returned so calls can keep chaining. The same pattern holds for the
        // other with methods.
        return this;
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withPlaceholder(@Nullable Drawable drawable) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).withPlaceholder(drawable);
        } else {
            b = new GlideOptions().withAppliedOptions(b).withPlaceholder(drawable);
        }

        return this;
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withPlaceholderId(int id) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).withPlaceholderId(id);
        } else {
            b = new GlideOptions().withAppliedOptions(b).withPlaceholderId(id);
        }

        return this;
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withErrorDrawable(@Nullable Drawable drawable) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).withErrorDrawable(drawable);
        } else {
            b = new GlideOptions().withAppliedOptions(b).withErrorDrawable(drawable);
        }

        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> withAutoClone() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).autoCloneOptions();
        } else {
            b = new GlideOptions().withAppliedOptions(b).autoCloneOptions();
        }

        return this;
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withDontTransform() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).dontTransformOptions();
        } else {
            b = new GlideOptions().withAppliedOptions(b).dontTransformOptions();
        }

        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> applyOptions(@NonNull RequestOptions toApply) {
        // These casts hold only while the parent returns this builder or another GlideRequest.
        return (GlideRequest<TranscodeType>) super.a(toApply);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadModel(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.a(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadString(@Nullable String model) {
        return (GlideRequest<TranscodeType>) super.a(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadResourceId(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("CheckResult")
    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>) super.b();
    }
}
