/*
 * Stands in for the module class that Glide's annotation processor would generate. Glide loads it
 * by name and gets its options, components and manifest setting from the app's GlideConfig. It
 * also supplies the factory that creates every RequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.http.glide.GlideConfig;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's module ({@link GlideConfig}), written
 * out by hand: Glide looks this class up by name and takes the options, components and
 * RequestManager factory from it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfig appGlideModule;

    /**
     * The context is unused. The constructor takes it only because Glide builds this class with
     * one.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideConfig();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The answer comes from GlideConfig, which therefore controls whether manifest-declared
        // modules are also loaded.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no other module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory per call, which is harmless because the factory holds no state.
        return new GeneratedRequestManagerFactory();
    }
}
