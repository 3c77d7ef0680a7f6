/*
 * Keeps decoded bitmaps behind soft references in an access-ordered map shared by all instances.
 * The garbage collector may clear these bitmaps, and trimming reaches the least recently used
 * entries first. Each instance counts the bytes added by its own puts against a quarter of the
 * heap limit.
 */
package cn.belretra.singlebook.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryCache {

	private static Map cache = Collections
			.synchronizedMap(new LinkedHashMap(10, 1.5F, true));
	private long size = 0;
	private long maxSize = 10000000;

	public MemoryCache() {
		maxSize = Runtime.getRuntime().maxMemory() / 4;
		Log.i("MemoryCache", "MemoryCache will use up to " + maxSize / 1024.0 / 1024.0 + "MB");
	}

	private static long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static Bitmap get(String key) {
		Bitmap bitmap = null;

		try {
			if (!cache.containsKey(key))
				return null;
			SoftReference ref = (SoftReference) cache.get(key);
			// A reference cleared by the collector yields null, and the dead entry is removed.
			bitmap = (Bitmap) ref.get();
			if (bitmap == null)
				cache.remove(key);
		} catch (NullPointerException ex) {
			bitmap = null;
		}

		return bitmap;
	}

	private void trimToSize() {
		Log.i("MemoryCache", "cache size=" + size + " length=" + cache.size());

		// Once over the limit, entries are removed from the least recently used onwards until the
		// count is at most half the limit; a 16 MB limit means trimming down to 8 MB. Emptying the
		// map resets the count to zero.
		if (size > maxSize) {
			Iterator iterator = cache.entrySet().iterator();
			do {
				if (!iterator.hasNext())
					break;
				Map.Entry entry = (Map.Entry) iterator.next();
				SoftReference ref = (SoftReference) entry.getValue();
				size -= sizeOf((Bitmap) ref.get());
				iterator.remove();

				if (size <= maxSize / 2)
					break;
			} while (true);

			if (!iterator.hasNext())
				size = 0;
			Log.i("MemoryCache", "Clean cache. New size " + cache.size());
		}
	}

	public final void put(String key, Bitmap bitmap) {
		// The map's own lock also guards size and the eviction walk in trimToSize against other
		// loader threads.
		synchronized (cache) {
			try {
				// When a key is replaced, the old bitmap's bytes are subtracted first so they are
				// not counted twice.
				if (cache.containsKey(key)) {
					SoftReference ref = (SoftReference) cache.get(key);
					size -= sizeOf((Bitmap) ref.get());
				}
				cache.put(key, new SoftReference(bitmap));
				size += sizeOf(bitmap);
				trimToSize();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
}
