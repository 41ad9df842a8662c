/*
 * Keeps process-wide color state for the UI: swatch arrays for each image, a list of dominant
 * colors, and simple flags. extractSwatches runs the support-library Palette on a bitmap and fills
 * six slots with the muted, vibrant, dark and light swatches, using defaultColor wherever a swatch
 * is missing. It then appends one dominant color to dP and stores the array under a key built by
 * buildCacheKey. Callers read the arrays back with getSwatches and read dominant colors by index,
 * with defaultColor as the fallback. All fields are public and unsynchronized; only creation of
 * the singleton is guarded.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaletteCache {

	/**
	 * The field is volatile so the double-checked locking in getInstance never hands another
	 * thread a partly built instance.
	 */
	public static volatile PaletteCache singleton = null;
	public HashMap<String, int[]> cache = new HashMap<>();
	public boolean enabled = false;
	public List<Integer> dP = new ArrayList<>();
	public int color = 3;
	public int textType;
	// 默认的颜色
	public int defaultColor = Color.parseColor("#475793");

	public static PaletteCache getInstance(Context context) {
		if (singleton == null) {
			synchronized (PaletteCache.class) {
				if (singleton == null) {
					singleton = new PaletteCache(context);
				}
			}
		}
		return singleton;
	}

	public PaletteCache(Context context) {
	}

	public void cacheSwatches(String img, int[] colors) {
		// The first array stored under a key wins, and later calls with the same key are ignored,
		// so a re-extracted image keeps its old colors.
		if (!cache.containsKey(img)) {
			cache.put(img, colors);
		}
	}

	public int getTextType() {
		return textType;
	}

	public int getDominantColor(int xy) {
		// dP grows by one entry per extractSwatches call, so the index is a call order: after two
		// calls, index 1 is the second image and index 2 gives defaultColor.
		if (xy < dP.size()) {
			return dP.get(xy);
		} else {
			return defaultColor;
		}
	}

	public int getPrimaryColor() {
		return color;
	}

	public int[] getSwatches(String img) {
		return cache.get(img);
	}

	/**
	 * @return 生成缓存的key
	 */
	public String buildCacheKey(String path, int clr, int i) {
		// This is plain concatenation with no separator: ("cover.jpg", 0, 0) gives "cover.jpg00",
		// and ("a", 1, 23) and ("a", 12, 3) both give "a123".
		return path + clr + i;
	}

	public int getDominantColorOrDefault(int dominantColor) {
		if (dominantColor < dP.size()) {
			return dP.get(dominantColor);
		}
		return defaultColor;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// Extracts six swatch colors from the bitmap, records the dominant one and caches them under the built key
	public boolean extractSwatches(String key, Bitmap bm) {
		Palette palette = Palette.from(bm).generate();
		Palette.Swatch muted = palette.getMutedSwatch();
		Palette.Swatch vibrant = palette.getVibrantSwatch();
		Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
		Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
		Palette.Swatch lightMuted = palette.getLightMutedSwatch();
		Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
		int[] colors = new int[6];
		if (muted != null) {
			colors[0] = muted.getRgb();
		} else {
			colors[0] = defaultColor;
		}
		if (vibrant != null) {
			colors[1] = vibrant.getRgb();
		} else {
			colors[1] = defaultColor;
		}
		if (darkMuted != null) {
			colors[2] = darkMuted.getRgb();
		} else {
			colors[2] = defaultColor;
		}
		if (darkVibrant != null) {
			colors[3] = darkVibrant.getRgb();
		} else {
			colors[3] = defaultColor;
		}
		if (lightMuted != null) {
			colors[4] = lightMuted.getRgb();
		} else {
			colors[4] = defaultColor;
		}
		if (lightVibrant != null) {
			colors[5] = lightVibrant.getRgb();
		} else {
			colors[5] = defaultColor;
		}

		// The dominant color is the dark muted swatch when there is one, otherwise slot 0, which
		// is itself defaultColor when the muted swatch is also missing.
		if (darkMuted != null) {
			dP.add(colors[2]);
		} else {
			dP.add(colors[0]);
		}

		// The array is stored under the built key, so getSwatches must be called with
		// buildCacheKey(key, 0, 0) and not with the raw key.
		String modifiedKey = buildCacheKey(key, 0, 0);
		cacheSwatches(modifiedKey, colors);
		return true;
	}

	public void setTextType(int t) {
		textType = t;
	}


	public void setPrimaryColor(int c) {
		color = c;
	}

	public void setEnabled(boolean isOpen) {
		this.enabled = isOpen;
	}
}
