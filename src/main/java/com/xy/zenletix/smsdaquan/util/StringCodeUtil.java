/*
 * Loads text stored as zlib-compressed hex: the bytes are inflated and read as UTF-8, then each
 * pair of hex digits is turned back into one byte and read as UTF-8 again. reCompiler prefers a
 * file under Constant.FILE_PATH for one name and otherwise reads a classpath resource; encode and
 * compressBytes do the reverse steps. One Deflater and one Inflater are shared statically and
 * reset before and after each use.
 */
package com.xy.zenletix.smsdaquan.util;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class StringCodeUtil 
{
	private static final String CHARSETNAME = "UTF-8";
	private static final String hexString="0123456789ABCDEF";
	// 创建压缩器
	private static Deflater compresser = new Deflater();
	// 创建解压器
	private static Inflater decompresser = new Inflater();
	
	/**
	 * Buffer size in bytes for reading and inflating.
	 */
	private static int cachesize = 512;
	
	/**
	 * For sms_daquan_data, a result from the data directory wins unless StringUtils.isNull rejects
	 * it; otherwise, and for every other name, the classpath resource is read. A missing resource,
	 * or any read, inflate or decode error, gives the empty string.
	 */
	public static String reCompiler(String fname)
	{
		if("sms_daquan_data".equals(fname)){
			String data = reCompilerFile(fname);
			if(!StringUtils.isNull(data)){
				return data;
			}
		}
		InputStream is = StringCodeUtil.class.getClassLoader().getResourceAsStream(fname);
		String text = "";
		if(is == null){
			text = "";
		}else{
			byte[] buf = new byte[cachesize];
		   	int len = 0;
		   	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		   	DataInputStream dis = null;
		   	try {
				dis = new DataInputStream(is);
				// Collects the whole resource in memory, because decompressBytes takes a single
				// array.
				while ((len = dis.read(buf)) > 0) {
					bos.write(buf, 0, len);
				}
				byte[] bt = bos.toByteArray();
				// For an empty resource, decompressBytes returns null, the String constructor then
				// throws, and the catch leaves text empty.
				bt = StringCodeUtil.decompressBytes(bt);
				String str = new String(bt,CHARSETNAME);
				text = StringCodeUtil.decode(str);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					if (dis != null) {
						dis.close();
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (bos != null) {
						bos.close();
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	   	
	   	return text;
	}
	
	/**
	 * Returns the empty string when the file is missing or reading fails, and null when the file
	 * is empty.
	 */
	public static String reCompilerFile(String fname)
	{
		FileInputStream fis;
		try {
			fis = new FileInputStream(Constant.FILE_PATH + fname);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			LogManager.e("test3", fname + " notfound " + e1.getMessage());
			fis = null;
		}
		String text = "";
		if(fis == null){
			text = "";
		}else{
			byte[] buf = new byte[cachesize];
	    	int len = 0;
		   	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		   	DataInputStream dis = null;
		   	try {
		   		dis = new DataInputStream(fis);
				while ((len = dis.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				
				byte[] bt = bos.toByteArray();
				if(bt == null || bt.length == 0){
					text = null;
				}else{
				   bt = StringCodeUtil.decompressBytes(bt);
				   String str = new String(bt,CHARSETNAME);
				   text = StringCodeUtil.decode(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					if (dis != null) {
						dis.close();
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (bos != null) {
						bos.close();
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	   	
	   	return text;
	}
	
	
	/**
	 * Writes each UTF-8 byte as two uppercase hex digits, high nibble first; for example A, byte
	 * 0x41, becomes 41. Returns null only if UTF-8 is unsupported.
	 */
	public static String encode(String bytes)
	{
		 try {
			  byte[] btArray=bytes.getBytes(CHARSETNAME); 
			  StringBuilder sb = new StringBuilder(btArray.length*2);
			 
			  for(int i=0;i<btArray.length;i++)   
			  { 
			     sb.append(hexString.charAt((btArray[i]&0xf0)>>4));
			     sb.append(hexString.charAt((btArray[i]&0x0f)>>0));
			  } 
			  
			  return sb.toString(); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		  return null;
	}
	
	/**
	 * Reverses encode: the digits 4 and 1 give 4 << 4 | 1 = 65, which is A. Expects uppercase
	 * digits and an even length; an odd length throws on the last pair and returns null.
	 */
	public static String decode(String bytes)
	{
		ByteArrayOutputStream baos = null;
	    try {
			baos = new ByteArrayOutputStream(bytes.length()/2);
			  for(int i = 0; i < bytes.length(); i += 2)     
				  baos.write((hexString.indexOf(bytes.charAt(i)) << 4 |hexString.indexOf(bytes.charAt(i+1))));     
			  String str = new String(baos.toByteArray(),CHARSETNAME);
			  return str; 
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(baos != null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    return null;
	}
	
	// 压缩  
    public static byte[] compressBytes(byte[] data) 
    {  
    	LogManager.d("test6","compressBytes: " + data.length);
        // Resetting first keeps state from an earlier call out of this stream; finish marks the
        // input complete, so deflate runs until finished reports true.
        compresser.reset();  
        compresser.setInput(data);  
        compresser.finish();  
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);  
        try {  
            byte[] buf = new byte[cachesize];  
            while (!compresser.finished()) 
            {  
                int i = compresser.deflate(buf);  
                bos.write(buf, 0, i);  
            }  
            return bos.toByteArray();  
        } finally {  
            try {  
            	compresser.reset();  
                bos.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
      
    // 解压缩  
    public static byte[] decompressBytes(byte[] data) 
    {  
    	// Returns null for null or empty input, but an empty array when inflating fails, because
    	// output starts empty and is replaced only on success.
    	if(data == null || data.length == 0)
    		return null;
        byte[] output = new byte[0];  
   	    decompresser.reset();  
        decompresser.setInput(data);  
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);  
        try {  
            byte[] buf = new byte[cachesize];  
            while (!decompresser.finished()) 
            {  
                int i = decompresser.inflate(buf);  
            	// Reads that return zero bytes are skipped.
            	if(i >0)
                  o.write(buf, 0, i);  
            }  
            output = o.toByteArray();  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
        	try {  
        		decompresser.reset();  
        		o.close();  
            } catch (IOException e) {  
            	e.printStackTrace();  
            }  
        }  
        return output;  
    }  

}
