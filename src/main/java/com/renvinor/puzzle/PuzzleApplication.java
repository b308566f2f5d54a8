/*
 * Process-wide registry that lazily creates and caches the app's managers on first request.
 * ResourceManager and PackManager share one AssetsPackDataProvider, and CompletedManager and
 * GameModelManager both use the default SharedPreferences. onCreate publishes the instance for the
 * static getInstance and registers a resolver with Aibolit, so Aibolit can request the
 * application, ResourceManager or CompletedManager by class.
 */
package com.renvinor.puzzle;

import android.app.Application;
import android.preference.PreferenceManager;

import com.danikula.aibolit.Aibolit;
import com.danikula.aibolit.ServicesResolver;

public class PuzzleApplication extends Application {

    private static PuzzleApplication instance;

    private PackDataProvider packDataProvider;

    private ResourceManager resourceManager;
    private CompletedManager completedManager;
    private PackManager packManager;
    private GameModelManager gameModelManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before any getInstance call, which otherwise throws IllegalStateException.
        instance = this;

        Aibolit.addServicesResolver(new ServicesResolverImpl());
    }

    public static PuzzleApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Application isn't initialized yet!");
        }
        return instance;
    }

    public ResourceManager getResourceManager() {
        if (resourceManager == null) {
            resourceManager = new ResourceManager(this, getPackDataProvider());
        }
        return resourceManager;
    }

    public CompletedManager getCompletedManager() {
        if (completedManager == null) {
            completedManager = new CompletedManager(PreferenceManager.getDefaultSharedPreferences(this));
        }
        return completedManager;
    }

    public PackManager getPackManager() {
        if (packManager == null) {
            // The first call triggers loadPacks, which reads every pack's assets on the calling
            // thread.
            packManager = new PackManager(getPackDataProvider());
        }
        return packManager;
    }

    public GameModelManager getGameModelManager() {
        if (gameModelManager == null) {
            gameModelManager = new GameModelManager(PreferenceManager.getDefaultSharedPreferences(this));
        }
        return gameModelManager;
    }

    private PackDataProvider getPackDataProvider() {
        if (packDataProvider == null) {
            packDataProvider = new AssetsPackDataProvider(this);
        }

        return packDataProvider;
    }

    private class ServicesResolverImpl implements ServicesResolver {

        @Override
        public Object resolve(Class<?> serviceClass) {
            Object service;
            // Each check matches when the requested class is the named type or a subtype of it.
            // Checks run in order, and any other class is rejected with IllegalArgumentException.
            if (PuzzleApplication.class.isAssignableFrom(serviceClass)) {
                service = PuzzleApplication.getInstance();
            } else if (ResourceManager.class.isAssignableFrom(serviceClass)) {
                // Goes through the outer instance's lazy getters, so Aibolit receives the same
                // cached objects as direct callers.
                service = getResourceManager();
            } else if (CompletedManager.class.isAssignableFrom(serviceClass)) {
                service = getCompletedManager();
            } else {
                throw new IllegalArgumentException("Unknown service: " + serviceClass);
            }
            return service;
        }
    }
}
