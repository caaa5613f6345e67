package calmevex.DataStructures;

import calmevex.Global;
import calmevex.HashCodeUtil;

/**
 * The long version of FOLStruct, for offsets and lengths that may not fit in an int.
 */
public class FOLStructLong extends OLStructLong implements Comparable<Object>{
    public String filename;
    public String xpath;

    // -------------------------- Constructors --------------------------

    public FOLStructLong(String filename, String xpath, long offset, long length){
        super(offset, length);
        this.filename = filename;
        this.xpath = xpath;
    }

    // -------------------------- Comparison Methods --------------------------

    /** A  Comparator long method */
    @Override
    public int compareLong(long i, long j){
        // Returns -1, 0 or 1 by comparison rather than subtraction, so large longs cannot overflow
        // the result.
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        //this optimization is usually worthwhile, and can
        //always be added
        if ( i == j ) return EQUAL;

        if ( i > j) return AFTER;
        if ( i < j) return BEFORE;

        return EQUAL;
    }

    /** Compares two FOLStructs based on their filename, offset, length */
    public int compareTo(FOLStructLong other){
        // filename must parse as an int; it is then widened to long for the comparison.
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        //this optimization is usually worthwhile, and can
        //always be added
        if ( this == other ) return EQUAL;

        // compare by file first
        int filenameCompare = compareLong(Integer.parseInt(filename), Integer.parseInt(other.filename));
        if (filenameCompare == EQUAL){
            // then by start offset
            int offsetCompare = compareLong(offset, other.offset);
            // At the same offset the longer element sorts first: (10,20) comes before (10,5).
            if (offsetCompare == EQUAL){
                // if start is the same then compare smaller last
                int lengthCompare = compareLong(other.length, length);
                if (lengthCompare == EQUAL){
                    // just an extra condition so no sorting is equal.
                    // I want the shorter elements before longer ones
                    if (xpath.length() < other.xpath.length())
                        return BEFORE;
                    else if (xpath.length() > other.xpath.length())
                        return AFTER;
                    // XPaths of equal length are ordered by their text, so both orders agree
                    return compareLong(xpath.compareTo(other.xpath), 0);
                }
                return lengthCompare;
            }
            // same file
            return offsetCompare;
        }
        return filenameCompare;
    }

    /** Compares two FOLStructs based on their Filename, Offset, Length */
    public boolean equals( Object otherObject ){

        // a quick test to see if the objects are identical
        if ( this == otherObject ) return true;

        // must return false if the explicit parameter is null
        if ( !(otherObject instanceof FOLStructLong )  ) return false;

        FOLStructLong other = (FOLStructLong)otherObject;

        //now a proper field-by-field evaluation can be made

        // compare strings
        if (!filename.contentEquals(other.filename)) return false;

        // compare integers
        if (offset != other.offset) return false;
        if (length != other.length) return false;

        //xpath is not included on purpose

        return true;
    }

    @Override
    public int hashCode(){
        int result = 23;
        result = HashCodeUtil.hash( HashCodeUtil.hash( HashCodeUtil.hash( result, filename ), offset ), length );

        return result;
    }

    public String toString(){
        // Fields are joined by Global.FOL_DELIM in the order file, xpath, offset, length.
        return filename + Global.FOL_DELIM + xpath + Global.FOL_DELIM + offset + Global.FOL_DELIM + length;
    }
}
