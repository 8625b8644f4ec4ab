package com.galrania.core;

/**
 * Something that holds resources for the life of the application and gives them back when
 * ResourceManager releases everything.
 */
public interface Resource {

    /**
     * Gives back what this object holds (connections, threads, listeners).
     */
    void releaseResource();

    /**
     * Drops the data this object keeps.
     */
    void clear();
}
