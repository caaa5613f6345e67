package calmevex.DataStructures;

/** This structure is used to hold xml paths that are designated by the user and a ranking */

/* Element rank and file rank: numerically lower values mean a better rank. */

public class XPathRankStruct{

    public String subName;
    public String start;
    public int start_index;
    public String end;
    public int end_index;
    public int elementRank;
    public int fileRank;

    /**
     * Stores every value exactly as passed; nothing is checked, including the ranks, where lower
     * means better.
     */
    public XPathRankStruct(String subName, String start, int start_index, String end, int end_index, int elementRank, int fileRank){
        this.subName = subName;
    	this.start = start;
    	this.start_index = start_index;
    	this.end = end;
    	this.end_index = end_index;
        this.elementRank = elementRank;
        this.fileRank = fileRank;
    }
}
