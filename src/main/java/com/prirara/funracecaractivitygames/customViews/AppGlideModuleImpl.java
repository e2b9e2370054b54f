package com.prirara.funracecaractivitygames.customViews;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates GlideApp in this package from this module. It changes no
 * Glide default.
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {
}
