/*
 * Resolves Android resources and layouts for a swappable skin package, reading each one from the
 * skin first and from the host app when the skin lacks it or the read fails. setSkinContext fills
 * four shared static fields, a context and an inflater for the skin and for the host, and has to
 * run before anything else: until it does, getSkinContext hands back the caller's own context and
 * createViewFromResource has no skin inflater. Most by-name getters find the id with
 * getIdentifier2 in the skin context and read it there. Otherwise they redo the lookup in the
 * caller's context, since an id is only valid in the package that produced it. Failures are mostly
 * caught and printed, leaving null, 0, -1 or false, though several fallback reads let
 * NotFoundException through to the caller.
 */
package com.xy.zenletix.smsdaquan.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xy.zenletix.smsdaquan.log.LogManager;

import java.io.IOException;
import java.io.InputStream;

public class SkinResourceManager {

	/**
	 * Every member is static, so an instance holds no state of its own; the skin selection lives
	 * in the fields below and is shared by all callers.
	 */
	public SkinResourceManager() {
	}

	/**
	 * Host context from the last setSkinContext call; it is read only to obtain defalutInflater.
	 */
	static Context deafultContext = null;
	/**
	 * Skin context, or the host context when the skin package could not be opened; non-null once
	 * setSkinContext has run, and what getSkinContext returns from then on.
	 */
	static Context currentContext = null;

	/**
	 * Inflater bound to currentContext, used for layouts whose id came from the skin package.
	 */
	static LayoutInflater currentInflater = null;
	/**
	 * Inflater bound to deafultContext, used when the skin has no layout of the requested name.
	 */
	static LayoutInflater defalutInflater = null;

