/*
 * Loads the message catalogue and its metadata into static maps and answers lookups over them.
 * Each load method parses a source with ParseXmlUtil and swaps the result into its map under that
 * map's own lock. The maps hold messages keyed by group, sign metadata keyed by category name, and
 * two image-name tables. Lookups search the groups jieri, duanzi and zhufu for a category, read a
 * category's date or description from the sign map, and pick up to two festival categories near
 * the current time. Until the loads run, lookups yield null, "" or an empty list.
 */
package com.xy.zenletix.smsdaquan.server;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.ui.MyApplication;
import com.xy.zenletix.smsdaquan.util.DateUtil;
import com.xy.zenletix.smsdaquan.util.ParseXmlUtil;
import com.xy.zenletix.smsdaquan.util.StringCodeUtil;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmsDaQuanServer {
	
	/**
	 * Maps a group key such as "jieri" to its ordered list of categories; loadAllSms or
	 * loadAllSmsBak replaces the whole content.
	 */
	private static HashMap<String, ArrayList<SmsFenLei>> smsMap = new HashMap<String, ArrayList<SmsFenLei>>();
	
	/**
	 * Maps a category name with 短信 removed to an image name, filled by loadAllSmsFenLeiImg; the
	 * next map takes keys as given and is filled by loadAllSmsFenLeiSignImg.
	 */
	private static HashMap<String, String> smsFenLieImgMap = new HashMap<String, String>();
	private static HashMap<String, String> smsFenLieSignImgMap = new HashMap<String, String>();
	
	/**
	 * Maps a category name to its sign metadata, filled by loadAllSign; date lookups read it under
	 * its lock.
	 */
	private static HashMap<String, SmsFenLeiSign> signMap = new HashMap<String, SmsFenLeiSign>();
	
	
	public static HashMap<String, SmsFenLeiSign> getSignMap() {
		return signMap;
	}


	public static ArrayList<SmsFenLei> getSmsFenLeiList(String key){
		return smsMap!=null ? smsMap.get(key) : null;
	}
	
	public static SmsFenLeiSign getSmsFenLeiSign(String key){
		return signMap!=null ? signMap.get(key) : null;
	}
	
	/**
	 * Returns "" when the category has no sign entry; otherwise it returns the stored xdesc, which
	 * may itself be null.
	 */
	public static String getSmsFenLeiDesc(String key){
		String xdesc="";
		SmsFenLeiSign sfs = getSmsFenLeiSign(key);
		LogManager.i("view", "ssf = "+sfs);
		if(sfs!=null){
			LogManager.i("view", "ssf222222222 = "+sfs.getXdesc());
			xdesc = sfs.getXdesc();
		}
		
		return xdesc;
	}
	
	public static String getSmsFenLeiImgName(String key){
		// Every occurrence of 短信 is removed from the key, so "X短信" and "X" find the same image;
		// the key must be non-null.
		return smsFenLieImgMap!=null ? smsFenLieImgMap.get(key.replace("短信", "")) : null;
	}	
	public static String getSmsFenLeiSignImgName(String key){
		return smsFenLieSignImgMap!=null ? smsFenLieSignImgMap.get(key) : null;
	}
	
	public static void loadAllSms(){
		try {
			// The text comes from StringCodeUtil.reCompiler and is turned into bytes with the
			// platform default charset before parsing; any exception is caught and printed.
			String str = StringCodeUtil.reCompiler("sms_daquan_data");
			ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes());
			HashMap<String, ArrayList<SmsFenLei>> smsMap1 = ParseXmlUtil.getSmsMap(bis);
			// Clearing and refilling inside one lock means that code synchronizing on smsMap never
			// sees a half-filled map.
			synchronized (smsMap) {
				smsMap.clear();
				smsMap.putAll(smsMap1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadAllSign(){
		InputStream is = null;
		try {
			LogManager.i("sougou", "come into loadAllSign");
			// A file under Constant.FILE_PATH takes precedence; the bundled asset is read only
			// when that file is missing.
			try {
				is = new FileInputStream(Constant.FILE_PATH+"fenlei_sign");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				is = null;
			}
			if (is == null) {
				is = MyApplication.getApplication().getAssets().open("fenlei_sign.xml");
			}
			HashMap<String, SmsFenLeiSign> signMap1 = ParseXmlUtil.getSignMap(is);
			// A null parse result keeps the previously loaded metadata.
			if (signMap1 == null) {
				return;
			}
			synchronized (signMap) {
				signMap.clear();
				signMap.putAll(signMap1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取所有短信数据
	 */
	public static void loadAllSmsBak(){
		InputStream is = null;
		try {
			is = MyApplication.getApplication().getAssets().open("sms_daquan.xml");
			// Reads only the bundled asset; a null parse result leaves the current map untouched.
			HashMap<String, ArrayList<SmsFenLei>> smsMap1 = ParseXmlUtil.getSmsMap(is);
			if (smsMap1 == null) {
				return;
			}
			synchronized (smsMap) {
				smsMap.clear();
				smsMap.putAll(smsMap1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 所有图片数据
	 */
	public static void loadAllSmsFenLeiImg(){
		InputStream is = null;
		try {
			is = MyApplication.getApplication().getAssets().open("sign_img.xml");
			HashMap<String, String> temp = ParseXmlUtil.getSmsFenLieVsImg(is);
			synchronized (smsFenLieImgMap) {
				smsFenLieImgMap.clear();
				smsFenLieImgMap.putAll(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void loadAllSmsFenLeiSignImg(){
		InputStream is = null;
		try {
			is = MyApplication.getApplication().getAssets().open("sign_tag_img.xml");
			// Uses the same parser and swap as the category image table, applied to a different
			// asset.
			HashMap<String, String> temp = ParseXmlUtil.getSmsFenLieVsImg(is);
			synchronized (smsFenLieSignImgMap) {
				smsFenLieSignImgMap.clear();
				smsFenLieSignImgMap.putAll(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Scans in list order and returns the first category whose name equals fenleiName or contains
	 * it. A containing name earlier in the list therefore wins over a later exact match: searching
	 * "new" returns "newyear" if it comes before "new". Returns null for a null list or when
	 * nothing matches.
	 */
	public static SmsFenLei getSmsFenLei(ArrayList<SmsFenLei> smsFenLeis, String fenleiName){
		if(smsFenLeis != null){
			SmsFenLei smsFenLei;
			int size = smsFenLeis.size();
			for(int i=0; i<size; i++){
				smsFenLei = smsFenLeis.get(i);
				if(smsFenLei.getFenLeiName().equals(fenleiName)){
					return smsFenLei;
				}
				// 名称包含关键字也算匹配
				if(smsFenLei.getFenLeiName().indexOf(fenleiName) > -1){
					return smsFenLei;
				}
			}
			return null;
		}
		else{
			return null;
		}
	}
	
	/**
	 * 获取节日时间
	 */
	public static String getJieRiTime(String fenLeiName){
		// Names that StringUtils.isNull rejects give "" without touching the map.
		if (StringUtils.isNull(fenLeiName)) {
			return "";
		}
		String s ="";
		synchronized (signMap) {
			SmsFenLeiSign sls = signMap.get(fenLeiName);
			if (sls != null) {
				// May be null when the entry has no time.
				s =  sls.getTime();
			}
		}
		return s;
	}
	
	/**
	 * Searches the groups in the fixed order jieri, duanzi, zhufu and stamps the found category's
	 * parentFenLei with the group it came from. The category is the instance held in smsMap, so
	 * the stamp persists. Returns null if no group matches.
	 */
	public static SmsFenLei getFenLeiByFenLieName(String fenName){
		// 先找节日
		ArrayList<SmsFenLei> fenLeisOne = getSmsFenLeiList("jieri");
		SmsFenLei tempFenLeiOne = SmsDaQuanServer.getSmsFenLei(fenLeisOne, fenName);
		//短信搞笑
		if(tempFenLeiOne == null){
			ArrayList<SmsFenLei> fenLeis = getSmsFenLeiList("duanzi");
			tempFenLeiOne = SmsDaQuanServer.getSmsFenLei(fenLeis, fenName);
			if(tempFenLeiOne == null){
				fenLeis = getSmsFenLeiList("zhufu");
				tempFenLeiOne = SmsDaQuanServer.getSmsFenLei(fenLeis, fenName);
				if(tempFenLeiOne != null){
					tempFenLeiOne.setParentFenLei("zhufu");
				}
			}
			else{
				tempFenLeiOne.setParentFenLei("duanzi");
			}
		}
		else{
			tempFenLeiOne.setParentFenLei("jieri");
		}
		return tempFenLeiOne;
	}
	
	/**
	 * Pairs a category name with its date in epoch milliseconds so that the entries can be sorted
	 * by time.
	 */
	static class JieRiFenVsTime{
		String fenLeiName;
		long jieRiTime;
		public String getFenLeiName() {
			return fenLeiName;
		}
		public void setFenLeiName(String fenLeiName) {
			this.fenLeiName = fenLeiName;
		}
		public long getJieRiTime() {
			return jieRiTime;
		}
		public void setJieRiTime(long jieRiTime) {
			this.jieRiTime = jieRiTime;
		}		
		
		
	}
	
	/**
	 * 获取临近当前时间的节日分类名，最多返回2条
	 */
	public static List<String> getJieRiFenLeiTime(){
		List<String> result;
		try{
			result = new ArrayList<String>();

			LogManager.i("sougou", "come into getJieRiFenLeiTime signMap="+signMap.size());
			ArrayList<JieRiFenVsTime> list = new ArrayList<JieRiFenVsTime>();
			JieRiFenVsTime jt;
			// Only categories with a time that parses are collected; a ParseException skips that
			// one category.
			synchronized (signMap) {
				Set<Map.Entry<String, SmsFenLeiSign>> signs = signMap.entrySet();
				for (Map.Entry<String, SmsFenLeiSign> s : signs) {
					SmsFenLeiSign sfs = s.getValue();
					if (!StringUtils.isNull(sfs.getTime())) {
						jt = new JieRiFenVsTime();
						jt.setFenLeiName(s.getKey());
						try {
							jt.setJieRiTime(DateUtil.Y4M2D2.parse(sfs.getTime()).getTime());
							list.add(jt);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Sorts by ascending date, so index order is chronological.
			Collections.sort(list, new Comparator<JieRiFenVsTime>() {				
				@Override
				public int compare(JieRiFenVsTime lhs, JieRiFenVsTime rhs) {
					return lhs.getJieRiTime()==rhs.getJieRiTime() ? 0 : (lhs.getJieRiTime()>rhs.getJieRiTime() ? 1 : -1);
				}
			});
			int i=0;
			int asize = list.size();
			long curTime = System.currentTimeMillis();
			List<String> lList = new ArrayList<String>();
			List<String> rList = new ArrayList<String>();
			int j = -1;
			for(;i<asize;i++){
				JieRiFenVsTime temp = list.get(i);

				// An entry at most one day past and up to about 15 days ahead (86400 units of
				// 15000 ms) goes to rList. A later entry only sets j, once, to its index, which is
				// the earliest beyond that window because of the sort. An entry more than a day
				// old but within about 7 days (86400 units of 7000 ms) goes to lList.
				if(temp.getJieRiTime() >= (curTime-1*24*3600*1000)){
					if((temp.getJieRiTime()-curTime)/(1000*15) <= 24*60*60){
						rList.add(temp.getFenLeiName());
					}
					else{
						if(j == -1){
							j=i;
						}
					}
				}
				else if((curTime-temp.getJieRiTime())/(1000*7) <= 24*60*60){
					lList.add(temp.getFenLeiName());
				}
			}
			// Two upcoming entries win outright. One upcoming entry is paired with the first
			// recent-past entry, or else with list[j]. Example: dates today-3, today+5 and
			// today+40 give rList [today+5], lList [today-3] and j=2, so the result is [today+5,
			// today-3].
			int size = rList.size();
			if(size >= 2){
				result.addAll(rList.subList(0, 2));
			}
			else if(size == 1){
				result.addAll(rList);
				if(lList.size() > 0){
					result.add(lList.get(0));
				}
				else{
					if(j != -1){
						result.add(list.get(j).getFenLeiName());
					}
				}
			}
			else{
				size = lList.size();
				if(size >= 2){// 取离现在最近的两个
					result.addAll(lList.subList(size-2, size));
				}
				else if(size == 1){
					result.addAll(lList);
					if(j != -1){
						result.add(list.get(j).getFenLeiName());
					}
				}
				else{
					// With nothing in either window, list[j] is taken together with the next later
					// entry, or with the previous entry when j is the last index.
					if(j !=-1){
						result.add(list.get(j).getFenLeiName());
						if(j == (asize-1)){// 倒数第一个
							if(asize > 1){
								result.add(list.get(j-1).getFenLeiName());
							}
						}
						else{
							result.add(list.get(j+1).getFenLeiName());
						}
					}
					else{
						// Every date is more than about a week old here: the last two dates are
						// returned when there are more than two entries, a two-entry list adds
						// only its later entry, and a single entry adds nothing.
						if(asize > 2){
							JieRiFenVsTime temp = list.get(asize-2);
							result.add(temp.getFenLeiName());
						}
						if(asize > 1){
							JieRiFenVsTime temp = list.get(asize-1);
							result.add(temp.getFenLeiName());
						}
					}
				}
			}
			
			lList.clear();
			rList.clear();
			list.clear();
		}
		catch(Exception e){
			e.printStackTrace();
			// Any exception after the result list is created makes the method return null instead
			// of a partial list.
			result = null;
		}
		return result;
	}
    
}
