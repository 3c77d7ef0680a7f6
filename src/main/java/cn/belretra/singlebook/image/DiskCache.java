/*
 * Chooses an image folder, on external storage when it is mounted and the app cache directory
 * otherwise, creates it if needed, and maps URLs to files in it.
 */
package cn.belretra.singlebook.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DiskCache {

	private File dir;

	public DiskCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(),
					".belretra_single/image");
		} else {
			dir = context.getCacheDir();
		}

		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public final File fileFor(String imageUrl) {
		// The file name is the URL's decimal hash code, which may be negative, so URLs with equal
		// hashes share one file.
		String filename = String.valueOf(imageUrl.hashCode());
		return new File(dir, filename);
	}
}
