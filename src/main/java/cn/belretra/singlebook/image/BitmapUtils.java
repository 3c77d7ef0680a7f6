/*
 * Image effects that build a new bitmap from an input one. blur spreads each pixel over a weighted
 * 21x21 neighbourhood and trims away the border it cannot process. round masks the image through a
 * filled rounded rectangle.
 */
package cn.belretra.singlebook.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public final class BitmapUtils {
	/**
	 * 图片高斯模糊
	 * 
	 * @return 模糊后的bitmap
	 */
	public static Bitmap blur(Bitmap bitmap) {
		long t1 = System.currentTimeMillis();
		// Builds a pyramid of weights that is 1 at the corners and rises by one per step towards
		// the centre, which gets 21. Row 0 reads 1..11..1 and row 10 reads 11..21..11, and all the
		// weights sum to 4641.
		int[] guassian = new int[441];
		int a = 0;
		for (int m = 21 * 21, mid = 21 / 2, i = 0; i < m; i++) {
			int y = i / 21, x = i % 21;
			int rowBase = y <= mid ? 1 + y : 21 - y;
			a = x <= mid ? rowBase + x : a - 1;
			guassian[y * 21 + x] = a;
		}
		int height = bitmap.getHeight(), width = bitmap.getWidth();
		Bitmap map = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		int sumValue = 0;
		for (int i = 0; i < guassian.length; i++) {
			sumValue += guassian[i];
		}
		int red = 0, green = 0, blue = 0, index = 0;
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Only pixels far enough from every edge for the full 21x21 window are blurred. Windows
		// read the unblurred source, while pixels is rewritten in place.
		int[] source = pixels.clone();
		// Blurred pixels run from 11 to size minus 11 on each axis, so the input must be larger
		// than 24 pixels in both dimensions for the later crop to be valid.
		for (int h = 11; h < height - 10; h++) {
			for (int w = 11; w < width - 10; w++) {
				int iMulLocation = h * width + w;
				index = 0;
				for (int i = -10; i <= 10; i++) {
					for (int j = -10; j <= 10; j++) {
						int iMulLocationji = (h + i) * width + w + j;
						int localColor = source[iMulLocationji];
						int localColorR = Color.red(localColor);
						int localColorG = Color.green(localColor);
						int localColorB = Color.blue(localColor);
						red += localColorR * guassian[index];
						green += localColorG * guassian[index];
						blue += localColorB * guassian[index];
						index++;
					}
				}
				// Dividing by the weight sum of 4641 turns each weighted total back into a 0..255
				// channel value.
				red /= sumValue;
				green /= sumValue;
				blue /= sumValue;
				red = Math.min(255, Math.max(0, red));
				green = Math.min(255, Math.max(0, green));
				blue = Math.min(255, Math.max(0, blue));// 对越界的像素点强制设值
				pixels[iMulLocation] = Color.argb(255, red, green, blue);
				red = 0;
				green = 0;
				blue = 0;
			}
		}
		map.setPixels(pixels, 0, width, 0, 0, width, height);
		// Keeps only blurred pixels, rows and columns 12 to size minus 13, so a 100x100 input
		// yields a 76x76 result.
		map = Bitmap.createBitmap(map, 12, 12, width - 20 - 4, height - 20 - 4);
		long t2 = System.currentTimeMillis();
		Log.d("may", "used time=" + (t2 - t1));
		return map;
	}

	/**
	 * 圆形图片
	 * 
	 * @return 圆形bitmap
	 */
	public static Bitmap round(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The corner radius is half the width, so a square input becomes a circle. The integer
		// division happens before the conversion to float.
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap only where the rounded shape was painted. Everywhere else the
		// cleared canvas stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

}
