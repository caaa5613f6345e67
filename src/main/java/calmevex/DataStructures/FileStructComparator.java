/*
 * Sorts FileStruct objects by their compareTo: the numerically lower highest file rank comes
 * first, and ties go to the lower file ID.
 */
package calmevex.DataStructures;

import java.util.Comparator;

public class FileStructComparator implements Comparator{
    public int compare(Object o1, Object o2)
    {
        FileStruct fs1 = (FileStruct) o1;
        FileStruct fs2 = (FileStruct) o2;

        int result = fs1.compareTo(fs2);

        return result;
    }

    public int compareTo(Object o1, Object o2)
    {
        return compare(o1,o2);
    }
}
