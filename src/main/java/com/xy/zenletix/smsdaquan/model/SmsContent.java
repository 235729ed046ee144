/*
 * Holds one message text, trimmed when set, and an int array of sign codes that is filled from
 * numeric strings and rendered back as a comma-terminated list.
 */
package com.xy.zenletix.smsdaquan.model;

import java.io.Serializable;

public class SmsContent implements Serializable{
	
	String content;
	
	int[] signs;

	public String getContent() {
		return content;
	}

	/**
	 * A null argument is ignored, so the previous text stays in place.
	 */
	public void setContent(String content) {
		if(content != null){
			this.content = content.trim();
		}
	}

	public int[] getSigns() {
		return signs;
	}

	public void setSigns(int[] signs) {
		this.signs = signs;
	}
	
	/**
	 * Each string goes through Integer.valueOf, so a non-numeric value throws
	 * NumberFormatException; the array is created from the first call's argument count.
	 */
	public void addSign(String ...sign){
		if(sign != null){
			int len = sign.length;
			if(signs == null){
				signs = new int[len];
			}
			for(int i=0; i<len; i++){
				signs[i] = Integer.valueOf(sign[i]);
			}
		}
	}
	
	/**
	 * For signs {3, 7} this returns "3,7,"; null or empty signs give an empty string.
	 */
	public String getSignsString(){
		StringBuffer sb = new StringBuffer();
		if(signs!=null && signs.length>0){
			for(int i=0;i<signs.length;i++){
				sb.append(signs[i]+",");
			}
		}
		
		return sb.toString();
	}
}
