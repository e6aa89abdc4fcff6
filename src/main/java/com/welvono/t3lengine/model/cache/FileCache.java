package com.welvono.t3lengine.model.cache;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Créeez une classe dérivée de cette classe pour avoir des services de cache bien à vous tout prêts.
 * A vous de :
 * - dire quel nom aura ce cache (méthode getCacheName)
 * - fournir les clefs qui permette de trouver d'identifiter puis de charger une donnée à mettre en cache (C'est la classe {@link CacheKey})
 */
public abstract class FileCache {

	//======================================================================PUBLIC
	
	/**
	 * ne met à jour que si le cache n'existe pas encore ou s'il est périmé
	 */
	public void refreshCache(ViewContext viewContext, CacheKey key) {
		// Builds when the key has no file or when its first file's expiry time has passed.
		if (!hasCache(viewContext,key) || !isFresh(viewContext,key)) buildCache(viewContext,key);
	}

	public void deleteCache(ViewContext viewContext, CacheKey key) {
		// The filter matches prefix plus "=", so only this key's files are removed.
		for (String file : getCacheDir(viewContext).list(new CacheFileFilter(getPrefix(key)))) {
			File cacheFile = new File(getCacheDir(viewContext) + File.separator + file);
			cacheFile.delete();
		}
	}
	
	public void clearCache(ViewContext viewContext) {
		for (CacheKey key : loadKeys(viewContext)) deleteCache(viewContext, key);
	}
	
	/**
	 * A missing file or unreadable content leads to a rebuild. Any exception also triggers one
	 * more build, and an exception thrown by that build propagates. A stale value is returned as
	 * is when canReuse is true.
	 */
	public CacheValue load(ViewContext viewContext, CacheKey key) {
		CacheValue value;
		try {
			if (hasCache(viewContext,key)) { 
				T3lLog.logDebugFormat("le cache existe pour %s", key.getKey());
				value = loadLatest(viewContext,key);
				if (value == null) {
					T3lLog.logDebugFormat("creer le cache pour %s a cause de cache null", key.getKey());
					value = buildCache(viewContext,key);
				} else {
					if (!isFresh(viewContext,key)) {
						// mais que tu es vieille ma belle...
						T3lLog.logDebugFormat("le cache est perime pour %s", key.getKey());
						// Stale files are removed even when the stale value is returned, so the
						// next load rebuilds.
						deleteEntries(viewContext, key);
						if (!canReuse()) {
							T3lLog.logDebugFormat("le cache est p\ufffdrim\ufffd et je ne peux pas utiliser le fichier charg\ufffd %s", key.getKey());
							value = buildCache(viewContext,key);
						}
					} else {
						T3lLog.logDebugFormat("retourne une donnee du cache pour %s", key.getKey());
						// le cache est bon
					}
				}
			} else {
				T3lLog.logDebugFormat("creer le cache pour %s", key.getKey());
				value = buildCache(viewContext,key);
			}
		} catch (Exception ex) {
			//il faut avoir pu construire le cache
			T3lLog.logDebugFormat("creer le cache pour %s a cause de %s", key.getKey(), ex.toString());
			value = buildCache(viewContext,key);
		}
		return value;
	}
	
	/**
	 * Pour redefinir si on prefere utiliser le fichier perime chargé en urgence
	 * ou repondre au plus pressé
	 */
	protected boolean canReuse() {
		// The default serves a stale value once rather than waiting for createValue.
		return true;
	}
	
	//======================================================================PRIVATE
	/**
	 * Retourne la valeur du premier fichier de cache trouvé pour cette clef
	 */
	private final CacheValue loadLatest(ViewContext viewContext, CacheKey key) {
		// Requires at least one file, which load checks through hasCache. The name is taken from
		// File.list, so "first" follows directory order. isFresh keeps only that first file.
		String[] files = getCacheDir(viewContext).list(new CacheFileFilter(getPrefix(key)));
		return readFile(viewContext,getCacheDir(viewContext) + File.separator + files[0]);
	}

	/**
	 * lit un fichier de cache
	 */
	protected CacheValue readFile(ViewContext viewContext, String path) {
		File file = new File(path);
		Kryo kryo = new Kryo();
		// Reader and writer both register getValueClass(), so the two sides use the same
		// registration.
		kryo.register(getValueClass());
		CacheValue value;
		try (Input input = new Input(new FileInputStream(file))) {
			value = (CacheValue) kryo.readObject(input, getValueClass());
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure yields null, which load treats as a missing cache.
			value = null;
		}
		return value;
	}
	
	/**
	 * Sera appelé à chaque mise à jour du cache
	 * Il a pour tache de créer une version actualisée du contenu
	 */
	protected abstract CacheValue createValue(ViewContext viewContext, CacheKey key);
	
	/**
	 * Doit retourner la classe des objets qui ont été stockés en cache
	 */
	protected abstract Class getValueClass();

