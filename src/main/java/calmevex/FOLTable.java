/*
 * Parses an XML file with DOM and walks its elements and text nodes depth-first, giving each node
 * a path such as /a[1]/b[2]/text()[1] and the character offset where its text starts in the
 * document's concatenated text. AddFile starts the walk, and traverseAllNodes carries the running
 * offset through the recursion. For each node whose text is long enough, it writes a record of
 * file name, path, offset and length, either as 16 binary bytes or as a text line. collectTags
 * parses the same way and counts element names; both entry points overwrite the shared doc field.
 */
package calmevex;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import calmevex.DataStructures.FOLStruct;

public class FOLTable {
	
	/**
	 * Text shorter than this gets no record; constructors without this argument pass 0, so every
	 * element qualifies.
	 */
	int minCharacterLength;
	
	String fxolFilename;
	String idxFilename;
	int currentOffset; //current in the file offset in character
	boolean useIndex; //if we are building a mapping of doc(i) -> file
	boolean saveText;
	String saveType;
	
	/**
	 * Receives every record; this class never assigns, opens or closes it, so it must be set
	 * before AddFile writes anything.
	 */
	DataOutputStream data_out;

	/**
	 * Holds the most recently parsed file and is replaced on each AddFile or collectTags call.
	 */
	protected Document doc;
	
	public FOLTable(String _fxolFilename, String _tableFlag, boolean _saveText, String _saveType) {
		this(_fxolFilename,"",_tableFlag,0,true,true,_saveText,_saveType);
	}
			
	public FOLTable(String _fxolFilename, String _idxFilename, String _tableFlag, boolean _saveText, String _saveType) {
		this(_fxolFilename,_idxFilename,_tableFlag,0,true,true,_saveText,_saveType);
	}

	public FOLTable(String _fxolFilename, String _tableFlag, int _minCharacterLength, boolean _saveText, String _saveType) {
		this(_fxolFilename,"",_tableFlag,_minCharacterLength,true,true,_saveText,_saveType);
	}

	public FOLTable(String _fxolFilename, String _idxFilename, String _tableFlag, int _minCharacterLength, boolean _saveText, String _saveType) {
		this(_fxolFilename,_idxFilename,_tableFlag,_minCharacterLength,true,true,_saveText,_saveType);
	}
	
	public FOLTable(String _fxolFilename, String _tableFlag, boolean _storeTags, boolean _storeTagCount, boolean _saveText, String _saveType) {
		this(_fxolFilename,"",_tableFlag,0,_storeTags,_storeTagCount,_saveText,_saveType);
	}
	
	public FOLTable(String _fxolFilename, String _idxFilename, String _tableFlag, boolean _storeTags, boolean _storeTagCount, boolean _saveText, String _saveType) {
		this(_fxolFilename,_idxFilename,_tableFlag,0,_storeTags,_storeTagCount,_saveText,_saveType);
	}

	public FOLTable(String _fxolFilename, String _tableFlag, int _minCharacterLength, boolean _storeTags, boolean _storeTagCount, boolean _saveText, String _saveType) {
		this(_fxolFilename,"",_tableFlag,_minCharacterLength,_storeTags,_storeTagCount,_saveText,_saveType);
	}

	public FOLTable(String _fxolFilename, String _idxFilename, String _tableFlag, int _minCharacterLength, boolean _storeTags, boolean _storeTagCount, boolean _saveText, String _saveType) {
		
		minCharacterLength = _minCharacterLength;
		
		fxolFilename = _fxolFilename;
		idxFilename = _idxFilename;
		currentOffset = 0;
		// Constructors without an index name pass "", which leaves useIndex false; a null name
		// would throw here.
		useIndex = !_idxFilename.contentEquals("");
		saveText = _saveText;
		saveType = _saveType;
	}
		
