/*
 * Static string helpers for the SMS code: cleaning, checking and masking phone numbers, turning
 * contact sort keys into phone-keypad digit strings, splitting address and URL lists, comparing
 * stamped download URLs, MD5 and hex output, DES encryption, GZIP inflation and XML parsing. The
 * methods keep no shared state, but several build on each other. isNumber strips prefixes through
 * getPhoneNumberNo86 first. The String form of getSortKeyToNumberAndFirstIndex filters the words
 * and then calls the array form. getMD5 and getFileMD5 both end in bytesToHexString.
 */
package com.xy.zenletix.smsdaquan.util;

import android.util.Log;

import com.xy.zenletix.smsdaquan.log.LogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class StringUtils {

	/**
	 * These are the prefixes that getPhoneNumberNo86 removes; phoneFiled is the regex form of +86,
	 * escaped because replaceFirst reads its first argument as a pattern in which + is a
	 * quantifier.
	 */
	private static final String phoneFiled12520 = "12520";
	private static final String phoneFiled12593 = "12593";
	private static final String phoneFiled17951 = "17951";
	private static final String phoneFiled86 = "+86";
	private static final String phoneFiled = "\\+86";
	
	// 判断是否是sim卡短信
	public static boolean isInSim(String accountNameTemp) {
		if (accountNameTemp != null) {
			// Upper-casing first makes the match case-insensitive; e.g. "phone.sim" becomes
			// "PHONE.SIM", which contains ".SIM", so the result is true.
			String s = accountNameTemp.toUpperCase();
			if (s.equals("SIM") || s.indexOf(".SIM") != -1
					|| s.indexOf(".SIM.") != -1 || s.indexOf("SIM.") != -1
					|| s.startsWith("SIM")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断字符串是否为空
	 * */
	public static boolean isNull(String str) {
		// Whitespace-only strings such as "  " count as empty, because the length is taken after
		// trimming.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * 功能 ：获取没有+86、17951、12593、12520前缀的手机号
	 * */
	public static String getPhoneNumberNo86(String phoneNumber) {
		if (!isNull(phoneNumber)) {
			// Separators are removed before the prefix checks, so "+86 138-0000-0000" becomes
			// "+8613800000000" and then "13800000000".
			phoneNumber = phoneNumber.replace(" ", "").replace("-", "")
					.replace("(", "").replace(")", "");
			// +86 is stripped at any length, but the other three prefixes only when the cleaned
			// number is longer than 10 characters, so a bare "12520" is kept whole; only the first
			// matching branch removes a prefix.
			if (phoneNumber.startsWith(phoneFiled86)) {
				phoneNumber = phoneNumber.replaceFirst(phoneFiled, "");
			} else if (phoneNumber.startsWith(phoneFiled17951)
					&& phoneNumber.length() > 10) {
				phoneNumber = phoneNumber.replaceFirst(phoneFiled17951, "");
			} else if (phoneNumber.startsWith(phoneFiled12593)
					&& phoneNumber.length() > 10) {
				phoneNumber = phoneNumber.replaceFirst(phoneFiled12593, "");
			} else if (phoneNumber.startsWith(phoneFiled12520)
					&& phoneNumber.length() > 10) {
				phoneNumber = phoneNumber.replaceFirst(phoneFiled12520, "");
			}
		}
		// Null or blank input is returned exactly as given, without cleaning.
		return phoneNumber;
	}
	/****
	 * 验证是不是手机号
	 */
	public static boolean isPhoeNumber(String phoneNumber){
		if(isNull(phoneNumber)){
			return false;
		}
		// Accepts exactly 11 digits starting with 13x, 15x other than 154, 17x or 18x; [^4\\D]
		// means any digit except 4, and the anchors make find() test the whole string, so
		// "+8613800000000" fails.
		String regExp = "^((13[0-9])|(15[^4\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneNumber);
		if (m.find()) {
			return true;
		} else {
			return false;
		}
	} 

	public static boolean isNumber(String phoneNumber) {
		if (isNull(phoneNumber)) {
			return false;
		}
		// Prefixes and separators are dropped first, so "+86 138-0000" counts as digits; [0-9]*
		// also matches an empty string, so "+86" alone cleans to "" and returns true.
		phoneNumber = getPhoneNumberNo86(phoneNumber);

		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(phoneNumber);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * Maps each word to phone-keypad digits (abc=2 up to wxyz=9) and returns {int[] word start
	 * offsets, all digits, first-letter digits}; elements must not be null.
	 */
	public static Object[] getSortKeyToNumberAndFirstIndex(String[] array) {
		if (array == null) {
			return null;
		}
		int len = array.length;
		int result[] = new int[len];
		String reString = "";
		String simpleString = "";
		// k counts every character of every word, so result[i] is the offset of word i in the
		// words joined without spaces; e.g. {"zhang","san"} gives {0,5}, "94264726" and "97". An
		// empty word leaves its entry at 0.
		int k = 0;
		for (int i = 0; i < len; i++) {
			String temp = array[i];
			temp = temp.toLowerCase();
			int tempLen = temp.length();
			for (int j = 0; j < tempLen; j++) {
				char c = temp.charAt(j);
				if (j == 0) {
					result[i] = k;
				}
				if (c == 'a' || c == 'b' || c == 'c') {
					if (j == 0) {
						simpleString += 2;
					}
					reString += 2;
				} else if (c == 'd' || c == 'e' || c == 'f') {
					if (j == 0) {
						simpleString += 3;
					}
					reString += 3;
				} else if (c == 'g' || c == 'h' || c == 'i') {
					if (j == 0) {
						simpleString += 4;
					}
					reString += 4;
				} else if (c == 'j' || c == 'k' || c == 'l') {
					if (j == 0) {
						simpleString += 5;
					}
					reString += 5;
				} else if (c == 'm' || c == 'n' || c == 'o') {
					if (j == 0) {
						simpleString += 6;
					}
					reString += 6;
				} else if (c == 'p' || c == 'q' || c == 'r' || c == 's') {
					if (j == 0) {
						simpleString += 7;
					}
					reString += 7;
				} else if (c == 't' || c == 'u' || c == 'v') {
					if (j == 0) {
						simpleString += 8;
					}
					reString += 8;
				} else if (c == 'w' || c == 'x' || c == 'y' || c == 'z') {
					if (j == 0) {
						simpleString += 9;
					}
					reString += 9;
				}
				k++;
			}
		}
		Object[] objs = { result, reString, simpleString };
		return objs;
	}

	public static String[] getSortKeyArray(String sortKey) {
		if (isNull(sortKey)) {
			return null;
		}
		// Returns {first letters of each word, all letters}, keeping only a to z after
		// lower-casing; e.g. "Zhang San" gives {"zs","zhangsan"}, and a word whose first character
		// is not a letter adds nothing to num[0].
		String[] array = sortKey.replace("   ", "").split(" ");
		int len = array.length;
		String[] num = { "", "" };
		for (int i = 0; i < len; i++) {
			String temp = array[i];
			temp = temp.toLowerCase();
			int tempLen = temp.length();
			for (int j = 0; j < tempLen; j++) {
				char c = temp.charAt(j);
				if (c >= 'a' && c <= 'z') {
					if (j == 0) {
						num[0] += c;
					}
					num[1] += c;
				}
			}
		}
		return num;
	}

	public static String noUrlSpecialCode(String phoneNumber) {
		if (!isNull(phoneNumber)) {
			// Only %2B is decoded, to +; the other listed escapes are deleted rather than decoded,
			// so "%2B86%20138" becomes "+86138".
			return phoneNumber.replace("%2B", "+").replace("%20", "")
					.replace("%2F", "").replace("%3F", "").replace("%25", "")
					.replace("%23", "").replace("%26", "").replace("%3D", "");
		}
		return phoneNumber;
	}

	/**
	 * 功能：把排序键转换成数字串及各词首字母的位置
	 * */
	public static Object[] getSortKeyToNumberAndFirstIndex(String sortKey) {
		// Keeps only the words that start with a letter, collects their letters, and passes the
		// rebuilt space-separated list to the array form, so its offsets refer to the kept words
		// only. Returns null on blank input or when no word qualifies.
		if (!isNull(sortKey)) {
			String[] array = sortKey.replace("   ", "").split(" ");
			int len = array.length;
			StringBuffer sbList = new StringBuffer();
			for (int i = 0; i < len; i++) {
				StringBuffer sbtempBuffer = null;
				String temp = array[i];
				temp = temp.toLowerCase();
				int tempLen = temp.length();
				for (int j = 0; j < tempLen; j++) {
					char c = temp.charAt(j);
					if (c >= 'a' && c <= 'z') {
						// A word that starts with a non-letter never gets a buffer, so the loop
						// breaks at its first letter and the word is dropped; "1abc" is skipped,
						// while "a1b" keeps "ab".
						if (j == 0) {
							sbtempBuffer = new StringBuffer();
						} else if (sbtempBuffer == null) {
							break;
						}
						sbtempBuffer.append(c);
					}
				}
				if (sbtempBuffer != null) {
					sbList.append(" ");
					sbList.append(sbtempBuffer.toString());
				}
			}
			if (sbList.length() > 0) {
				// Removes the space added before the first kept word.
				sbList.deleteCharAt(0);
				return getSortKeyToNumberAndFirstIndex(sbList.toString()
						.split(" "));
			}
		}
		return null;
	}

	/**
	 * 获取所有的接收者id
	 * */
	public static String[] getAllRecipentIds(String recipentIds) {
		// Splits on single spaces, so consecutive spaces yield empty entries; a null argument
		// throws NullPointerException.
		String[] ids = recipentIds.split(" ");
		return ids;
	}

	/**
	 * 获取所有的手机号数组
	 * */
	public static String[] getAllPhoneNumberArray(String address) {
		// Addresses are separated by semicolons; String.split drops trailing empty entries, and a
		// null argument throws.
		String[] phones = address.split(";");
		return phones;
	}

	/**
	 * 获取所有的手机号列表
	 * */
	public static List<String> getAllPhoneNumberList(String address) {
		String[] phones = address.split(";");
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
		// UnsupportedOperationException.
		List<String> list = Arrays.asList(phones);
		return list;
	}

	/**
	 * 去掉字符串中所有的空白字符
	 */
	public static String replaceBlank(String oldStr) {
		String str = null;
		if (isNull(oldStr)) {
			return null;
		}
		
		try {
			// Replacing every run of whitespace with "" removes all of it, e.g. "a b\tc" becomes
			// "abc"; blank input returns null rather than "".
			Pattern p = Pattern.compile("\\s*");
			Matcher m = p.matcher(oldStr);
			str = m.replaceAll("");
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 判断当前字符串编码方式 以便解码
	 * 
	 * */
	public static String getEncoding(String str) {
		String encode = "GB2312";
		try {
			// Each charset is tried in turn, and the first one whose encode and decode round trip
			// reproduces the string wins. If none matches, GBK is still returned; a null string
			// also ends at GBK, because each NullPointerException is caught.
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception) {
		}
		encode = "ISO-8859-1";
		try {
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception1) {
		}
		encode = "UTF-8";
		try {
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception2) {
		}
		encode = "GBK";
		try {
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception3) {
		}
		return encode;
	}

	/**
	 * 功能：产生一个随机数
	 * */
	public static int randomOne() {
		// Math.random()*10 lies in [0,10), so its ceiling is 0 to 10; values 6 to 10 give 1 and 0
		// to 5 give -1, about even odds.
		return (Math.ceil(Math.random() * 10) > 5) ? 1 : -1;
	}

	/**
	 * 功能：产生一个0~3000的随机数
	 * */
	public static int randomInt() {
		// Math.random() is below 1, so the result runs from 0 to 2999.
		return (int) (Math.random() * 3000);
	}

	/**
	 * 功能：判断是否是英文字母
	 * */
	public static boolean isLetter(String str) {
		if (!isNull(str)) {
			// matches() requires the whole string to be ASCII letters, so "abc1" fails; blank
			// input fails through isNull.
			Pattern pattern = Pattern.compile("^[a-zA-Z]*");
			Matcher isLetter = pattern.matcher(str);
			if (!isLetter.matches()) {
				return false;
			}
			return true;
		}

		return false;

	}

	/**
	 * 功能：通过url获取对应的id（文件名去掉扩展名）
	 * **/
	public static String getMD5FromUrl(String url) {
		String md5 = "";
		if (!StringUtils.isNull(url)) {
			// Takes the text after the last '/' and cuts it at its last dot; ".../1400_ab.png"
			// gives "1400_ab", a name without a dot is returned whole, and a blank url gives "".
			// Nothing is hashed here.
			String filename = url.substring(url.lastIndexOf('/') + 1);
			md5 = filename.lastIndexOf(".") < 0 ? filename : filename.substring(0, filename.lastIndexOf("."));
		}
		return md5;
	}

	/**
	 * 功能：计算一个字符串的hash code
	 * */
	public static int getStrHashCode(String msg) {
		// This uses the same 31-multiplier polynomial as String.hashCode, and overflow wraps in
		// int arithmetic; e.g. "ab" gives 31*97+98 = 3105. A null argument throws.
		int len = msg.length();
		int h = 0;
		for (int i = 0; i < len; i++) {
			h = 31 * h + msg.charAt(i);
			if (h > Integer.MAX_VALUE) {
				h += Integer.MIN_VALUE;
			}
		}
		return h;
	}

	/**
	 * 功能：把urls解析成list<String>
	 * */
	public static List<String> getAllUrlList(String urls) {
		// Entries are separated by a double asterisk, escaped because * is a regex quantifier; the
		// returned list is fixed-size.
		String[] urlArray = urls.split("\\*\\*");
		List<String> list = Arrays.asList(urlArray);
		return list;
	}

	public static String getErrorInfo(Throwable throwable) {
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		// Closing the PrintWriter flushes the trace, causes included, into the StringWriter before
		// it is read.
		throwable.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		return error;
	}

	/**
	 * 通过uri 拿到短信uriId
	 * 
	 * @param uriPath
	 *            smscontent://sms/47c2990d0a441411bd063e47eaa87024
	 */
	public static String getUriPathId(String uriPath) {
		if (uriPath != null) {
			// Returns the text after the last '/', such as the hex id in the example; null or a
			// string without '/' gives null, and a trailing '/' gives "".
			int index = uriPath.lastIndexOf("/");
			if (index!=-1) {
				return uriPath.substring(index+1);
			}
		}
		return null;
		
	}
	/**
	 * 中文标点转英文标点
	 */
	 public static String ChineseToEnglish(String txt) { 
	        // The two arrays are parallel: entry j of the first is replaced by entry j of the
	        // second, so both must keep the same length and order. The two-character ellipsis is
	        // replaced as one unit; a null txt throws.
	        String[] ChineseInterpunction = new String[]{"“", "”", "‘", "’", "。", "，", "；", "：", "？", "！", "……", "—", "～", "（", "）", "《", "》"}; 
	        String[] EnglishInterpunction = new String[]{"\"", "\"", "'", "'", ".", ",", ";", ":", "?", "!", "…", "-", "~", "(", ")", "<", ">"}; 
	        int len = ChineseInterpunction.length;
	        for (int j = 0; j < len; j++) { 
	            txt = txt.replace(ChineseInterpunction[j], EnglishInterpunction[j]); 
	        } 
	        return txt; 
	 }
	 
	 /***
	  * 脱敏的方式处理手机号码
	  */
	 public static String getCodeNumber(String org) {
		 String result;
		 if(!isNull(org)){
			 // Input of 11 or more characters keeps the first three and last three with five stars
			 // between, so "13812345678" becomes "138*****678". Input of 4 to 10 characters keeps
			 // only the last three after six stars, and shorter or blank input becomes six stars.
			 if (org.length()>=11) {
				 String front = org.substring(0, 3);
				 String end = org.substring(org.length()-3, org.length());
				 result = front+"*****"+end;
			 }else if (org.length()>3) {
				 String end = org.substring(org.length()-3, org.length());
				 result = "******"+end;
			 }else{
				 result = "******";
			 } 
		 }else{
			 result = "******";
		 }
		return result;
	}
	 
	 /***
	  * 判断url是不是需要更新
	  */
	public static boolean isNeedUpdate(String oldUrl,String newUrl) {
		// Each file name must start with an integer stamp before its first underscore;
		// ".../1200_x" against ".../1300_x" compares 1200 with 1300 and returns true. A missing
		// underscore or a non-numeric stamp throws inside the try and gives false, as does blank
		// input.
		boolean updated = false;
		try {
			if (LogManager.debug) {
				Log.i("readsms", "oldUrl="+oldUrl);
				Log.i("readsms", "newUrl="+newUrl);
			}
			if (!isNull(oldUrl)&&!isNull(newUrl)) {
				String oldFilename = oldUrl.substring(oldUrl.lastIndexOf('/') + 1);
				String newFilename = newUrl.substring(newUrl.lastIndexOf('/') + 1);
				if (LogManager.debug) {
					Log.i("readsms", "oldFilename="+oldFilename);
					Log.i("readsms", "newFilename="+newFilename);
				}
				String oldTime = oldFilename.substring(0, oldFilename.indexOf("_"));
				String newTime = newFilename.substring(0, newFilename.indexOf("_"));
				if (LogManager.debug) {
					Log.i("readsms", "oldTime="+oldTime);
					Log.i("readsms", "newTime="+newTime);
				}
				int intOldTime = Integer.parseInt(oldTime);
				int intNewTime = Integer.parseInt(newTime);
				if (intNewTime>intOldTime) {
					updated =  true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return updated;
		
	}
	
	/**
     * 
     * @param data
     * @param code 此处为XML头
     * @return Document
     */
	public static Document stringConvertXML(String data, String code) {
		String s;
		// Removes any existing declaration up to the first "?>" and puts the given header in its
		// place; the rebuilt text reaches the parser as UTF-8 bytes.
		if (data.indexOf("?>") != -1) {
			s = data.substring(data.indexOf("?>") + 2);
		} else {
			s = data;
		}
		StringBuilder sXML = new StringBuilder(code);
		sXML.append(s);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Turning off external entities stops the parser from reading outside content that the
			// data refers to.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时忽略
		}
		Document doc = null;
		try {
			InputStream is = new ByteArrayInputStream(sXML.toString().getBytes(
					"utf-8"));
			// Any encoding or parse failure is printed and null is returned, so callers must check
			// the result.
			doc = dbf.newDocumentBuilder().parse(is);
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	/***
	 * 计算文件的MD5
	 */
    public static String getFileMD5(String filePath) {
    	// Reads the file in 1 KB blocks into the digest and returns 32 lowercase hex characters; a
    	// path that cannot be opened, or a read failure, gives null.
    	byte[] buffer = new byte[1024];  
        int numRead = 0;  
        InputStream fis;
        try {  
            fis = new FileInputStream(filePath);  
        } catch (Exception e) {  
            return null;  
        }  
          
        try {  
            MessageDigest md5 = MessageDigest.getInstance("MD5");  
            while ((numRead = fis.read(buffer)) > 0) {  
                md5.update(buffer, 0, numRead);  
            }  
            if (fis != null) {
                fis.close();  
            }  
	        byte[] digests = md5.digest(); 
            String result = bytesToHexString(digests);  
            return result;  
        } catch (Exception e) {  
        }  
          
        return null;
    }  
	
	/**
     * @目的：MD5加密串
     */
    public static byte[] MD5(byte[] input) {
        // Returns the 16-byte digest, or null if the platform has no MD5; a null input throws.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md != null) {
            md.update(input);
            return md.digest();
        }
        return null;
    }
    
    /**
     * @目的：byte数组转16进制字符串
     */

    public static String bytesToHexString(byte bytes[]) {
		String sret = null;
		if (bytes != null) {
			String table = "0123456789abcdef";
			// Two hex characters per byte, high nibble first; the & 0x0f after the shift drops
			// sign extension, so byte -1 gives "ff".
			int len = bytes.length * 2;
			char[] cchars = new char[len];
			int k = 0;
			for (int i = 0; i < bytes.length; i++) {
				int b = ((bytes[i] >> 4) & 0x0f);
				cchars[k++] = table.charAt(b);
				b = (bytes[i] & 0x0f);
				cchars[k++] = table.charAt(b);
			}
			sret = String.valueOf(cchars);
			cchars = null;
		}
		return sret;
	}
    
    /**
     * @目的：字节数组转成32位MD5串
     */
    public static String getMD5(byte[] input) {
        // A null digest passes through as null.
        byte[] result = MD5(input);
        return bytesToHexString(result);
    }
    
    /**
     * @目的：字符串转成32位MD5串
     */
    public static String getMD5(String input) {
        // getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] temp = input.getBytes();
        return getMD5(temp);
    }
    //DES加密
    public static byte[] desString(String plain, String key)
    {
        // DESKeySpec takes the key's first 8 bytes and throws if there are fewer; "DES" uses the
        // provider's default mode and padding. Any failure is printed and null is returned.
        byte[] encryptedData = (byte[]) null;
        try
        {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory
                    .getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
            encryptedData = cipher.doFinal(plain.getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return encryptedData;
    }
    /***
	 * GZIP解压缩
	 * @param data 需要解压缩的数据
	 * @throws Exception
	 */
	public static byte[] uncompressGZip(byte[] data) throws Exception {
		// Inflates the whole GZIP payload into memory using 1 KB reads; malformed data throws to
		// the caller.
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		GZIPInputStream gzip = new GZIPInputStream(bis);
		byte[] buf = new byte[1024];
		int num = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((num = gzip.read(buf, 0, buf.length)) != -1) {
			baos.write(buf, 0, num);
		}
		byte[] b = baos.toByteArray();
		baos.flush();
		baos.close();
		gzip.close();
		bis.close();
		return b;
	}
	
}
