/*
 * Sorts FOLStruct objects through the FOLStruct-typed compareTo overload: file name as an integer,
 * then offset and length, then XPath.
 */
package calmevex.DataStructures;

import java.util.Comparator;

public class FOLStructComparator implements Comparator{
    public int compare(Object o1, Object o2)
    {
        FOLStruct fxol1 = (FOLStruct) o1;
        FOLStruct fxol2 = (FOLStruct) o2;

        int result = fxol1.compareTo(fxol2);

        return result;
    }

    public int compareTo(Object o1, Object o2)
    {
        return compare(o1,o2);
    }
}
