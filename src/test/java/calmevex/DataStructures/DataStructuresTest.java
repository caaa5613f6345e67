/*
 * Checks the sort orders, equality and hash codes of the offset/length and
 * file/xpath/offset/length records and of FileStruct, by sorting small lists and comparing their
 * toString forms, which print the fields joined by commas.
 */
package calmevex.DataStructures;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DataStructuresTest {

	@Test
	public void offsetThenLongerFirst() {
		List<OLStruct> ol = Arrays.asList(new OLStruct(10, 5), new OLStruct(3, 1), new OLStruct(10, 20));
		Collections.sort(ol, new OLStructComparator());
		// Offsets ascend and, for equal offsets, the longer span comes first.
		assertEquals("[3,1, 10,20, 10,5]", ol.toString());

		List<OLStructLong> oll = Arrays.asList(new OLStructLong(5000000000L, 5), new OLStructLong(3, 1), new OLStructLong(5000000000L, 20));
		Collections.sort(oll, new OLStructLongComparator());
		// 5000000000 lies beyond int range, so the long variant must compare without truncating.
		assertEquals("[3,1, 5000000000,20, 5000000000,5]", oll.toString());
	}

	@Test
	public void numericFileThenOffsetLengthThenShorterXPath() {
		List<FOLStruct> fol = Arrays.asList(new FOLStruct("10", "/a[1]", 0, 5), new FOLStruct("10", "/long[1]", 0, 9),
				new FOLStruct("10", "/x[1]", 0, 9), new FOLStruct("9", "/a[1]", 3, 2));
		Collections.sort(fol, new FOLStructComparator());
		// 9 before 10 means file names compare as numbers; at equal offset the longer length
		// leads, then the shorter xpath, so /x[1] with 5 characters comes before /long[1] with 8.
		assertEquals("[9,/a[1],3,2, 10,/x[1],0,9, 10,/long[1],0,9, 10,/a[1],0,5]", fol.toString());

		List<FOLStructLong> foll = Arrays.asList(new FOLStructLong("10", "/a[1]", 0, 5), new FOLStructLong("10", "/long[1]", 0, 9),
				new FOLStructLong("10", "/x[1]", 0, 9), new FOLStructLong("9", "/a[1]", 3, 2));
		Collections.sort(foll, new FOLStructLongComparator());
		assertEquals("[9,/a[1],3,2, 10,/x[1],0,9, 10,/long[1],0,9, 10,/a[1],0,5]", foll.toString());

		// XPaths of equal length: each order gives the opposite answer
		assertEquals(-1, new FOLStructComparator().compare(new FOLStruct("1", "/a[1]", 0, 1), new FOLStruct("1", "/b[1]", 0, 1)));
		assertEquals(1, new FOLStructComparator().compare(new FOLStruct("1", "/b[1]", 0, 1), new FOLStruct("1", "/a[1]", 0, 1)));
		assertEquals(-1, new FOLStructLongComparator().compare(new FOLStructLong("1", "/a[1]", 0, 1), new FOLStructLong("1", "/b[1]", 0, 1)));
		assertEquals(1, new FOLStructLongComparator().compare(new FOLStructLong("1", "/b[1]", 0, 1), new FOLStructLong("1", "/a[1]", 0, 1)));
	}

	@Test
	public void fileStructKeepsLowestRanks() {
		FileStruct a = new FileStruct(9, 5, 2);
		FileStruct b = new FileStruct(3, 5, 2);
		FileStruct c = new FileStruct(1, 5, 4);
		c.Add(10, 5, 1, 1);
		c.Add(2, 3, 7, 7);
		// Both ranks stay at 1 after ranks of 7 are added, so the lowest value is kept.
		assertEquals(1, c.getHighestElementRank());
		assertEquals(1, c.getHighestFileRank());
		List<FileStruct> files = Arrays.asList(a, b, c);
		Collections.sort(files, new FileStructComparator());
		// a and b differ only in their first argument, and b with 3 sorts before a with 9.
		assertEquals(Arrays.asList(c, b, a), files);
		c.sortOLList();
		// The list is ordered by offset, 2 before 10.
		assertEquals("[2,3, 10,5]", c.getOLList().toString());
	}

	@Test
	public void equalObjectsHashAlike() {
		assertEquals(new OLStruct(1, 2), new OLStruct(1, 2));
		assertEquals(new OLStruct(1, 2).hashCode(), new OLStruct(1, 2).hashCode());
		assertNotEquals(new OLStruct(1, 2), new OLStruct(1, 3));
		assertEquals(new OLStructLong(1, 2).hashCode(), new OLStructLong(1, 2).hashCode());

		FOLStruct f = new FOLStruct(new String("1"), "/a[1]", 1, 2);
		FOLStruct g = new FOLStruct(new String("1"), "/b[1]", 1, 2);
		// f and g differ only in xpath yet are equal, and the new String copies make the file name
		// compare by content.
		assertEquals(f, g);
		assertEquals(f.hashCode(), g.hashCode());
		assertNotEquals(f, new FOLStruct("2", "/a[1]", 1, 2));
		assertEquals(new FOLStructLong("1", "/a[1]", 1, 2).hashCode(), new FOLStructLong("1", "/b[1]", 1, 2).hashCode());

		FileStruct s = new FileStruct(1, 2, 3);
		FileStruct t = new FileStruct(1, 2, 3);
		t.setOLList(s.getOLList());
		// They are equal when built alike and sharing one offset list.
		assertEquals(s, t);
		assertEquals(s.hashCode(), t.hashCode());
	}
}
