/*
 * Sorts FOLStructLong objects through the FOLStructLong-typed compareTo: file name as an integer,
 * ascending offset, descending length, then XPath.
 */
package calmevex.DataStructures;

import java.util.Comparator;

public class FOLStructLongComparator implements Comparator{
    public int compare(Object o1, Object o2)
    {
        FOLStructLong fxol1 = (FOLStructLong) o1;
        FOLStructLong fxol2 = (FOLStructLong) o2;

        int result = fxol1.compareTo(fxol2);

        return result;
    }

    public int compareTo(Object o1, Object o2)
        {
        return compare(o1,o2);
        }
}
