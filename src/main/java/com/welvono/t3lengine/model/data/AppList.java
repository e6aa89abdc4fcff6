package com.welvono.t3lengine.model.data;

import com.welvono.t3lengine.model.cache.CacheValue;

import java.util.ArrayList;

/**
 * A list of apps that can be cached.
 */
public class AppList extends ArrayList<AppInfo> implements CacheValue {
}