	/**
	 * A null pageInfo is caught here and the name stays empty; either way the work is done by the
	 * String overload.
	 */
	public static void setSkinContext(Context defalutContext, PackageInfo pageInfo) {
		String packageName = "";
		try {
			packageName = pageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		setSkinContext(defalutContext, packageName);
	}

	/**
	 * Replaces all four shared fields, so a later call switches the skin for every caller at once.
	 * The host context is stored before the skin context is attempted, so deafultContext is set
	 * even when the skin package cannot be opened.
	 */
	public static void setSkinContext(Context defalutContext, String packageName) {
		LogManager.d("test3", "setSkinContext packageName: " + packageName
				+ " pname: " + defalutContext.getPackageName());

		deafultContext = defalutContext;
		try {
			// CONTEXT_INCLUDE_CODE without CONTEXT_IGNORE_SECURITY: a skin whose code may not run in
			// this process is refused. If the package is missing or refused, the skin falls back to
			// the host context, so later lookups resolve from the host alone.
			currentContext = defalutContext.createPackageContext(packageName,
					Context.CONTEXT_INCLUDE_CODE);
		} catch (Exception e) {
			e.printStackTrace();
			currentContext = defalutContext;
		}

		// Each inflater is fetched in its own try, so a failure for the skin still lets the host
		// inflater be set; a failed fetch leaves that field's previous value in place.
		try {
			currentInflater = (LayoutInflater) currentContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			defalutInflater = (LayoutInflater) deafultContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogManager.d("test6", "currentInflater: " + currentInflater
				+ " defalutInflater " + defalutInflater);
	}

	/**
	 * Ignores the argument once a skin has been set, even if the caller passes a different
	 * context; before setSkinContext the caller's context is used, so every lookup in this class
	 * resolves from the host alone.
	 */
	public static Context getSkinContext(Context context) {
		if (currentContext != null) {
			return currentContext;
		}
		return context;
	}

	/**
	 * Inflates by layout name: a name found in the skin's package is inflated with the skin
	 * inflater, so the id and the resources match; otherwise it is resolved in the caller's
	 * package and inflated with the host inflater. Any exception, including a name missing from
	 * both packages or setSkinContext not having run yet, is printed and null is returned.
	 */
	public static View createViewFromResource(Context context, String layoutName, ViewGroup root, boolean attachToRoot) {
		
		View resultView = null;
		try {
			Context ct = getSkinContext(context);
			int resid = ct.getResources().getIdentifier(layoutName, "layout", ct.getPackageName());
			if (resid != 0) {
				resultView = currentInflater.inflate(resid, root, attachToRoot);
			} else {
				// This id comes from the caller's context but is inflated through defalutInflater,
				// which is tied to deafultContext, so it is only valid when both belong to the
				// same package.
				int defaultResid = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
				resultView = defalutInflater.inflate(defaultResid, root, attachToRoot);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultView;
	}

	/**
	 * Reads a drawable by name after trimming surrounding spaces. Example: " icon " becomes "icon"
	 * and is looked up in the skin; if the skin id is 0, the host id is read from the host
	 * resources. When both miss, getDrawable(0) throws and is caught, so null comes back instead
	 * of NotFoundException despite the throws clause.
	 */
	public static Drawable getDrawable(Context context, String drawableName)
			throws NotFoundException {
		Drawable resultDrawable = null;
		Context ct = getSkinContext(context);
		try {
			int resid = getIdentifier2(ct, drawableName.trim(), "drawable");
			if (resid == 0) {
				resid = getIdentifier2(context, drawableName.trim(), "drawable");
				resultDrawable = context.getResources().getDrawable(resid);
			} else {
				resultDrawable = ct.getResources().getDrawable(resid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogManager.d("test3", "getDrawable name: " + drawableName + " " + e.getMessage());
		}

		return resultDrawable;
	}

	/**
	 * Skin-only variant with no host fallback, so null means the skin lacks the name; before
	 * setSkinContext the skin context is the caller's own, so this reads the host instead.
	 */
	public static Drawable getDrawable2(Context context, String drawableName) throws NotFoundException {
		Drawable resultDrawable = null;
		Context ct = getSkinContext(context);

		try {
			int resid = getIdentifier2(ct, drawableName.trim(), "drawable");
			if (resid == 0) {
				resultDrawable = null;
			} else {
				resultDrawable = ct.getResources().getDrawable(resid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogManager.d("test3", "getDrawable name: " + drawableName + " " + e.getMessage());
		}
		return resultDrawable;
	}

	/**
	 * Uses the given context directly and never the skin; null when the name is missing, and a
	 * null name is caught the same way.
	 */
	public static ImageSpan getBiaoQingImageSpan(Context context, String drawableName) {
		ImageSpan span = null;
		try {
			int resid = getIdentifier2(context, drawableName.trim(), "drawable");
			if (resid != 0) {
				span = new ImageSpan(context, resid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return span;
	}

	/**
	 * Loads the asset path "biaoqing/<imgName>.gif" from the skin; for example, imgName "smile"
	 * opens "biaoqing/smile.gif". Any exception on the skin side, including a missing file,
	 * retries the same path in the host assets; if that also fails, the IOException is printed and
	 * null is returned.
	 */
	public static Bitmap getBitmapByImgNameFromAsset(Context context,String imgName) throws Resources.NotFoundException{
		Bitmap bitmap = null;
		Context ct = getSkinContext(context);
		InputStream is = null;
		try {
			is = ct.getAssets().open("biaoqing/" + imgName + ".gif");
			// decodeStream returns null for data it cannot decode without throwing, and that null
			// is returned without trying the host.
			bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		} catch (Exception e) {
			try {
				is = context.getAssets().open("biaoqing/" + imgName + ".gif");
				bitmap = BitmapFactory.decodeStream(is);
				return bitmap;
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Opens the named package on every call, independent of the skin chosen by setSkinContext, and
	 * unlike that method adds CONTEXT_IGNORE_SECURITY. Returns null when the package is not
	 * installed, the drawable name is not in it, or loading fails.
	 */
	public static Drawable getDrawableByPackageName(Context context,
			String packageName, String drawableName) throws NotFoundException {

		Drawable resultDrawable = null;
		try {

			Context ct = context.createPackageContext(packageName,
					Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			if (ct != null) {
				int resid = ct.getResources().getIdentifier(drawableName,
						"drawable", packageName);
				if (resid != 0) {
					resultDrawable = ct.getResources().getDrawable(resid);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultDrawable;

	}

	/**
	 * Reads a numeric id against the skin first and falls back to the host only if that throws. A
	 * numeric id is tied to the package that generated it, so a host id read from the skin yields
	 * whatever the skin holds under that number, if anything. The fallback is not caught, so
	 * NotFoundException can reach the caller.
	 */
	public static Drawable getDrawable(Context context, int resource)
			throws NotFoundException {
		Drawable resultDrawable = null;
		try {
			Context ct = getSkinContext(context);
			resultDrawable = ct.getResources().getDrawable(resource);
		} catch (Exception e) {
			resultDrawable = context.getResources().getDrawable(resource);
		}

		return resultDrawable;

	}

	public static XmlResourceParser getAnimation(Context context,
			String animName) throws NotFoundException {

		XmlResourceParser resultAmin = null;
		// The skin's own id is read from the skin; when the skin lacks the name, the host's id is
		// read from the host.
		int resid = getIdentifier2(getSkinContext(context), animName, "anim");
		try {
			Context ct = getSkinContext(context);

			// A name missing from the skin gives id 0, which makes this call throw and sends
			// control to the host lookup; the host call is not caught, so a name missing from both
			// packages throws to the caller.
			resultAmin = ct.getResources().getAnimation(resid);

		} catch (Exception e) {
			resultAmin = context.getResources().getAnimation(getIdentifier2(context, animName, "anim"));

		}

		return resultAmin;

	}

	/**
	 * Returns the skin's AssetManager, so asset files are read from the skin package; the host's
	 * is used only if that read throws.
	 */
	public static AssetManager getAssets(Context context) {

		AssetManager asset = null;
		try {
			Context ct = getSkinContext(context);

			asset = ct.getResources().getAssets();
		} catch (Exception e) {
			asset = context.getResources().getAssets();
		}

		return asset;
	}

	public static boolean getBoolean(Context context, String boolName)
			throws NotFoundException {
		// false is returned when neither package has the bool.
		boolean result = false;
		try {
			Context ct = getSkinContext(context);

			// The host is searched only when the skin has no bool of this name; a bool that exists
			// in the skin always wins.
			int id = getIdentifier2(ct, boolName, "bool");
			if (id != 0) {
				result = ct.getResources().getBoolean(id);
			} else {
				int defaultId = getIdentifier2(context, boolName, "bool");
				if (defaultId != 0) {
					result = context.getResources().getBoolean(defaultId);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the color as an ARGB int. On failure, or when neither package has the name, it
	 * returns -1, which as an ARGB value is 0xFFFFFFFF (opaque white), so a caller cannot tell it
	 * from a real white.
	 */
	public static int getColor(Context context, String colorName)
			throws NotFoundException {
		int result = -1;
		try {
			Context ct = getSkinContext(context);

			int id = getIdentifier2(ct, colorName, "color");
			if (id != 0) {
				result = ct.getResources().getColor(id);
			} else {
				int defaultId = getIdentifier2(context, colorName, "color");
				if (defaultId != 0) {
					result = context.getResources().getColor(defaultId);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads only from the context passed in, with no skin lookup, so the caller picks the package
	 * by the context it supplies; returns 0 (fully transparent) when the name is missing or the
	 * read fails.
	 */
	public static int getColor2(Context contextSkin, String colorName) throws Resources.NotFoundException{
		int result = 0;
		int id = getIdentifier2(contextSkin, colorName, "color");
		if (id != 0) {
			try {
				result = contextSkin.getResources().getColor(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static ColorStateList getColorStateList(Context context,
			String colorStateName) throws NotFoundException {
		ColorStateList result = null;
		// Same rule as getAnimation: the skin's id from the skin, else the host's id from the host.
		int id = getIdentifier2(getSkinContext(context), colorStateName, "color");

		try {
			Context ct = getSkinContext(context);

			// As in getAnimation, id 0 makes this call throw and triggers the host read, which is
			// not caught.
			result = ct.getResources().getColorStateList(id);
		} catch (Exception e) {
			result = context.getResources().getColorStateList(getIdentifier2(context, colorStateName, "color"));
		}

		return result;
	}

	/**
	 * The configuration comes from the skin context's resources; the host is read only if that
	 * throws.
	 */
	public static Configuration getConfiguration(Context context) {
		Configuration result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getConfiguration();
		} catch (Exception e) {
			result = context.getResources().getConfiguration();
		}

		return result;
	}

	/**
	 * Returns the dimension converted to pixels as a float; for example, 16dp at a density of 2.0
	 * gives 32.0. Falls back to the host when the skin lacks the name; if the host lacks it too,
	 * getDimension(0) throws and 0.0 is returned.
	 */
	public static float getDimension(Context context, String dimenName)
			throws NotFoundException {
		float result = 0.0f;
		try {
			Context ct = getSkinContext(context);

			int id = getIdentifier2(ct, dimenName, "dimen");
			if (id != 0) {
				result = ct.getResources().getDimension(id);
			} else {
				int defaultId = getIdentifier2(context, dimenName, "dimen");
				result = context.getResources().getDimension(defaultId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * getDimensionPixelOffset truncates the pixel value, so 10.6 gives 10. A missing skin name
	 * yields id 0, the skin read throws, and the host read runs uncaught, so a name missing from
	 * both packages throws NotFoundException.
	 */
	public static int getDimensionPixelOffset(Context context, String dimenName)
			throws NotFoundException {
		int id = getIdentifier2(getSkinContext(context), dimenName, "dimen");
		int result = 0;
		try {
			Context ct = getSkinContext(context);
			result = ct.getResources().getDimensionPixelOffset(id);
		} catch (Exception e) {
			result = context.getResources().getDimensionPixelOffset(getIdentifier2(context, dimenName, "dimen"));
		}
		return result;
	}

	/**
	 * getDimensionPixelSize rounds instead, so 10.6 gives 11, and a non-zero size never comes out
	 * as 0; fallback and throwing follow getDimensionPixelOffset.
	 */
	public static int getDimensionPixelSize(Context context, String dimenName)
			throws NotFoundException {
		int id = getIdentifier2(getSkinContext(context), dimenName, "dimen");
		int result = 0;
		try {
			Context ct = getSkinContext(context);
			result = ct.getResources().getDimensionPixelSize(id);
		} catch (Exception e) {
			result = context.getResources().getDimensionPixelSize(getIdentifier2(context, dimenName, "dimen"));
		}
		return result;
	}

	/**
	 * Display metrics come from the skin context's resources; the host is read only if that
	 * throws.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {

		DisplayMetrics result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getDisplayMetrics();
		} catch (Exception e) {
			result = context.getResources().getDisplayMetrics();
		}

		return result;
	}

	/**
	 * Numeric-id read: a fraction such as "50%" is scaled by base and "50%p" by pbase, so base 200
	 * gives 100.0 and pbase 300 gives 150.0. The skin is tried first and the host only if the skin
	 * read throws.
	 */
	public static float getFraction(Context context, int id, int base, int pbase)
			throws NotFoundException {
		float result;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getFraction(id, base, pbase);
		} catch (Exception e) {

			result = context.getResources().getFraction(id, base, pbase);
		}

		return result;
	}

	/**
	 * Returns the id from whichever package has the name, skin first; the number alone does not
	 * say which package it came from, so callers must read it with the matching context. Example:
	 * a name present only in the host gets 0 from the skin and then the host's id.
	 */
	public static int getIdentifier(Context context, String name, String defType)
			throws NotFoundException {
		int result = 0;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getIdentifier(name, defType,
					ct.getPackageName());
			if (result == 0) {
				result = context.getResources().getIdentifier(name, defType,
						context.getPackageName());
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = context.getResources().getIdentifier(name, defType,
					context.getPackageName());
		}

		return result;
	}

	/**
	 * Single-package lookup used by most getters here: it searches only the given context's own
	 * package and returns 0 when the name is absent or the lookup throws (for example, on a null
	 * context), so callers test for 0 rather than catching.
	 */
	public static int getIdentifier2(Context context, String name, String defType)
			throws NotFoundException {
		int result = 0;
		try {
			result = context.getResources().getIdentifier(name, defType, context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same skin-then-host rule as getInteger; the host read is not caught.
	 */
	public static int[] getIntArray(Context context, String arrayName)
			throws NotFoundException {
		int[] result = null;
		int id = getIdentifier2(getSkinContext(context), arrayName, "array");
		try {
			Context ct = getSkinContext(context);
			result = ct.getResources().getIntArray(id);
		} catch (Exception e) {
			result = context.getResources().getIntArray(getIdentifier2(context, arrayName, "array"));
		}

		return result;
	}

	/**
	 * Looks up a resource of type "id" and reads it as an integer, skin first and then host;
	 * returns -1 on any failure, including a name missing from both packages.
	 */
	public static int getIdValue(Context context, String idName)
			throws NotFoundException {
		int result = -1;
		try {
			Context ct = getSkinContext(context);

			int id = getIdentifier2(ct, idName, "id");
			if (id != 0) {
				result = ct.getResources().getInteger(id);
			} else {
				int defaultId = getIdentifier2(context, idName, "id");
				result = context.getResources().getInteger(defaultId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static int getInteger2(Context context, String intName)
			throws NotFoundException {

		// Unlike getInteger, this reads the host's own id from the host context only. It returns -1
		// on failure.
		int result = -1;
		try {

			// A missing name gives id 0, which makes getInteger throw and leaves -1.
			int id = getIdentifier2(context, intName, "integer");
			result = context.getResources().getInteger(id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * The initial 0 is never returned: either a read succeeds, or the skin read throws and the
	 * uncaught host read supplies the value or throws NotFoundException to the caller.
	 */
	public static int getInteger(Context context, String intName)
			throws NotFoundException {

		int result = 0;
		int id = getIdentifier2(getSkinContext(context), intName, "integer");
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getInteger(id);

		} catch (Exception e) {
			result = context.getResources().getInteger(getIdentifier2(context, intName, "integer"));
		}

		return result;
	}

	/**
	 * Returns a parser over the layout XML rather than an inflated view, which
	 * createViewFromResource produces instead; the host read is not caught.
	 */
	public static XmlResourceParser getLayout(Context context, String layoutName)
			throws NotFoundException {
		XmlResourceParser result = null;
		int id = getIdentifier2(getSkinContext(context), layoutName, "layout");
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getLayout(id);

		} catch (Exception e) {
			result = context.getResources().getLayout(getIdentifier2(context, layoutName, "layout"));
		}

		return result;
	}

	/**
	 * Decodes a movie from a numeric id, skin first; getDrawable(int) explains how a numeric id is
	 * matched against the skin.
	 */
	public static Movie getMovie(Context context, int id)
			throws NotFoundException {
		Movie result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getMovie(id);

		} catch (Exception e) {
			result = context.getResources().getMovie(id);
		}

		return result;
	}

	/**
	 * Picks the plural form for quantity by the current locale; in English, 1 selects "one" and 5
	 * selects "other".
	 */
	public static String getQuantityString(Context context, int id, int quantity)
			throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getQuantityString(id, quantity);

		} catch (Exception e) {
			result = context.getResources().getQuantityString(id, quantity);
		}

		return result;
	}

	/**
	 * Selects the plural form as above, then substitutes formatArgs into it.
	 */
	public static String getQuantityString(Context context, int id,
			int quantity, Object... formatArgs) throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getQuantityString(id, quantity,
					formatArgs);

		} catch (Exception e) {
			result = context.getResources().getQuantityString(id, quantity,
					formatArgs);
		}

		return result;
	}

	/**
	 * Like getQuantityString, but it returns the plural form as text, which can keep styling.
	 */
	public static CharSequence getQuantityText(Context context, int id,
			int quantity) throws NotFoundException {
		CharSequence result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getQuantityText(id, quantity);

		} catch (Exception e) {
			result = context.getResources().getQuantityText(id, quantity);
		}

		return result;
	}

	/**
	 * Maps a numeric id back to a name, skin first. For a resource "pkg:drawable/icon", the entry
	 * name is "icon", the type name "drawable", the package name "pkg", and the full name is the
	 * whole string.
	 */
	public static String getResourceEntryName(Context context, int resid)
			throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getResourceEntryName(resid);

		} catch (Exception e) {
			result = context.getResources().getResourceEntryName(resid);
		}

		return result;
	}

	public static String getResourceName(Context context, int resid)
			throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getResourceName(resid);

		} catch (Exception e) {
			result = context.getResources().getResourceName(resid);
		}

		return result;
	}

	/**
	 * Reports the package the id resolves in; when the skin knows the number, the answer is the
	 * skin's package.
	 */
	public static String getResourcePackageName(Context context, int resid)
			throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getResourcePackageName(resid);

		} catch (Exception e) {
			result = context.getResources().getResourcePackageName(resid);
		}

		return result;
	}

	public static String getResourceTypeName(Context context, int resid)
			throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getResourceTypeName(resid);

		} catch (Exception e) {
			result = context.getResources().getResourceTypeName(resid);
		}

		return result;
	}

	/**
	 * The skin string wins, and the host string is read only when the skin has no such name; when
	 * neither has it, getString(0) throws and null is returned.
	 */
	public static String getString(Context context, String strName)
			throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			int id = getIdentifier2(ct, strName, "string");
			if (id != 0) {
				result = ct.getResources().getString(id);
			} else {
				int defaultId = getIdentifier2(context, strName, "string");
				result = context.getResources().getString(defaultId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same as getString above, with formatArgs substituted into the chosen string.
	 */
	public static String getString(Context context, String strName,
			Object... formatArgs) throws NotFoundException {
		String result = null;
		try {
			Context ct = getSkinContext(context);

			int id = getIdentifier2(ct, strName, "string");
			if (id != 0) {
				result = ct.getResources().getString(id, formatArgs);
			} else {
				int defaultId = getIdentifier2(context, strName, "string");
				result = context.getResources().getString(defaultId, formatArgs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads a string array by name, skin first and then host; null when neither package has it.
	 */
	public static String[] getStringArray(Context context, String strName)
			throws NotFoundException {
		String[] result = null;
		try {
			Context ct = getSkinContext(context);

			int id = getIdentifier2(ct, strName, "array");
			if (id != 0) {
				result = ct.getResources().getStringArray(id);
			} else {
				int defaultId = getIdentifier2(context, strName, "array");
				result = context.getResources().getStringArray(defaultId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Numeric-id read, skin first; the host fallback is not caught.
	 */
	public static CharSequence getText(Context context, int id)
			throws NotFoundException {
		CharSequence result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getText(id);

		} catch (Exception e) {
			result = context.getResources().getText(id);
		}

		return result;
	}

	/**
	 * Resources.getText with a default returns def instead of throwing when the id is 0 or not
	 * found, so a skin lacking the id gives def, and the host is tried only if the skin call
	 * throws for another reason.
	 */
	public static CharSequence getText(Context context, int id, String def)
			throws NotFoundException {
		CharSequence result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getText(id, def);

		} catch (Exception e) {
			result = context.getResources().getText(id, def);
		}

		return result;
	}

	public static CharSequence[] getTextArray(Context context, int id)
			throws NotFoundException {
		CharSequence[] result = null;
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getTextArray(id);

		} catch (Exception e) {
			result = context.getResources().getTextArray(id);
		}

		return result;
	}

	/**
	 * Nothing is returned; the read goes to the skin and, if that throws, to the host, whose
	 * exception reaches the caller.
	 */
	public static void getValue(Context context, int id, TypedValue t,
			boolean b) throws NotFoundException {
		try {
			Context ct = getSkinContext(context);

			ct.getResources().getValue(id, t, b);

		} catch (Exception e) {
			context.getResources().getValue(id, t, b);
		}

	}

	/**
	 * By-name variant of getValue above; the name is passed to Resources unchanged, with the same
	 * skin-then-host order.
	 */
	public static void getValue(Context context, String name, TypedValue t,
			boolean b) throws NotFoundException {
		try {
			Context ct = getSkinContext(context);

			ct.getResources().getValue(name, t, b);

		} catch (Exception e) {
			context.getResources().getValue(name, t, b);
		}

	}

	/**
	 * Returns a parser over an XML resource by name; the skin-then-host rule and the uncaught host
	 * read are the same as in getLayout.
	 */
	public static XmlResourceParser getXml(Context context, String xmlName)
			throws NotFoundException {
		XmlResourceParser result = null;
		int id = getIdentifier2(getSkinContext(context), xmlName, "xml");
		try {
			Context ct = getSkinContext(context);

			result = ct.getResources().getXml(id);

		} catch (Exception e) {
			result = context.getResources().getXml(getIdentifier2(context, xmlName, "xml"));
		}

		return result;
	}

	/**
	 * Resources.getSystem is static, so the instance it is called through makes no difference:
	 * both branches return the shared system resources, which hold framework resources only.
	 */
	public static Resources getSystem(Context context) throws NotFoundException {
		Resources result = null;
		try {
			Context ct = getSkinContext(context);

			Resources resources = ct.getResources();

			result = resources.getSystem();

		} catch (Exception e) {
			Resources resources = context.getResources();

			result = resources.getSystem();
		}

		return result;
	}

}
