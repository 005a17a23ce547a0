/*
 * Fetches an XML chapter list with a GET from the URL given to setUrl, builds ChapterItem objects
 * from its item elements using DOM, and keeps the page and record totals. setUrl must be called
 * before fetch. fetch returns null when parsing fails or when there are no items, and the totals
 * change only on a parse that finds at least one item.
 */
package com.cloud.reader.zone.novelzone;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.cloud.reader.download.DownloadManager;
import com.cloud.reader.download.HttpRequest;

public class ChapterListParser {
	private String url;
	private String defaultUrl = "https://content.example/Service/GetResourceData.aspx?mt=2&qt=1403";
	private String recordCount;
	private String pageCount;
	
	public ChapterItem[] fetch() {
		DownloadManager dm = DownloadManager.getInstance(HttpRequest.Method.get);
		String content = dm.fetchText(url, -1);
		return parse(content);
	}
	
	private ChapterItem[] parse(String xml) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// refuse DOCTYPE declarations so no external entities get resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// the parser does not support this feature
		}
		DocumentBuilder db;
		try {
	        db = factory.newDocumentBuilder();
	        InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            Document doc = db.parse(is); 
	        return parse(doc);
        } catch (Exception e) {
        	return null;
        }
	}

	private ChapterItem[] parse(Document doc) {
		ChapterItem[] ret = null;
		doc.getDocumentElement().normalize();
		NodeList nList = doc.getElementsByTagName("item");
		int count = nList.getLength();

		// No items gives null, not an empty array, and pageCount and recordCount keep their
		// earlier values.
		if (count == 0) {
			ret = null;
		} else {
			ret = new ChapterItem[count];
			for (int i = 0; i < count; i++) {
				ret[i] = new ChapterItem();
				Element eElement = (Element)nList.item(i);
				// The loop index j links the two switches: the first picks the tag and the second
				// picks the setter. Adding a field means changing both switches and this count.
				int item_count = 8;
				NodeList nl = null;
				Element node = null;
				for (int j = 0; j < item_count; j++) {
					switch(j) {
						case 0:
							nl = eElement.getElementsByTagName("chapterid");
							break;
						case 1:
							nl = eElement.getElementsByTagName("chapterName");
							break;
						case 2:
							nl = eElement.getElementsByTagName("byteCount");
							break;
						case 3:
							nl = eElement.getElementsByTagName("price");
							break;
						case 4:
							nl = eElement.getElementsByTagName("publishTime");
							break;
						case 5:
							nl = eElement.getElementsByTagName("isVip");
							break;
						case 6:
							nl = eElement.getElementsByTagName("juniorPrice");
							break;
						case 7:
							nl = eElement.getElementsByTagName("seniorPrice");
							break;
					}
					
					// Takes the first matching descendant and the text of its first child; a tag
					// that is absent or empty throws.
					node = (Element)nl.item(0);
					String str = node.getChildNodes().item(0).getNodeValue();
					
					switch(j) {
						case 0:
							ret[i].setChapterId(str);
							break;
						case 1:
							ret[i].setChapterName(str);
							break;
						case 2:
							ret[i].setByteCount(str);
							break;
						case 3:
							ret[i].setPrice(str);
							break;
						case 4:
							ret[i].setPublishTime(str);
							break;
						case 5:
							ret[i].setIsVip(str);
							break;
						case 6:
							ret[i].setJuniorPrice(str);
							break;
						case 7:
							ret[i].setSeniorPrice(str);
							break;
					}
				}
			}
			
			// The totals are read only after every item has parsed, and only from the first
			// pagenum and recordnum elements.
			Element eElement = (Element)doc.getElementsByTagName("pagenum").item(0);
			pageCount = eElement.getChildNodes().item(0).getNodeValue();
			eElement = (Element)doc.getElementsByTagName("recordnum").item(0);
			recordCount = eElement.getChildNodes().item(0).getNodeValue();
		}
		
		return ret;	
	}

	/**
	 * Returns the raw text from the XML, or null until a parse that finds items succeeds.
	 */
	public String getRecordCount() {
		return recordCount;
	}
	
	public void setUrl(String s) {
		url = s;
	}

}
