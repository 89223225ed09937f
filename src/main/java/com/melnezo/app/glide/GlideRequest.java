/*
 * Extends Glide's RequestBuilder so that load and option calls keep returning GlideRequest and
 * chains stay typed. Builders come from GlideRequests.asType, which passes the Glide instance, its
 * RequestManager, the target resource class and a Context to the package-private constructor. The
 * overridden parent methods hand off to named methods that call super and cast the builder back;
 * the casts hold only while the parent returns this builder or a copy of the same class.
 */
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
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * {@link RequestBuilder} subclass whose chained calls return {@link GlideRequest}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as GlideRequests, creates builders;
     * TranscodeType is fixed by the class passed in.
     */
    GlideRequest(@NonNull Glide glide,
                 @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass,
                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The overrides send the parent's calls to the typed methods below, which reach
     * the parent through super and never loop back.
     */
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return applyOptions(options);
    }

    @Override
    public GlideRequest<TranscodeType> load(@Nullable Integer integer) {
        // loadResourceId, loadString and loadModel each call super.load with a typed argument, so
        // overload resolution picks the parent's Integer, String or Object version; sending an
        // Integer through loadModel would reach the Object version instead.
        return loadResourceId(integer);
    }

    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return loadModel(model);
    }

    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return loadString(string);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return cloneRequest();
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> withDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withPlaceholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withPlaceholderId(int id) {
        return (GlideRequest<TranscodeType>) super.placeholder(id);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withErrorDrawable(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> withAutoClone() {
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> withDontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> toApply) {
        return (GlideRequest<TranscodeType>) super.apply(toApply);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadModel(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadString(@Nullable String model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadResourceId(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("CheckResult")
    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
