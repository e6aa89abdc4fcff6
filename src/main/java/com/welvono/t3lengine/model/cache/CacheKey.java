package com.welvono.t3lengine.model.cache;

/**
 * Contient tous les paramètres fonctionnels dont dépend le cache
 */
public abstract class CacheKey {

	/**
	 * @return la clef qui identifie l'entree dans le cache
	 */
	public abstract String getKey();

	public CacheKey() {
		super();
	}

	protected boolean canEqual(Object other) {
        return other instanceof CacheKey;
    }

	@Override
    public boolean equals(Object o) {
        // Any two CacheKey instances compare equal unless a subclass overrides canEqual, and
        // hashCode stays constant so that it agrees with this.
        return o == this || (o instanceof CacheKey && ((CacheKey) o).canEqual(this));
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "CacheKey()";
    }
}
