package com.melnezo.app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} subclass whose chained calls return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Each single-letter override forwards to a named method below. That method calls the parent
     * through super, which avoids recursing back into these overrides and lets chained calls yield
     * GlideOptions.
     */
    @Override
    public RequestOptions a() {
        return cloneOptions();
    }

    @Override
    public RequestOptions a(float f) {
        return withSizeMultiplier(f);
    }

    @Override
    public RequestOptions a(int i) {
        return withPlaceholderId(i);
    }

    @Override
    public RequestOptions a(int i, int i1) {
        return withOverride(i, i1);
    }

    @Override
    public RequestOptions a(Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    public RequestOptions a(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions a(Option option, Object o) {
        return withOption(option, o);
    }

    @Override
    public RequestOptions a(Transformation transformation) {
        return withTransform(transformation);
    }

    @Override
    public RequestOptions a(DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    @Override
    public RequestOptions a(RequestOptions options) {
        return withAppliedOptions(options);
    }

    @Override
    public RequestOptions a(boolean z) {
        return withUnlimitedSourceGeneratorsPool(z);
    }

    @Override
    @SafeVarargs
    public final RequestOptions a(Transformation<Bitmap>... transformations) {
        return withTransforms(transformations);
    }

    @Override
    public RequestOptions b(int i) {
        return withErrorId(i);
    }

    @Override
    public RequestOptions b(Drawable drawable) {
        return withErrorDrawable(drawable);
    }

    @Override
    public RequestOptions b(Key key) {
        return withSignature(key);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions b(Class c) {
        return withDecodeClass(c);
    }

    @Override
    public RequestOptions b(boolean z) {
        return withAnimationPool(z);
    }

    /**
     * Routed to cloneOptions, so a clone of GlideOptions comes back as GlideOptions.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    public RequestOptions d() {
        return lockOptions();
    }

    @Override
    public RequestOptions e() {
        return autoCloneOptions();
    }

    @Override
    public RequestOptions f() {
        return dontAnimateOptions();
    }

    @Override
    public RequestOptions g() {
        return dontTransformOptions();
    }

    @Override
    public RequestOptions h() {
        return centerCropOptions();
    }

    @Override
    public RequestOptions i() {
        return fitCenterOptions();
    }

    @Override
    public RequestOptions j() {
        return optimizeOptions();
    }

    public final GlideOptions withSizeMultiplier(float f) {
        // Every cast like this assumes the parent returns this object or another GlideOptions. Any
        // other RequestOptions subclass would throw ClassCastException.
        return (GlideOptions) super.a(f);
    }

    public final GlideOptions withUnlimitedSourceGeneratorsPool(boolean z) {
        return (GlideOptions) super.a(z);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.b(strategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions) super.a(priority);
    }

    public final GlideOptions withPlaceholder(Drawable drawable) {
        return (GlideOptions) super.a(drawable);
    }

    public final GlideOptions withPlaceholderId(int i) {
        return (GlideOptions) super.a(i);
    }

    public final GlideOptions withErrorDrawable(Drawable drawable) {
        return (GlideOptions) super.b(drawable);
    }

    public final GlideOptions withErrorId(int i) {
        return (GlideOptions) super.b(i);
    }

    public final GlideOptions withAnimationPool(boolean z) {
        return (GlideOptions) super.b(z);
    }

    public final GlideOptions withOverride(int i, int i1) {
        return (GlideOptions) super.a(i, i1);
    }

    public final GlideOptions withSignature(Key key) {
        return (GlideOptions) super.b(key);
    }

    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.a();
    }

    /**
     * T ties the value's type to the option's type at compile time.
     */
    public final <T> GlideOptions withOption(Option<T> option, T o) {
        return (GlideOptions) super.a(option, o);
    }

    public final GlideOptions withDecodeClass(Class<?> c) {
        return (GlideOptions) super.b(c);
    }

    public final GlideOptions withDownsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.a(strategy);
    }

    public final GlideOptions lockOptions() {
        return (GlideOptions) super.d();
    }

    public final GlideOptions autoCloneOptions() {
        return (GlideOptions) super.e();
    }

    public final GlideOptions dontAnimateOptions() {
        return (GlideOptions) super.f();
    }

    public final GlideOptions dontTransformOptions() {
        return (GlideOptions) super.g();
    }

    public final GlideOptions centerCropOptions() {
        return (GlideOptions) super.h();
    }

    /**
     * Only Bitmap transformations are accepted, both singly and in withTransforms.
     */
    public final GlideOptions withTransform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @SafeVarargs
    public final GlideOptions withTransforms(Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.a(transformations);
    }

    public final GlideOptions withAppliedOptions(RequestOptions options) {
        return (GlideOptions) super.a(options);
    }

    public final GlideOptions fitCenterOptions() {
        return (GlideOptions) super.i();
    }

    public final GlideOptions optimizeOptions() {
        return (GlideOptions) super.j();
    }
}
