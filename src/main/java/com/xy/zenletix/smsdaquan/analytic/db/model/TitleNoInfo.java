/*
 * Pairs a titles string with a date string, which TitleNoManager writes into one row of its table.
 */
package com.xy.zenletix.smsdaquan.analytic.db.model;

public class TitleNoInfo {
	
	public String titlenos;
	
	public String date;
	
	public TitleNoInfo(String titlenos, String date) {
		this.titlenos = titlenos;
		this.date = date;
	}
}
