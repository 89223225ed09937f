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
    public RequestOptions sizeMultiplier(float f) {
        return withSizeMultiplier(f);
    }

    @Override
    public RequestOptions placeholder(int i) {
        return withPlaceholderId(i);
    }

    @Override
    public RequestOptions override(int i, int i1) {
        return withOverride(i, i1);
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
    public RequestOptions set(Option option, Object o) {
        return withOption(option, o);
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
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean z) {
        return withUnlimitedSourceGeneratorsPool(z);
    }

    @Override
    @SafeVarargs
    public final RequestOptions transform(Transformation<Bitmap>... transformations) {
        return withTransforms(transformations);
    }

    @Override
    public RequestOptions error(int i) {
        return withErrorId(i);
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
    public RequestOptions decode(Class c) {
        return withDecodeClass(c);
    }

    @Override
    public RequestOptions useAnimationPool(boolean z) {
        return withAnimationPool(z);
    }

    /**
     * Routed to cloneOptions, so a clone of GlideOptions comes back as GlideOptions.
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

    @Override
    public RequestOptions circleCrop() {
        return optimizeOptions();
    }

    public final GlideOptions withSizeMultiplier(float f) {
        // Every cast like this assumes the parent returns this object or another GlideOptions. Any
        // other RequestOptions subclass would throw ClassCastException.
        return (GlideOptions) super.sizeMultiplier(f);
    }

    public final GlideOptions withUnlimitedSourceGeneratorsPool(boolean z) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(z);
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

    public final GlideOptions withPlaceholderId(int i) {
        return (GlideOptions) super.placeholder(i);
    }

    public final GlideOptions withErrorDrawable(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    public final GlideOptions withErrorId(int i) {
        return (GlideOptions) super.error(i);
    }

    public final GlideOptions withAnimationPool(boolean z) {
        return (GlideOptions) super.useAnimationPool(z);
    }

    public final GlideOptions withOverride(int i, int i1) {
        return (GlideOptions) super.override(i, i1);
    }

    public final GlideOptions withSignature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.clone();
    }

    /**
     * T ties the value's type to the option's type at compile time.
     */
    public final <T> GlideOptions withOption(Option<T> option, T o) {
        return (GlideOptions) super.set(option, o);
    }

    public final GlideOptions withDecodeClass(Class<?> c) {
        return (GlideOptions) super.decode(c);
    }

    public final GlideOptions withDownsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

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

    /**
     * Only Bitmap transformations are accepted, both singly and in withTransforms.
     */
    public final GlideOptions withTransform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @SafeVarargs
    public final GlideOptions withTransforms(Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transform(transformations);
    }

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