	public int AddFile(String xmlfilename) {
		
		String filename = Global.GetJustFileName(xmlfilename);
		
		try{
		    InputSource input = new InputSource(new FileInputStream(xmlfilename));
		    
		    DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
		    // do not resolve external entities
		    dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    // CDATA sections join the text beside them, so their characters count in the offsets
		    dfactory.setCoalescing(true);
		    DocumentBuilder builder = dfactory.newDocumentBuilder();
		    doc = builder.parse(input);
		    
		    int start=0; //what's the position from beginning to the starting point
		    int index =1;
		    // The walk starts at offset 0 with sibling index 1, so the root becomes /root[1]. The
		    // return is the offset after the last text, which is the document's total text length:
		    // for <a>hi<b>there</b></a> that is 2 + 5 = 7.
		    int documentLength = traverseAllNodes(filename,"",doc.getFirstChild(),index,start);//goes around each piece of the document
		    
		    return documentLength;
		    
		} catch(Exception e) {
		     System.out.println(xmlfilename);
		    e.printStackTrace();
		    // -1 marks a failed file: opening, parsing, or a write failing with something other
		    // than an IOException, such as an unset data_out.
		    return -1;
		}
	}
	
	/**
	 * Returns the offset just past this node's text. Text records are written when reached, but
	 * element records only after their children, so a parent's line follows its descendants' while
	 * still carrying its start offset.
	 */
	private int traverseAllNodes(String filename, String xpath, Node doc, int idx, int curOffset)
	{
		// Leading comments, a doctype or processing instructions are skipped to reach the first
		// element or text sibling; if none remains, the offset comes back unchanged.
		while (doc.getNodeType() != Node.ELEMENT_NODE && doc.getNodeType() != Node.TEXT_NODE){
			doc = doc.getNextSibling();
			if(doc == null) return curOffset;
		}
		
		String curPath="";
		String data = "";
		int curValue = curOffset;
		if (doc.getNodeType() == Node.ELEMENT_NODE)
		{
			data = doc.getTextContent();
			curPath = xpath+"/"+doc.getNodeName()+"["+idx+"]";
		}
		else if (doc.getNodeType() == Node.TEXT_NODE)
		{
			data = doc.getTextContent();
			// Text siblings all share the name #text in the parent's counter, so they are numbered
			// among themselves: text()[1], text()[2].
			curPath = xpath+"/text()["+idx+"]";
			int len = data.length();
			// Only text nodes advance the offset; an element's span is the sum of its descendants'
			// text.
			curValue+=len; //add the length of the text
			// Text records also need saveText, which element records below do not check.
			if(saveText&&(len>=minCharacterLength || curPath.endsWith("/name[1]") )){
				FOLStruct fxol = new FOLStruct(filename,curPath,curOffset,len);
				//saving type info
				if(saveType.equals("binary")){
					try {
						// Binary record: an 8-byte key from Global.GetHashKey of file name and
						// path, then offset and length as 4-byte ints, 16 bytes in all.
						data_out.writeLong(Global.GetHashKey(fxol.filename,fxol.xpath));
						data_out.writeInt(fxol.offset);
						data_out.writeInt(fxol.length);
					} catch (IOException e) {
						// A failed write is printed and the walk goes on, so the output can lack
						// this record without AddFile returning -1.
						System.out.println("IO exception = " + e);  }
				}
				else{
					try {
						if(!CALMEVEX.textout) {
							data_out.writeBytes(fxol.toString()+"\n");
						}
						else {
							// Newlines, tabs and other whitespace become spaces, so the appended
							// text cannot break the one-record-per-line format.
							data=data.replaceAll("\\s"," ");
							data_out.writeBytes(fxol.toString()+","+data+"\n");
						}
					} catch (IOException e) {
						System.out.println("IO exception = " + e);  }
				}
			}
		
			return curValue;
		}
	
		if(doc.hasChildNodes())
		{
			//counts siblings by name for the xpath index
			Hashtable<String,Integer> htable=new Hashtable<String,Integer>();
			
			NodeList children = doc.getChildNodes();
			for(int i=0; i<children.getLength(); i++){
				// A comment or processing instruction inside an element is passed over.
				if(children.item(i).getNodeType() != Node.ELEMENT_NODE && children.item(i).getNodeType() != Node.TEXT_NODE) continue;
				String child = children.item(i).getNodeName();
				// The counter is per parent, so the second <b> under one parent gets index 2, and
				// its subtree starts at the offset returned by the sibling before it.
				if(htable.containsKey(child) ){
					Integer val = htable.get(child);
					val++;
					htable.put(child, val);
					curValue=traverseAllNodes(filename, curPath, children.item(i), val, curValue);
				}
				else{
					htable.put(child, 1);
					curValue = traverseAllNodes(filename, curPath, children.item(i), 1, curValue);	
				}
			}
		}
		
		// An element's text content spans all its descendant text, so in the example above /a[1]
		// gets offset 0 and length 7, and /a[1]/b[1] gets offset 2 and length 5.
		int len = doc.getTextContent().length();
		// An element whose path ends in /name[1] is recorded even when its text is shorter than
		// minCharacterLength.
		if(len >= minCharacterLength || curPath.endsWith("/name[1]")){
			FOLStruct fxol = new FOLStruct(filename,curPath,curOffset,len);
			//saving type info
			
			if(saveType.equals("binary")){
				try {
					data_out.writeLong(Global.GetHashKey(fxol.filename,fxol.xpath));
					data_out.writeInt(fxol.offset);
					data_out.writeInt(fxol.length);
				} catch (IOException e) {
					System.out.println("IO exception = " + e); }
			}
			else{
				try {
					if(!CALMEVEX.textout) {
						data_out.writeBytes(fxol.toString()+"\n");
					}
					else {
						// Here data is the element's whole text content, not a single text node.
						data=data.replaceAll("\\s"," ");
						data_out.writeBytes(fxol.toString()+","+data+"\n");
					}
				} catch (IOException e) {
					System.out.println("IO exception = " + e); }
			}
		}

		return curValue;
	}
	
