package com.welvono.t3lengine.model.data;

import com.welvono.t3lengine.model.cache.CacheValue;

import java.util.ArrayList;

/**
 * This is a raw ArrayList. Elements are untyped, and readers cast them to AppInfo.
 */
public class AppList extends ArrayList implements CacheValue {
}