	/**
	 * Crée une nouvelle valeur, supprime les anciens fichiers de la clef
	 * puis écrit la valeur dans un nouveau fichier
	 */
	protected final CacheValue buildCache(final ViewContext viewContext, CacheKey key) {
		T3lLog.logDebugFormat("Construit le cache pour %s", key.toString());
		// The value is computed before old files are deleted. If createValue throws, the previous
		// files stay on disk.
		CacheValue value = createValue(viewContext,key);
		String path = newFileName(viewContext,key);
		deleteEntries(viewContext, key);
		// With a null value, old files are still deleted and nothing is written, so every load
		// rebuilds.
		if (value != null) writeFile(value,path);
		return value;
	}
	
	/**
	 * Ecrit un fichier contenant un cache de contenu 
	 */
	protected void writeFile(CacheValue value, String path) {
		Kryo kryo = new Kryo();
        kryo.register(getValueClass());
        try (Output output = new Output(new FileOutputStream(path))) {
			kryo.writeObject(output, value);
			output.flush();
	        output.close();
		} catch (Exception e) {
			// Write errors are only printed. A partial file can remain, and readFile then returns
			// null, which forces a rebuild.
			e.printStackTrace();
		}
	}

	private void deleteEntries(final ViewContext viewContext, CacheKey key) {
		for (String file : getCacheDir(viewContext).list(new CacheFileFilter(getPrefix(key)))) {
			T3lLog.logInfoFormat("********* JE SUPPRIME %s", new Object[] {file});
			File cacheFile = new File(getCacheDir(viewContext) + File.separator + file);
			cacheFile.delete();
		}
	}
	
	/**
	 * Nom du nouveau fichier : prefixe=date d'expiration.cache
	 */
	protected final String newFileName(ViewContext viewContext, CacheKey key) {
		// The stored number is the expiry time, not the creation time. For example, now=1000000
		// and getLifetime()=3600000 give "4600000".
		String timestamp = String.valueOf((new Date().getTime())+getLifetime());
		return getCacheDir(viewContext) + File.separator + getPrefix(key) + "=" + timestamp + ".cache";
	}
	
	/**
	 * Permet de retrouver les clefs de toutes les instances de cache avec ce same getCacheName()
	 */
	public String getPrefix(CacheKey key) {
		// "=" is removed from both parts so that a file name splits into exactly three parts on
		// "=". For example, cache "img" and key "a=b" give "img=ab", and a file
		// "img=ab=4600000.cache".
		return getCacheName().replaceAll("=", "") + "=" + key.getKey().replaceAll("=", "");
	}

	private boolean hasCache(ViewContext viewContext, CacheKey key) {
		// The added "=" keeps key "ab" from matching the files of key "abc".
		return getCacheDir(viewContext).list(new CacheFileFilter(getPrefix(key))).length > 0;
	}
	
	private File getCacheDir(ViewContext viewContext) {
		return viewContext.getContext().getCacheDir();
	}
	
	/**
	 * Retourne toutes les clefs de ce cache
	 */
	public abstract ArrayList<? extends CacheKey> loadKeys(final ViewContext viewContext);
	
	// ------------------------------------------- AIDES
	
	/**
	 * Le premier fichier est frais si sa date d'expiration n'est pas passée,
	 * les autres fichiers de la clef sont supprimés
	 */
	private boolean isFresh(ViewContext viewContext, CacheKey key) {
		// Besides checking freshness, this deletes every file of the key except the first one.
		String[] files = getCacheDir(viewContext).list(new CacheFileFilter(getPrefix(key)));
		boolean fresh = false;
		int i = 0;
		for (String file : files) {
			if (i==0) {
				try {
					String[] nameParts = file.split("=");
					// The third part up to the first "." is the expiry in ms. A parse failure
					// counts as stale.
					Long mls = Long.valueOf(nameParts[2].substring(0,nameParts[2].indexOf(".")));
					if (mls > (new Date()).getTime()) fresh = true;
				} catch (Exception ex) {
					// nom de fichier illisible : considéré comme périmé
				}
			} else {
				T3lLog.logInfoFormat("********* JE SUPPRIME %s", new Object[] {file});
				File cacheFile = new File(getCacheDir(viewContext) + File.separator + file);
				cacheFile.delete();
			}
			i++;
		}		
		return fresh;
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
	
	// ------------------------------------------- abstract methods
	protected abstract String getCacheName();
	// durée de validité (ms) ajoutée à la date de création
	protected abstract long getLifetime();
	
	// utilitaires de parsing
	public static String stripTimestamp(String filename) {
		// "img=ab=4600000.cache" gives "img=ab". A name without "=" throws
		// StringIndexOutOfBoundsException.
		return filename.substring(0,filename.lastIndexOf("="));
	}
	
	public static String findFirstFile(String path) {
		// The path is split on "/". Returns the first file starting with the name plus "=", or
		// null when there is none.
		String dirName = path.substring(0,path.lastIndexOf("/"));
		File dir = new File(dirName);
		String fileName = path.substring(path.lastIndexOf("/")+1);
		String[] children = dir.list(new CacheFileFilter(fileName));
		if (children.length > 0) {
			return dirName + File.separator + children[0];
		} else {
			return null;
		}
	}
}
