package calmevex.DataStructures;

import calmevex.Global;
import calmevex.HashCodeUtil;

/**
 * One element entry: a file name, the element's XPath, and its offset and length.
 */
public class FOLStruct extends OLStruct implements Comparable<Object>{
    public String filename;
    public String xpath;

    // -------------------------- Constructors --------------------------

    public FOLStruct(String filename, String xpath, int offset, int length){
        super(offset, length);
        this.filename = filename;
        this.xpath = xpath;
    }

    // -------------------------- Comparison Methods --------------------------

    /** A  Comparator integer method */
    @Override
    public int compareInt(int i, int j){
        // Returns -1, 0 or 1 by comparison, not by subtraction, which could overflow for values
        // such as Integer.MIN_VALUE.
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
    public int compareTo(FOLStruct other){
        // filename must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException. This overload is picked only when the argument's static type is
        // FOLStruct.
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        //this optimization is usually worthwhile, and can
        //always be added
        if ( this == other ) return EQUAL;

        // compare by file first
        int filenameCompare = compareInt(Integer.parseInt(filename), Integer.parseInt(other.filename));
        if (filenameCompare == EQUAL){
            // then by offset and length
            int olCompare = super.compareTo(other);
            // With the same file, offset and length, the shorter XPath comes first, then the XPath
            // text.
            if (olCompare == EQUAL){
                // just an extra condition so no sorting is equal.
                // I want the shorter elements before longer ones
                if (xpath.length() < other.xpath.length())
                    return BEFORE;
                else if (xpath.length() > other.xpath.length())
                    return AFTER;
                // XPaths of equal length are ordered by their text, so both orders agree
                return compareInt(xpath.compareTo(other.xpath), 0);
            }
            // same file
            return olCompare;
        }
        return filenameCompare;
    }

    /** Compares two FOLStructs based on their Filename, Offset, Length */
    public boolean equals( Object otherObject ){
        // a quick test to see if the objects are identical
        if ( this == otherObject ) return true;

        // must return false if the explicit parameter is null
        if ( !(otherObject instanceof FOLStruct )  ) return false;

        FOLStruct other = (FOLStruct)otherObject;

        //now a proper field-by-field evaluation can be made

        // compare strings
        if (!filename.contentEquals(other.filename)) return false;

        // compare integers
        if (offset != other.offset) return false;
        if (length != other.length) return false;

        //xpath is not compared on purpose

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
