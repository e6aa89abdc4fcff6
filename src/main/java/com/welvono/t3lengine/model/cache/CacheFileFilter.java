/*
 * Filters directory listings to names that begin with the prefix plus "=", so "home=k1" accepts
 * "home=k1=4600000.cache" but not "home=k10=...".
 */
package com.welvono.t3lengine.model.cache;

import java.io.File;
import java.io.FilenameFilter;

public class CacheFileFilter implements FilenameFilter {

	private String prefix;
	
	CacheFileFilter(String prefix) {
		this.prefix = prefix+"=";
	}
	
	public boolean accept(File dir, String filename) 
	{
		return filename.startsWith(prefix);
	}
}
