/*
 * A contact keyed by its lookup key, which also serves as its cache key. equals compares lookup
 * keys only, and a record with a null key equals nothing, not even itself.
 */
package com.welvono.t3lengine.model.texture;

import com.welvono.t3lengine.model.cache.CacheKey;

public class ContactRecord extends CacheKey {
	private Long id;
	private String key;
	private String name;
	private int type;

	public ContactRecord() {
		
	}
	
	public ContactRecord(Long id, String key, String name, int type) {
		this.key = key;
		this.name = name;
		this.id = id;
		this.type = type;
	}

	@Override
	public String getKey() {
		// Needs a non-null key; the no-arg constructor leaves it null.
		return key.toString();
	}

	public Long getId() {
		return id;
	}

	public String getLookupKey() {
		return key;
	}

	public String getLabel() {
		return name;
	}

	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ContactRecord && 
		((ContactRecord) obj).getLookupKey() != null && 
		getLookupKey() != null &&
		getLookupKey().equals(((ContactRecord) obj).getLookupKey());
	}
}
