package calmevex.DataStructures;

import java.util.Collections;
import java.util.Vector;

import calmevex.HashCodeUtil;

// One of these objects represents a file and contains the file ID and a list of offsets and lengths, etc
public class FileStruct implements Comparable<Object>{

    /**
     * Holds OLStruct entries, so it sorts by their natural order.
     */
    private Vector olList = new Vector();

    /**
     * Lower is better. Each field holds the smallest rank seen so far.
     */
    private int highestFileRank;
    private int highestElementRank;

    private int fileID;

    // ------------------ Constructors -----------------------------------------

    public FileStruct(int fileID, int elementRank, int fileRank){
        this.fileID = fileID;
        highestElementRank = elementRank;  // Remember that lower ranks are better
        highestFileRank = fileRank;
    }

    // ------------------ Methods ----------------------------------------------

    /**
     * Adds to the posting list
     *
     * @param offset    number of characters from the start of the file to the start of the element
     * @param length    number of characters the element consists of
     */
    public void Add(int offset, int length, int elementRank, int fileRank){
        // Entries are appended in call order. Call sortOLList to order them.
        olList.add(new OLStruct(offset, length));

        // Do any rank calcs
        if(elementRank < highestElementRank) highestElementRank = elementRank;
        // Keeps the minimum: starting at 3, adding rank 1 gives 1 and a later rank 5 leaves it at
        // 1.
        if(fileRank < highestFileRank) highestFileRank = fileRank;
    }

    /** Return the File ID */
    public int getFileID(){
        return fileID;
    }

    /** Returns the highest file rank, used for ordering */
    public int getHighestRank(){
        return highestFileRank;
    }

    /**
     * get the highest rank of any of the entries in the offset/length list
     * Higher is better with 1 being the maximum
     */
    public int getHighestElementRank(){
        // Returns the numerically lowest element rank from the constructor and every Add.
        return highestElementRank;
    }

    /**
     * get the highest rank of any of the entries in the offset/length list
     * Higher is better with 1 being the maximum
     */
    public int getHighestFileRank(){
        return highestFileRank;
    }

    /** Returns a vector of offsets and lengths for all entries for that file which meet the tag criteria */
    public Vector getOLList(){
        // Returns the live vector, so changes made by the caller change this object.
        return olList;
    }

    /** Sort the offset length list */
    public void sortOLList(){
        // Sorts by offset ascending; at equal offsets the longer entry comes first.
        Collections.sort(olList);
    }

    /** Set the File ID */
    public void setFileID(int fileID){
        this.fileID = fileID;
    }

    /** Set the offset length list */
    public void setOLList(Vector olList){
        // Replaces the list itself. Later Add calls append to the vector passed in.
        this.olList = olList;
    }

    /** A  Comparator Integer Method */
    public int compareInt(int i, int j){
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        //this optimization is usually worthwhile, and can
        //always be added
        if (i == j) return EQUAL;

        if (i > j) return AFTER;
        if (i < j) return BEFORE;

        return EQUAL;
    }

    // -------------------------------------------------------------------------
    /** Compares based on highest file rank then by file ID. Numerically lower ranks sort first. */
    public int compareTo(Object otherObj){
        // Sorts by lowest file rank first, then by ascending file ID. Example: rank 1, ID 9 sorts
        // before rank 2, ID 3.
        FileStruct other = (FileStruct)otherObj;

        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        //this optimization is usually worthwhile, and can
        //always be added
        if (this == other) return EQUAL;

        // compare by rank 1st
        int rankCompare = compareInt(getHighestRank(), other.getHighestRank());
        if (rankCompare == EQUAL)
            return compareInt(fileID, other.fileID);
        else
            return rankCompare;
    }

    /** Compares two FileStructs field by field */
    public boolean equals( Object otherObject ){
        //testing if they point to same memory, a fast way of testing equality
        if (this == otherObject) return true;

        if (!(otherObject instanceof FileStruct)) return false;

        FileStruct other = (FileStruct)otherObject;

        //now a proper field-by-field evaluation can be made
        if                 (fileID != other.fileID                 ) return false;
        if       (highestElementRank != other.highestElementRank   ) return false;
        if         (highestFileRank != other.highestFileRank       ) return false;
        if               (!olList.equals(other.olList)             ) return false;

        return true;
    }

    @Override
    public int hashCode(){
        int result = 23;
        result = HashCodeUtil.hash( HashCodeUtil.hash( HashCodeUtil.hash( result, fileID ), highestElementRank ), highestFileRank );

        return result;
    }
}
