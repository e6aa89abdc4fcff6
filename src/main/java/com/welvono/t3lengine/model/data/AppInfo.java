/*
 * Identifies one launchable activity for caching; its key joins the package and activity class
 * names, e.g. "com.example.app-com.example.app.Main". Lombok equality compares all five fields,
 * not only the key.
 */
package com.welvono.t3lengine.model.data;

import com.welvono.t3lengine.model.cache.CacheKey;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class AppInfo extends CacheKey {
	@Getter @Setter private String label = "";
	@Getter @Setter private String packageName = "";
	@Getter @Setter private String className = "";
        @Getter private String versionName = "";
        @Getter private int versionCode = 0;

	public String getKey() {
		return packageName + "-" + className;
	}
}
