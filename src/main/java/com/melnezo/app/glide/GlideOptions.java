/*
 * Subclasses Glide's RequestOptions so that option chains keep the GlideOptions type. Each parent
 * method overridden here is sent to a matching final method, which calls the parent implementation
 * through super and casts the result to GlideOptions. The casts hold only while the parent returns
 * this instance or a copy of the same class; any other result would throw ClassCastException.
 * GlideRequests depends on this type when it stores default request options.
 */
package com.melnezo.app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} subclass whose chained calls return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Each override forwards to a named method below. That method calls the parent
     * through super, which avoids recursing back into these overrides and lets chained calls yield
     * GlideOptions.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withPlaceholderId(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    @Override
    public RequestOptions placeholder(Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // Raw Option and Object parameters go unchecked into the generic withOption, so nothing
        // here ties the value's type to the option.
        return withOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return withTransform(transformation);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions options) {
        return withAppliedOptions(options);
    }

    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return withUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @SafeVarargs
    public final RequestOptions transform(Transformation<Bitmap>... transformations) {
        return withTransforms(transformations);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withErrorId(resourceId);
    }

    @Override
    public RequestOptions error(Drawable drawable) {
        return withErrorDrawable(drawable);
    }

    @Override
    public RequestOptions signature(Key key) {
        return withSignature(key);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return withDecodeClass(resourceClass);
    }

    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return withAnimationPool(flag);
    }

    /**
     * Unlike the other overrides, clone declares GlideOptions as its return type, so a copy needs
     * no cast at the call site.
     */
    @Override
    public GlideOptions clone() {
        return cloneOptions();
    }

    @Override
    public RequestOptions lock() {
        return lockOptions();
    }

    @Override
    public RequestOptions autoClone() {
        return autoCloneOptions();
    }

    @Override
    public RequestOptions dontAnimate() {
        return dontAnimateOptions();
    }

    @Override
    public RequestOptions dontTransform() {
        return dontTransformOptions();
    }

    @Override
    public RequestOptions centerCrop() {
        return centerCropOptions();
    }

    @Override
    public RequestOptions fitCenter() {
        return fitCenterOptions();
    }

    /**
     * circleCrop reaches the parent's circleCrop through optimizeOptions.
     */
    @Override
    public RequestOptions circleCrop() {
        return optimizeOptions();
    }

    /**
     * Callers that want to keep the GlideOptions type can call these methods directly, since the
     * overrides above declare only RequestOptions as their return type.
     */
    public final GlideOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public final GlideOptions withPlaceholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    public final GlideOptions withPlaceholderId(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    public final GlideOptions withErrorDrawable(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    public final GlideOptions withErrorId(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    public final GlideOptions withAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    public final GlideOptions withOverride(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    public final GlideOptions withSignature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * The cast holds only if the parent's clone keeps the runtime class, as a copy made through
     * Object.clone does.
     */
    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.clone();
    }

    /**
     * The type parameter makes the compiler match the value's type to the option's type for
     * callers that use this method instead of set.
     */
    public final <T> GlideOptions withOption(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    public final GlideOptions withDecodeClass(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    public final GlideOptions withDownsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    /**
     * lock and autoClone go to the parent unchanged; only the declared type of the result differs.
     */
    public final GlideOptions lockOptions() {
        return (GlideOptions) super.lock();
    }

    public final GlideOptions autoCloneOptions() {
        return (GlideOptions) super.autoClone();
    }

    public final GlideOptions dontAnimateOptions() {
        return (GlideOptions) super.dontAnimate();
    }

    public final GlideOptions dontTransformOptions() {
        return (GlideOptions) super.dontTransform();
    }

    public final GlideOptions centerCropOptions() {
        return (GlideOptions) super.centerCrop();
    }

    public final GlideOptions withTransform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @SafeVarargs
    public final GlideOptions withTransforms(Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transform(transformations);
    }

    /**
     * Copies the settings of any BaseRequestOptions into this instance through the parent's apply;
     * GlideRequests uses it to turn a plain RequestOptions into GlideOptions.
     */
    public final GlideOptions withAppliedOptions(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    public final GlideOptions fitCenterOptions() {
        return (GlideOptions) super.fitCenter();
    }

    public final GlideOptions optimizeOptions() {
        return (GlideOptions) super.circleCrop();
    }
}