	/**
	 * Returns each element name mapped to its number of occurrences in the file. If parsing fails,
	 * the error is printed and the map comes back empty.
	 */
	public HashMap collectTags(String xmlfilename)
	{
		HashMap tags = new HashMap();
		
		try{
			InputSource input = new InputSource(new FileInputStream(xmlfilename));
			DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = dfactory.newDocumentBuilder();
			doc = builder.parse(input);
			tags = traverseNodes(tags, doc.getFirstChild());
			
		}catch(Exception e){
			System.out.println("*** Could not parse " + xmlfilename + " ***");
			e.printStackTrace();
		}
		
		return tags;
	}
	
	/**
	 * Text nodes are visited but add nothing; the same map is filled in place and returned.
	 */
	private HashMap traverseNodes(HashMap tags, Node doc)
	{
		while (doc.getNodeType() != Node.ELEMENT_NODE && doc.getNodeType() != Node.TEXT_NODE){
			doc = doc.getNextSibling();
			if(doc == null) return tags;
		}

        String nodeName = "";
		if (doc.getNodeType() == Node.ELEMENT_NODE)
		{
			nodeName = doc.getNodeName();
			
			// Overlong names are reported but still counted.
			if(nodeName.length() > 60) {
				System.out.println("oops! : " + nodeName);
			}
						
			if(tags.containsKey(nodeName))
			{
				int count = ((Integer)(tags.get(nodeName))).intValue();
				count ++;
				tags.put(nodeName, count);
			}else{
				tags.put(nodeName, 1);
			}
			
		
		}
	
		if(doc.hasChildNodes())
		{
			NodeList children = doc.getChildNodes();
			for(int i=0; i<children.getLength(); i++){
				if(children.item(i).getNodeType() != Node.ELEMENT_NODE && children.item(i).getNodeType() != Node.TEXT_NODE) continue;
				tags = traverseNodes(tags, children.item(i));
			}
		}

		return tags;
	}
}
