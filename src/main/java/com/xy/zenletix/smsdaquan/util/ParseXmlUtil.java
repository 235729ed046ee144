/*
 * Turns XML streams into maps. getSmsMap groups message categories under three top-level tags,
 * getSignMap keys sign descriptors by category name, and getSmsFenLieVsImg maps key names to text.
 * Each of these parses with getDocument, walks the root's direct children while skipping text and
 * comment nodes through isNeedTagName, and closes the stream in finally. If parsing fails they
 * return null; if a later step throws, they return the map built so far. getSmsMap alone fills the
 * static removeFenLei list, which parseNode reads through isRemoveFenLei to leave out named
 * categories.
 */
package com.xy.zenletix.smsdaquan.util;

import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsContent;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseXmlUtil {
	
	/**
	 * Category names to drop. The list is loaded at the start of getSmsMap and cleared in its
	 * finally, so outside that call isRemoveFenLei returns false.
	 */
	static String[] removeFenLei =null;
	
	public static HashMap<String, ArrayList<SmsFenLei>> getSmsMap(InputStream is){
		HashMap<String, ArrayList<SmsFenLei>> smsMap = null;
		// This must be loaded before parsing because parseNode filters categories while it builds
		// them.
		removeFenLei = SkinResourceManager.getStringArray(MyApplication.getApplication(), "remove_fenlei");
		try{
			Document doc = getDocument(is);
			Element root = doc.getDocumentElement();
			NodeList nList = root.getChildNodes();
			if(nList != null){
				smsMap = new HashMap<String, ArrayList<SmsFenLei>>();
				int index = nList.getLength();
				for(int i = 0; i < index; ++i){
					Node node = nList.item(i);
					String t_name = node.getNodeName();
					if(StringUtils.isNull(t_name) || !isNeedTagName(t_name)) continue;
					// Tags match regardless of case, but keys are stored in lower case; a repeated
					// tag replaces the list stored for the earlier one.
					if("jieri".equalsIgnoreCase(t_name)){
						smsMap.put("jieri", parseNode(node));
					}else if("zhufu".equalsIgnoreCase(t_name)){
						smsMap.put("zhufu", parseNode(node));
					}else if("duanzi".equalsIgnoreCase(t_name)){
						smsMap.put("duanzi", parseNode(node));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if (is != null) {
	                is.close();
	            }
			}catch(IOException ex){
				ex.printStackTrace();
			}
			removeFenLei=null;
		}
		return smsMap;
	}

	public static HashMap<String, SmsFenLeiSign> getSignMap(InputStream is){
		HashMap<String, SmsFenLeiSign> smsMap = null;
		try{
			Document doc = getDocument(is);
			Element root = doc.getDocumentElement();
			NodeList nList = root.getChildNodes();
			if(nList != null){
				smsMap = new HashMap<String, SmsFenLeiSign>();
				int index = nList.getLength();
				for(int i = 0; i < index; ++i){
					Node node = nList.item(i);
					String t_name = node.getNodeName();
					if(StringUtils.isNull(t_name) || !isNeedTagName(t_name)) continue;
					// Each item is stored under its fname attribute; without that attribute the
					// key is whatever getFenLeiName returns, and a repeated name overwrites the
					// earlier entry.
					if("item".equalsIgnoreCase(t_name)){
						SmsFenLeiSign fenLei = new SmsFenLeiSign();
						NamedNodeMap map = node.getAttributes();
						if(map != null){
							Node nd = map.getNamedItem("fname");
							if(nd != null){
								fenLei.setFenLeiName(nd.getNodeValue());
							}
							nd = map.getNamedItem("signs");
							if(nd != null){
								String value = nd.getNodeValue();
								LogManager.d("smsdaquan", "signs value: " + value);
								if(!StringUtils.isNull(value)){
									// split takes a regex, so the bar is escaped: "a|b|c" yields
									// three signs, and String.split drops trailing empty strings.
									String str[] = value.split("\\|");
									fenLei.addSign(str);
								}
							}
							nd = map.getNamedItem("time");
							if(nd != null){
								fenLei.setTime(nd.getNodeValue());
							}
							nd = map.getNamedItem("xdesc");
							if(nd != null){
								fenLei.setXdesc(nd.getNodeValue());
							}
							nd = map.getNamedItem("type");
							if(nd != null){
								fenLei.setType(nd.getNodeValue());
							}
						}
						smsMap.put(fenLei.getFenLeiName(), fenLei);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if (is != null) {
	                is.close();
	            }
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		return smsMap;
	}

	
	/**
	 * Builds one SmsFenLei per itemType child, reading its name and signs attributes. A category
	 * on the remove list is neither added nor has its items parsed.
	 */
	private static ArrayList<SmsFenLei> parseNode(Node node){
		ArrayList<SmsFenLei> res = new ArrayList<SmsFenLei>();
		NodeList nList = node.getChildNodes();
		int index = nList.getLength();
		for(int i = 0; i < index; ++i){
			Node t_node = nList.item(i);
			String t_name = t_node.getNodeName();
			if(StringUtils.isNull(t_name) || !isNeedTagName(t_name)) continue;
			if("itemType".equalsIgnoreCase(t_name)){
				SmsFenLei fenLei = new SmsFenLei();
				NamedNodeMap map = t_node.getAttributes();
				if(map != null){
					Node nd = map.getNamedItem("name");
					if(nd != null){
						fenLei.setFenLeiName(nd.getNodeValue());
						if(fenLei.getFenLeiName().equals("重阳节")){
							LogManager.e("test30", "1111分类: " + fenLei.getFenLeiName());
						}else{
							LogManager.d("test30", "分类: " + fenLei.getFenLeiName());	
						}
					}
					nd = map.getNamedItem("signs");
					if(nd != null){
						String value = nd.getNodeValue();
						if(!StringUtils.isNull(value)){
							String str[] = value.split("\\|");
							fenLei.addSign(str);
						}
					}
					map.getNamedItem("desc");
				}
				// A category with no name reaches isRemoveFenLei with a null name and is always
				// kept.
				if(!isRemoveFenLei(fenLei.getFenLeiName())){
					res.add(fenLei);
					parseItemNode(t_node, fenLei);
				}
			}
		}
		return res;
	}

	/**
	 * Uses an exact, case-sensitive linear match against removeFenLei; it returns false when the
	 * list or the name is null.
	 */
	public static boolean isRemoveFenLei(String name){
		if(removeFenLei != null && name != null){
		int len=removeFenLei.length;
		    for(int k=0;k< len;k++){
		    	if(name.equals(removeFenLei[k])) {
		    		return true;
		    	}
		    }
		}
	    return false;
	}
	
	/**
	 * Each item child becomes an SmsContent. It is added to the category before its sign attribute
	 * is read, and its content is the text from getTextContent.
	 */
	private static void parseItemNode(Node node, SmsFenLei fenLei){
		NodeList nList = node.getChildNodes();
		int index = nList.getLength();
		for(int i = 0; i < index; ++i){
			Node t_node = nList.item(i);
			String t_name = t_node.getNodeName();
			if(StringUtils.isNull(t_name) || !isNeedTagName(t_name)) continue;
			if("item".equalsIgnoreCase(t_name)){
				SmsContent sms  = new SmsContent();
				fenLei.addSms(sms);
				NamedNodeMap map = t_node.getAttributes();
				if(map != null){
					Node nd = map.getNamedItem("sign");
					if(nd != null){
						String value = nd.getNodeValue();
						if(!StringUtils.isNull(value)){
							String str[] = value.split("\\|");
							sms.addSign(str);
						}
					}
				}
				sms.setContent(getTextContent(t_node));
			}
		}
	}
	
	/**
	 * "k=5" stores k mapped to 5. Strings like "k" or "k=v=1" are skipped because exactly two
	 * parts are required. A non-numeric value throws NumberFormatException, which is caught and
	 * printed, and the map is left unchanged.
	 */
	public static void addItem(HashMap<String, Integer> itemMap, String str){
		try{
			if(!StringUtils.isNull(str)){
				String item[] = str.split("=");
				if(item != null && item.length == 2){
					int value = Integer.valueOf(item[1]);
					itemMap.put(item[0], value);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Maps the name attribute of each key element to that element's text. Key elements without a
	 * name attribute are skipped, and a repeated name keeps the last text.
	 */
	public static HashMap<String, String> getSmsFenLieVsImg(InputStream is){
		HashMap<String,String> smsMap = null;
		try{
			Document doc = getDocument(is);
			Element root = doc.getDocumentElement();
			NodeList nList = root.getChildNodes();
			if(nList != null){
				smsMap = new HashMap<String, String>();
				int index = nList.getLength();
				for(int i = 0; i < index; ++i){
					Node node = nList.item(i);
					String t_name = node.getNodeName();
					if(StringUtils.isNull(t_name) || !isNeedTagName(t_name)) continue;
					// Only key elements count here; other element names are ignored.
					if("key".equalsIgnoreCase(t_name)){
						NamedNodeMap map = node.getAttributes();
						if(map != null){
							Node nd = map.getNamedItem("name");
							if(nd != null){
								String key = nd.getNodeValue();
								smsMap.put(key, getTextContent(node));
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if (is != null) {
	                is.close();
	            }
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		return smsMap;
	}

	/**
	 * DOM reports text and comment nodes under the names "#text" and "#comment"; other node names,
	 * such as "#cdata-section", pass as needed.
	 */
	public static boolean isNeedTagName(String t_name){
		boolean res = true;
		if("#text".equalsIgnoreCase(t_name) || "#comment".equalsIgnoreCase(t_name)){
			res = false;
		}
		return res;
	}

	public static Document getDocument(InputStream is) throws Exception{
		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		try{
			// With this feature on, any input carrying a DOCTYPE declaration fails to parse. A
			// parser that does not support the feature throws ParserConfigurationException, and
			// parsing then continues without it.
			dbfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}catch(ParserConfigurationException ex){
			// feature not supported by this parser
		}
		DocumentBuilder db = dbfactory.newDocumentBuilder();
		// Malformed XML makes parse throw; every caller here catches the exception and returns
		// null.
		return db.parse(is);
	}

	/**
	 * Reads only the first child's value, so <key>abc</key> gives "abc". A node with no children
	 * gives "", and a first child that is an element gives null.
	 */
	public static String getTextContent(Node node){
        String value = "";
        if (node != null){
            Node child = node.getFirstChild();
            if (child != null) {
                value = child.getNodeValue();
            }
        }
	    return value;
	}
}
