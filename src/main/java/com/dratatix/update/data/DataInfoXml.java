/*
 * Converts between a map of ServerEntry objects keyed by server type and XML with a datainfo root
 * holding one data element per entry, with type and url attributes. parseDataInfo reads such XML
 * from a stream with a pull parser and closes the stream it is given. writeDataInfo builds the
 * same layout as a DOM tree and writes it to an app-private file.
 */
package com.dratatix.update.data;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.dratatix.update.ServerEntry;

public class DataInfoXml 
{

	public static Map<Integer, ServerEntry> parseDataInfo(InputStream localAssetInputStream)
	{
		Map<Integer, ServerEntry> resultMap=null;
		
		// A null stream yields null. So does a document without a datainfo element, because the
		// map is created only at that tag.
		if(localAssetInputStream==null)
		{
			return null;
		}
		
        try  
        {
        	
            //查找可用的pull解析器
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            //创建一个Xml解释器
            XmlPullParser parser = factory.newPullParser();
            //解析文件
            parser.setInput(localAssetInputStream,"UTF-8");

            //开始事件Document
            int event = parser.getEventType();
            //只要没有遇到文件的结束标签，循环条件就成立
            while(event != XmlPullParser.END_DOCUMENT)  
            {
                // A break inside this switch leaves only the switch, so the loop still advances
                // the parser after a skipped element.
                switch(event)
                {
                    case XmlPullParser.START_DOCUMENT:
                    	Logger.info("=====start document!!");
                        break;
                    case XmlPullParser.START_TAG:
                        //获得解释器当前指向的节点名字
                    	String nodename=parser.getName();
                    	
                    	if(nodename!=null)
                    	{
                    		if(nodename.trim().equals("datainfo"))
                    		{
                    			// A data element is kept only after this has created the map. A
                    			// second datainfo tag starts a new map and drops earlier entries.
                    			resultMap=new HashMap<Integer, ServerEntry>();
                    		}
                    		
                    		if(nodename.trim().equals("data"))
                    		{
                    			String typeStr=parser.getAttributeValue(null, "type");
                    			String urlStr=parser.getAttributeValue(null, "url");
                    			
                    			// A missing or empty type, or a blank url, skips the element; the
                    			// url itself is stored untrimmed.
                    			if(typeStr==null||typeStr.isEmpty())
                    			{
                    				Logger.error("=====some xml element has empty tag content ,just check it !!!");
                    				break;
                    			}
                    			
                    			if(urlStr==null||urlStr.trim().isEmpty())
                    			{
                    				Logger.error("=====some xml element has empty tag content ,just check it !!!");
                    				break;
                    			}
                    			
                    			try {
                    				// parseInt accepts no spaces, so type="3" becomes key 3 while
                    				// " 3" is logged and skipped. A repeated type replaces the
                    				// earlier entry.
                    				int type=Integer.parseInt(typeStr);
                    				
                    				ServerEntry serverEntry=new ServerEntry(type, urlStr);
                        			
                        			resultMap.put(type, serverEntry);
								} catch (Exception e) {
									Logger.error("=====parse type to int error,just check it !!!,typeStr:"+typeStr);
								}
                    			
                    		}
                    	}
                    	
                    	
                        break;
                }
                //继续往下移动
                 event = parser.next();
            }

        } catch (XmlPullParserException e)
        {
            // After a parse or read error, the entries gathered so far are still returned.
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
        	if(localAssetInputStream!=null)
        	{
        		try {
					localAssetInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        
        return resultMap;
	}
	
	public static void writeDataInfo(String path,Map<Integer, ServerEntry> serverEntryMap,Context context) 
	{
		DocumentBuilder builder = null;
		Document document = null;
		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
			
			document = builder.newDocument();
		} 
		catch (ParserConfigurationException e) 
		{
			System.out.println(e.getMessage());
		}

        // 创建根节点
        Element datainfo = document.createElement("datainfo");
        // Entries are written in the map's iteration order, with each type and url turned to text
        // by String.valueOf.
        document.appendChild(datainfo);

        Collection<ServerEntry> serverEntrySet=serverEntryMap.values();
		
		for (ServerEntry serverEntry : serverEntrySet) 
        {
        	// 创建data节点
            Element data = document.createElement("data");
            
            // 向data节点添加type属性
            data.setAttribute("type", String.valueOf(serverEntry.getServerType()));
            
            // 向data节点添加url属性
            data.setAttribute("url", String.valueOf(serverEntry.getUrl()));
            
            datainfo.appendChild(data);
		}
		
		// 下面的是通过篡改document里面的内容，直接写入
		// 创建TransforerFactory对象
        TransformerFactory tff = TransformerFactory.newInstance();

		try 
		{
            // 创建 Transformer对象
            Transformer tf = tff.newTransformer();

            DOMSource xmlSource = new DOMSource(document);
            
         // 设置文件的编码为UTF-8
            tf.setOutputProperty("encoding", "UTF-8");
            
            tf.setOutputProperty("indent", "yes");

            // openFileOutput in MODE_PRIVATE treats path as a file name in the app's private files
            // directory and replaces any earlier content. Closing the writer flushes the XML.
            PrintWriter pw = new PrintWriter(context.openFileOutput(path, Context.MODE_PRIVATE));
            StreamResult outputTarget = new StreamResult(pw);

            tf.transform(xmlSource, outputTarget);
            pw.close();

            Logger.info("生成XML文件成功!");
			
		} 
		catch (TransformerConfigurationException e)
			{
	            
	        }
	        catch (IllegalArgumentException e) 
	        {
	            
	        }
	        catch (FileNotFoundException e) 
	        {
	            Logger.error("=====FileNotFoundException:"+e.getMessage());
	        }
	        catch (TransformerException e) 
	        {
	            
	        }
	}

}
