/*
 * Turns a recommended-app XML feed into App objects filtered by the current channel, and keeps one
 * "jingpingtuijian" row in tb_online_config holding the feed URL and the time it was saved.
 * parseAppList only reads the stream it is given. queryAppconfig and insertOrUpdateAppConfig share
 * that row through DBManager, keyed on its name column; OnLineConfigManager uses the same table
 * but keys its rows by type. Every method catches and prints its own exceptions instead of passing
 * them up.
 */
package com.xy.zenletix.smsdaquan.db.app;

import android.content.ContentValues;
import android.content.Context;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;
import com.xy.zenletix.smsdaquan.model.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * app操作类
 * @File AppManager.java
 * @Package com.xy.zenletix.smsdaquan.db.app
 */
public class AppManager {
	
	/**
	 * 获取官方推荐app
	 */
	public static List<App> parseAppList(Context context, InputStream is) {
		List<App> applist = new ArrayList<App>();
		App app = null;
		 // 创建一个DocumentBuilderFactory的对象
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止加载外部实体，解析器不支持时忽略
		try {
			// Both features are set inside one try, so if the parser rejects the first, the second
			// is never attempted; the exception is printed and parsing goes on with the factory
			// defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The channel this build reports, later compared as an exact string against each app's
		// showInQudao list.
		String qudao = Constant.getCHANNEL(context);
		try {
			// 创建一个DocumentBuilder的对象
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 解析输入流
			Document dom = builder.parse(is);
			// 获取所有app节点的集合
			Element root = dom.getDocumentElement();
            // getElementsByTagName finds app elements at any depth under the root, in document
            // order, not only its direct children.
            NodeList items = root.getElementsByTagName("app");
			// 循环遍历app集合
            for (int i = 0; i < items.getLength(); i++) {
                // A new App for each element, so no field carries over between apps; a tag
                // repeated inside one app overwrites the earlier value.
                app = new App();
                // 得到app节点
                Element skinNode = (Element) items.item(i);
                NodeList childsNodes = skinNode.getChildNodes();
                
                for(int j=0; j<childsNodes.getLength(); j++) {
                	Node node = childsNodes.item(j);
                	// Text and comment nodes between tags are skipped here; tag names below are
                	// matched ignoring case.
                	if(node.getNodeType() == Node.ELEMENT_NODE) {
                		Element childNode = (Element) node;
                		 // 解析app信息  
                        if ("appname".equalsIgnoreCase(childNode.getNodeName())) {  
                        	app.setAppName(childNode.getTextContent());  
                        } else if ("icon".equalsIgnoreCase(childNode.getNodeName())) {  
                        	app.setIconUrl(childNode.getTextContent());  
                        } else if ("description".equalsIgnoreCase(childNode.getNodeName())) {  
                        	app.setDescription(childNode.getTextContent());  
                        } else if ("downurl".equalsIgnoreCase(childNode.getNodeName())) {  
                        	app.setDownurl(childNode.getTextContent());  
                        } else if("skinSize".equalsIgnoreCase(childNode.getNodeName())) {
                        	// The skinSize tag's text is stored in the extend field.
                        	app.setExtend(childNode.getTextContent());  
                        } else if("showInQudao".equalsIgnoreCase(childNode.getNodeName())) {
                        	//判断所有的渠道中是否包含要显示的渠道
                        	String[] qudaos = childNode.getTextContent().split(",");
                        	// split does not trim, so the text "a, b" gives " b", and a channel
                        	// "b" would not match it. An app with no showInQudao tag is kept for
                        	// every channel.
                        	if(!Arrays.asList(qudaos).contains(qudao)) {
                        		// The app's later child elements are skipped.
                        		app = null;
                        		break;
                        	}
                        }
                	}
                }
                // A null here means the channel check rejected this app.
                if(app != null) {
                	applist.add(app);
                }
            }
            // Reached only when parsing and the loop finish; an exception jumps straight past this
            // close.
            if (is != null) {  
                is.close();  
            }  
		} catch (Exception e) {
			// On failure, the apps added before it are still returned; if builder.parse threw, the
			// list is empty.
			e.printStackTrace();
		}
		return applist;
	}
	
    /**
     * 查询app配置信息
     */
    public static AppConfig queryAppconfig() {
    	AppConfig appConfig = null;
		XyCursor cur = null;
		try {
			cur = DBManager.query("tb_online_config", new String[] {
				"id", "name", "url", "updateTime"}, 
				"name = ? ", new String[]{"jingpingtuijian"});
			// A null cursor makes the method return null.
			if(cur == null) {
				return appConfig;
			}
			int idIndex = cur.getColumnIndex("id");
			int nameIndex = cur.getColumnIndex("name");
			int urlIndex = cur.getColumnIndex("url");
			int updateTimeIndex = cur.getColumnIndex("updateTime");
			// If several rows share the name, each pass replaces appConfig, so the last row read
			// wins; with no rows the result stays null.
			while(cur.moveToNext()) {
				appConfig = new AppConfig();
				// The id is read as a long and stored as its decimal string.
				appConfig.setId(cur.getLong(idIndex) + "");
				appConfig.setName(cur.getString(nameIndex));
				appConfig.setUrl(cur.getString(urlIndex));
				appConfig.setUpdateTime(cur.getLong(updateTimeIndex));
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}
		return appConfig;
	}
	
    /**
     * 插入或者更新
     */
    public static void insertOrUpdateAppConfig(String url) {
    	ContentValues map = new ContentValues();
		map.put("name", "jingpingtuijian");
		map.put("url", url);
		// Epoch milliseconds, rewritten on every call whether the row is updated or inserted.
		map.put("updateTime", System.currentTimeMillis());
		XyCursor cur = null;
		try {
			cur = DBManager.query("tb_online_config", new String[] {
					"name" }, "name = ? ",  
					new String[]{"jingpingtuijian"});
			boolean isExists = false;
			// One row is enough to count as existing; moveToNext returns false on an empty result.
			if(cur != null && cur.moveToNext()) {
				isExists = true;
			}	
			
			if(isExists) {
				// Updates every row with this name, replacing url and updateTime.
				DBManager.update("tb_online_config", map, "name = ? ", new String[]{"jingpingtuijian"});
			} else {
				DBManager.insert("tb_online_config", null, map);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				try {
					cur.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
