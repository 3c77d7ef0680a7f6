/*
 * Loads remote images into ImageViews as backgrounds, trying a memory cache, then a disk cache,
 * then a download. display records the view's latest URL in tags. On a memory hit it shows the
 * image at once; otherwise it queues a LoadTask on the pool and shows a placeholder. The task
 * fetches the image through loadBitmap, caches it and posts it back to the UI thread. At each step
 * isStale lets the work be dropped if the view has since been given another URL.
 */
package cn.belretra.singlebook.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.belretra.singlebook.R;

public final class ImageOptions {

	private Context context;

	public static int MODE_PLAIN = 1;
	public static int MODE_ROUND = 2;
	public static int MODE_BLUR = 3;
	public static int MODE_OTHER = 4;

	/** 默认未加载出来图片的占位图 */
	final int placeholderRes = R.drawable.cc_default_cover_sm;

	MemoryCache memoryCache = new MemoryCache();
	DiskCache diskCache;

	/**
	 * Maps each view to the URL last requested for it. Weak keys let discarded views drop out, and
	 * the synchronized wrapper covers access from loader threads.
	 */
	private Map tags = Collections.synchronizedMap(new WeakHashMap());

	private ThreadPoolExecutor executor;
	private BlockingQueue queue;

	private int maxQueue = 20;

	public ImageOptions(final Context context) {
		diskCache = new DiskCache(context);
		this.context = context;
		queue = new LinkedBlockingQueue<Runnable>();
		// Because the queue is unbounded, work beyond the five core threads waits in the queue
		// instead of starting extra threads.
		executor = new ThreadPoolExecutor(5, 20, 15, TimeUnit.SECONDS, queue);
	}

	/**
	 * 采样率计算
	 */
	private static int calculateSampleSize(BitmapFactory.Options options) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images no larger than 240 on either side decode at full size. Example: a 1000x600 image
		// takes round(600/240)=3 from its shorter side; 600000/9 is about 66667, under the 115200
		// limit, so 3 is kept.
		if (height > 240 || width > 240) {
			final float scale = 240.0F;
			if (width > height) {
				inSampleSize = Math.round(height / scale);
			} else {
				inSampleSize = Math.round(width / scale);
			}
			final float totalPixels = width * height;
			final float maxNum = scale * scale * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > maxNum) {
				++inSampleSize;
			}
		}
		return inSampleSize;
	}

	/**
	 * 图片解码，使用采样率缩小比例
	 * 
	 * @return bitmap
	 */
	private static Bitmap decodeFile(File file) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the sample size is chosen before any
			// pixels are decoded. A missing or undecodable file leaves the result null.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = calculateSampleSize(o);
			o2.inJustDecodeBounds = false;
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in,
					null, o2);
			in.close();
		} catch (IOException e) {
		}

		return bitmap;
	}

	/**
	 * 加载bitmap，优先读取本地缓存，否则从网络下载到本地后再解码
	 * 
	 * @return bitmap
	 */
	Bitmap loadBitmap(String url) {
		File f = diskCache.fileFor(url);
		Bitmap bit = decodeFile(f);
		if (bit != null)
			return bit;
		else {
			HttpURLConnection conn = null;
			OutputStream os = null;
			try {
				// Reached only on a disk miss. The body is streamed into the cache file and then
				// decoded from it, so the disk copy is reused next time.
				URL imageUrl = new URL(url);
				conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				os = new FileOutputStream(f);
				copyStream(is, os);
				is.close();
				os.close();
				return decodeFile(f);
			} catch (Exception ex) {
				ex.printStackTrace();
				// 下载中断时删除不完整的缓存文件
				f.delete();
				return null;
			} finally {
				if (conn != null)
					conn.disconnect();
				try {
					if (os != null)
						os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 图片下载到本地
	 */
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 设置图片路径，开启线程加载图片
	 */
	public final void display(String url, ImageView imageView) {
		// Recording the URL first makes any pending task for this view's earlier URL stale.
		tags.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			LoadRequest lr = new LoadRequest(this, url, imageView);
			// Once more than 20 requests are waiting, the oldest queued one is removed and
			// dropped, and its view never receives an image from it.
			if (queue.size() > maxQueue) {
				try {
					queue.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			executor.submit(new LoadTask(this, lr));
			// The placeholder stays until ImageSetter replaces it on the UI thread.
			imageView.setBackgroundResource(placeholderRes);
		}
	}

	/**
	 * 加载特定效果的图片
	 * 
	 * @param mode
	 *            加载图片模式
	 */
	public final void display(String url, ImageView imageView, int mode) {
		tags.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			// The memory cache holds unprocessed bitmaps, so the effect is reapplied on each hit.
			// Blurring runs on its own thread and rounding runs inline; any other mode shows the
			// bitmap as it is.
			if (mode == MODE_BLUR) {
				(new BlurThread(this, bitmap, imageView)).start();
			} else {
				if (mode == MODE_ROUND) {
					bitmap = BitmapUtils.round(bitmap);
				}
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		} else {
			LoadRequest lr = new LoadRequest(this, url, imageView, mode);
			if (queue.size() > maxQueue) {
				try {
					queue.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			executor.submit(new LoadTask(this, lr));
			imageView.setBackgroundResource(placeholderRes);
		}
	}

	/**
	 * 判断图片位置是否改变
	 * 
	 * @return result
	 */
	final boolean isStale(LoadRequest lr) {
		// A view with no entry also counts as stale.
		String crtUrl = (String) tags.get(lr.view);
		if (crtUrl == null || !crtUrl.equals(lr.url))
			return true;
		return false;
	}
}
