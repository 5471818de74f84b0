package com.drarotor.library;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp and GlideRequest.
 */
@com.bumptech.glide.annotation.GlideModule
public final class LibraryGlideModule extends AppGlideModule {
}
