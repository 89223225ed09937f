/*
 * Marks the app's Glide module so Glide generates its API with default settings.
 */
package com.melnezo.app.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GlideConfig : AppGlideModule()
