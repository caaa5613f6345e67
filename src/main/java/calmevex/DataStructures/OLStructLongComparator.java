/*
 * Orders OLStructLong objects the same way using long fields: ascending offset, then descending
 * length when offsets tie.
 */
package calmevex.DataStructures;

import java.util.Comparator;

public class OLStructLongComparator implements Comparator{
    public int compare(Object o1, Object o2)
    {
        OLStructLong ol1 = (OLStructLong) o1;
        OLStructLong ol2 = (OLStructLong) o2;

        int result = ol1.compareTo(ol2);

        return result;
    }

    public int compareTo(Object o1, Object o2){
        return compare(o1,o2);
    }
}
