package calmevex.DataStructures;

import calmevex.Global;
import calmevex.HashCodeUtil;

/**
 * The long version of OLStruct, for offsets and lengths beyond the int range.
 */
public class OLStructLong implements Comparable<Object>{
    public long offset;
    public long length;

    // -------------------------- Constructors --------------------------
    public OLStructLong(long offset, long length){
		this.offset = offset;
		this.length = length;
	}

    /** A  Comparator long method */
    public int compareLong(long i, long j) {
        // Returns -1, 0 or 1 by comparison, so the result cannot overflow the way i - j could.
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

    /** Compares two OLStructs based on their offset and length */
    public int compareTo(Object otherObj) {
        OLStructLong other = (OLStructLong)otherObj;

        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        //this optimization is usually worthwhile, and can
        //always be added
        if ( this == other ) return EQUAL;

        // compare by offset first
        int offsetCompare = compareLong(offset, other.offset);
        // At equal offsets the arguments are swapped, so (10,20) sorts before (10,5) and enclosing
        // elements come first.
        if (offsetCompare == EQUAL){
            // if start is the same then compare smaller last
            // reverse order to above
            return compareLong(other.length, length);
        }

        return offsetCompare;
    }

    /** Compares two OLStructs based on their offset and length */
    public boolean equals( Object otherObject ){
        // a quick test to see if the objects are identical
        if ( this == otherObject ) return true;

        // must return false if the explicit parameter is null
        if ( !(otherObject instanceof OLStructLong )  ) return false;

        OLStructLong other = (OLStructLong)otherObject;

        //now a proper field-by-field evaluation can be made

        // compare integers
        if (offset != other.offset) return false;
        if (length != other.length) return false;

        return true;
    }

    @Override
    public int hashCode(){
        int result = 23;
        result = HashCodeUtil.hash( HashCodeUtil.hash( result, offset ), length );

        return result;
    }

    public String toString(){
        return offset + Global.FOL_DELIM + length;
    }
}
