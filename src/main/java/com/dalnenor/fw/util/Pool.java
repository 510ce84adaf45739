package com.dalnenor.fw.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps up to maxSize freed objects for reuse, so that frequent events and blocks need no new
 * allocation. A freed object keeps its old field values until the caller sets them again.
 */
public class Pool<T> {
    public interface PoolObjectFactory<T> {
        T createObject();
    }

    private final List<T> freeObjects;
    private final PoolObjectFactory<T> factory;
    private final int maxSize;

    public Pool(PoolObjectFactory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.freeObjects = new ArrayList<T>(maxSize);
    }

    public T newObject() {
        if (freeObjects.size() == 0) {
            return factory.createObject();
        }
        return freeObjects.remove(freeObjects.size() - 1);
    }

    /**
     * Objects beyond maxSize are left to the garbage collector.
     */
    public void free(T object) {
        if (freeObjects.size() < maxSize) {
            freeObjects.add(object);
        }
    }
}
