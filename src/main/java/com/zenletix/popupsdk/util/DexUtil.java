/*
 * Loads code at run time from jar files in local storage through DexClassLoader, caching loaders
 * and classes in static fields. init, or the first getDexClassLoader call, builds a main loader
 * from Constant.getJarPath() once its signature check passes, and getOnlineParseImpl instantiates
 * a parser class from that loader. getClassBymap builds a separate loader for each module jar
 * under Constant.getPARSE_PATH(), parented on the main loader, and caches the loaded class.
 * Exceptions are caught and printed, so lookups return null or the cached value instead of
 * throwing.
 */
package com.zenletix.popupsdk.util;

import android.util.Log;

import cn.com.xy.zenletix.util.onlineparse.OnlineParseInterface;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.analytic.util.SigntureUtil;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DexUtil {
	
	private static ClassLoader dexClassLoader;
	private static OnlineParseInterface OnlineParseImpl;
	
	public static void init() {
		try {
			File dexInternalStoragePath = new File(Constant.getJarPath());
			if (dexInternalStoragePath.exists()) {
				
				if(SigntureUtil.verifySignature(Constant.getContext())) {
					// When a loader already exists, a newer jar on disk is not loaded while the
					// static field still holds the old one.
					if (dexClassLoader == null) {
						dexClassLoader = getDexClassLoader();
						OnlineParseImpl = getOnlineParseImpl(true);
						if (LogManager.debug)
							LogManager.i("DexUtil", "验证通过");
					}else {
						if (LogManager.debug)
							LogManager.i("DexUtil", "dex更新，等待下次再加载");
					}
				}else {
					if (LogManager.debug)
						LogManager.i("DexUtil", "验证不通过");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public static ClassLoader getDexClassLoader() {
		try {
			if (dexClassLoader == null) {
				File dexInternalStoragePath = new File(Constant.getJarPath());
				if (dexInternalStoragePath.exists()) {
					if(SigntureUtil.verifySignature(Constant.getContext())) {
						// Optimized dex output goes to the app-private "outdex" directory, and the
						// main loader delegates to the app's own class loader as its parent.
						File optimizedDexOutputPath = Constant.getContext().getDir("outdex", 0);
						 dexClassLoader = new DexClassLoader(dexInternalStoragePath.getAbsolutePath(),
		                         optimizedDexOutputPath.getAbsolutePath(), null,
		                         Constant.getContext().getClassLoader());
						 if (LogManager.debug)
								LogManager.i("DexUtil", "验证通过，加载入内存");
					}else {
						if (LogManager.debug)
							LogManager.i("DexUtil", "验证不通过");
					}

				}
			}else {
				if (LogManager.debug)
					LogManager.i("DexUtil", "已经加载，不用重复加载");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// This is null when the jar is missing or fails verification.
		return dexClassLoader;
	}
	
	public static OnlineParseInterface getOnlineParseImpl(boolean reload) {
		try {
			// reload forces a new instance even when one is cached; init passes true right after
			// building the loader.
			if(OnlineParseImpl ==null||reload) {
				ClassLoader classLoader = DexUtil.getDexClassLoader();
				if (classLoader != null) {
					Class onlineParseImpl = classLoader.loadClass("cn.com.xy.zenletix.util.onlineparse.OnlineParseImpl");
					if(onlineParseImpl !=null) {
						// The loaded class needs a public no-argument constructor; on any
						// exception the previous instance, possibly null, is returned.
						OnlineParseImpl = (OnlineParseInterface)onlineParseImpl.newInstance();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(LogManager.debug) {
				Log.e("OnlineParseUtil", "exception ="+e);
			}
			e.printStackTrace();
		}
		return OnlineParseImpl;
	}
	
	/**
	 * Keyed by module name plus "_ClassLoader" or "_Class", for example "Foo_ClassLoader" and
	 * "Foo_Class".
	 */
	static HashMap<String, ClassLoader> classLoaderMap = new HashMap<String, ClassLoader>();
	static HashMap<String, Class> classMap = new HashMap<String, Class>();
	
	
	public static Class getClassBymap(Map<String, String> map,String className) {
		try {
			if(map != null&&!map.isEmpty()) {
				String kaiguan = map.get(className+"_isOn");
				// The class is enabled when StringUtils.isNull reports its "<className>_isOn"
				// entry as null, or when the entry equals "true" ignoring case; any other value
				// disables it.
				if (StringUtils.isNull(kaiguan)||kaiguan.equalsIgnoreCase("true")) {
					if(LogManager.debug)Log.i("DexUtil", className+"开关打开了");
					// This takes the text after the last dot, so "a.b.Foo" gives module "Foo" and
					// jar "Foo.jar"; a name with no dot is used whole. Two classes with the same
					// simple name share one cache entry.
					String moduleName = className.substring(className.lastIndexOf(".")+1);
					ClassLoader classLoader = getClassLoaderBymap(map, moduleName);
					if(classLoader !=null) {
						Class moduleClass = classMap.get(moduleName+"_Class");
						if(moduleClass!=null&&classLoader !=null) {
							if (LogManager.debug)
								LogManager.i("DexUtil", moduleName+"_Class"+"已经加载，不用重复加载");
							return moduleClass;
						}
						moduleClass = classLoader.loadClass(className);
						if (moduleClass !=null) {
							classMap.put(moduleName+"_Class",moduleClass);
							if (LogManager.debug)
								LogManager.i("DexUtil", moduleName+"_Class"+"第一次加载进了内存");
							return moduleClass;
						}
						
					}
					
				}else {
					if(LogManager.debug)Log.i("DexUtil", className+"开关没有打开");
				}
				
			}
		
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ClassLoader getClassLoaderBymap(Map<String, String> map,String module) {
		
		try {
			ClassLoader classLoader = classLoaderMap.get(module+"_ClassLoader");
			if(classLoader!=null) {
				if (LogManager.debug)
					LogManager.i("DexUtil", module+"_ClassLoader"+"已经加载，不用重复加载");
				return classLoader;
			}
			String jarName = Constant.getPARSE_PATH()+module+".jar";
			if(SigntureUtil.getSignResult(jarName)) {
				File dexInternalStoragePath = new File(jarName);
				if (dexInternalStoragePath.exists()) {
					File optimizedDexOutputPath = Constant.getContext().getDir("outdex", 0);
					classLoader = new DexClassLoader(dexInternalStoragePath.getAbsolutePath(),
							optimizedDexOutputPath.getAbsolutePath(), null,
							dexClassLoader);
					if (classLoader != null) {
						classLoaderMap.put(module+"_ClassLoader",classLoader);
						if (LogManager.debug)
							LogManager.i("DexUtil", module+"_ClassLoader"+"第一次加载进了内存");
						return classLoader;
					}
				}
			}else {
				if (LogManager.debug)
					LogManager.i("DexUtil", module+"_ClassLoader"+"验证不通过");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
