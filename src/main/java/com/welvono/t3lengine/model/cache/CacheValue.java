package com.welvono.t3lengine.model.cache;

/**
 * mettez vos données à mettre en cache dans des classes qui implémentent cette interface
 */
public interface CacheValue {
}
