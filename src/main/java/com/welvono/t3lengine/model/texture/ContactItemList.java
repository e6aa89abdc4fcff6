package com.welvono.t3lengine.model.texture;

import com.welvono.t3lengine.model.cache.CacheValue;

import java.util.ArrayList;

/**
 * List of contacts marked as a CacheValue so contact lists can be cached.
 */
public class ContactItemList extends ArrayList<ContactRecord> implements CacheValue {

}
