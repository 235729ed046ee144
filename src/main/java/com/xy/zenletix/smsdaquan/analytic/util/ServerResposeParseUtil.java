package com.xy.zenletix.smsdaquan.analytic.util;

import com.xy.zenletix.smsdaquan.analytic.db.IccidInfo;
import com.xy.zenletix.smsdaquan.analytic.db.model.JarInfo;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.ParseXmlUtil;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerResposeParseUtil {

	/**解析服务器返回的jar包信息
	 * @param xml
	 * @return
	 */
	public static JarInfo parseJarInfo(String xml){
		try {
			Document document =  StringUtils.stringConvertXML(xml, "");
			if(LogManager.debug){
				LogManager.i("showPopuMessage", "parseJarInfo xml="+xml);
			}
			Element node = document.getDocumentElement();
			String jarVersion = "";
			String downLoadUrl = "";
			NodeList jarVersionNode = node.getElementsByTagName("jarVersion");
			if(jarVersionNode != null && jarVersionNode.getLength() > 0){
				jarVersion = ParseXmlUtil.getTextContent(jarVersionNode.item(0)).toString();
			}
			NodeList downLoadUrlNode = node.getElementsByTagName("downLoadUrl");
			if(downLoadUrlNode != null && downLoadUrlNode.getLength() > 0){
				downLoadUrl = ParseXmlUtil.getTextContent(downLoadUrlNode.item(0)).toString();
			}
			if(!StringUtils.isNull(jarVersion) && !StringUtils.isNull(downLoadUrl)){
				return new JarInfo(downLoadUrl, jarVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**解析服务器返回查询iccid的信息
	 * @param xml
	 * @return
	 */
	public static int parseQueryIccidInfoResponse(String xml,IccidInfo iccidInfo){
		int rstCode = -1;
		try {
			Document document =  StringUtils.stringConvertXML(xml, "");
			Element node = document.getDocumentElement();
			String val = "";
			val = getNodeText(node, "rstCode");
			rstCode = Integer.parseInt(val);
			if(rstCode == 1){
				val = getNodeText(node, "iccid");
				iccidInfo.setIccid(val);
				val = getNodeText(node, "operator");
				iccidInfo.setOperator(val);
				val = getNodeText(node, "provinces");
				iccidInfo.setProvinces(val);
				val = getNodeText(node, "city");
				iccidInfo.setCity(val);
				val = getNodeText(node, "updateTime");
				iccidInfo.setUpdateTime(Long.parseLong(val));
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rstCode;
	}
	
	public static String getNodeText(Element element,String tagName){
		String txt = "";
		NodeList node = element.getElementsByTagName(tagName);
		if(node != null && node.getLength() > 0){
			txt = ParseXmlUtil.getTextContent(node.item(0)).toString();
		}
		return txt;
	}
}
