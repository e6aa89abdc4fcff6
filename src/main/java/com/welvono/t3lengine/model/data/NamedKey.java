/*
 * Cache key whose string is exactly the name given at construction, e.g. "APPLICATION_AZ".
 */
package com.welvono.t3lengine.model.data;

import com.welvono.t3lengine.model.cache.CacheKey;

public class NamedKey extends CacheKey {
	@Override
	public String getKey() {
		return name;
	}
	public NamedKey(String name) {
		super();
		this.name = name;
	}


	private String name;
}
