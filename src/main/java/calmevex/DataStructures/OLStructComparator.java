/*
 * Sorts OLStruct objects by their compareTo: ascending offset, and at equal offsets the longer
 * element comes first.
 */
package calmevex.DataStructures;

import java.util.Comparator;

public class OLStructComparator implements Comparator{
    public int compare(Object o1, Object o2)
    {
        OLStruct ol1 = (OLStruct) o1;
        OLStruct ol2 = (OLStruct) o2;

        int result = ol1.compareTo(ol2);

        return result;
    }

    public int compareTo(Object o1, Object o2){
        return compare(o1,o2);
    }
}
