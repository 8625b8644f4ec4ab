/*
 * Keeps one process-wide list of Resource objects behind a single eagerly built instance.
 * addResource and releaseAll share the instance lock, so a registration cannot slip in while the
 * list is being released and emptied.
 */
package com.galrania.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The pool of running resources: singletons register themselves here and are all released
 * together, e.g. when the application exits.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    /**
     * Duplicates are kept, so a resource added twice is released twice; after releaseAll the list
     * starts empty for later registrations.
     */
    private final List<Resource> resources = new ArrayList<Resource>();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addResource(Resource resource) {
        resources.add(resource);
    }

    /**
     * Calls releaseResource() on every registered resource, in the order they were added, and
     * empties the pool.
     */
    public synchronized void releaseAll() {
        for (Resource resource : resources) {
            resource.releaseResource();
        }
        resources.clear();
    }
}
