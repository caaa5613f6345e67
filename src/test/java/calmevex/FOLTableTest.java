/*
 * Drives FOLTable directly, pointing its data_out at memory so the written table can be read as a
 * string, and checks offsets, the return value and per-file tag counts.
 */
package calmevex;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FOLTableTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void commentsAddNoOffsetButCdataDoes() throws Exception {
		File xml = tmp.newFile("5.xml");
		Files.write(xml.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE a>\n<!-- top -->"
				+ "<a>ab<![CDATA[c]]><!-- c --><?pi x?><b>de</b><b>f</b><!-- end --></a>").getBytes());
		FOLTable table = new FOLTable("t", "text", 0, false, "text");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		table.data_out = new DataOutputStream(bytes);
		// The declaration, doctype, comments and processing instruction add nothing, but CDATA
		// text does: ab plus c puts the first b at 3, and the returned 6 equals the root's length.
		assertEquals(6, table.AddFile(xml.getPath()));
		assertEquals("5,/a[1]/b[1],3,2\n5,/a[1]/b[2],5,1\n5,/a[1],0,6\n", bytes.toString());

		HashMap tags = table.collectTags(xml.getPath());
		assertEquals(2, tags.size());
		// The counts are occurrences within this one file.
		assertEquals(1, tags.get("a"));
		assertEquals(2, tags.get("b"));
	}

	@Test
	public void unreadableFilesGiveMinusOne() throws Exception {
		File bad = tmp.newFile("6.xml");
		Files.write(bad.toPath(), "<a><b></a>".getBytes());
		FOLTable table = new FOLTable("t", "text", 0, false, "text");
		table.data_out = new DataOutputStream(new ByteArrayOutputStream());
		assertEquals(-1, table.AddFile(bad.getPath()));
		// Malformed XML and a missing file both give -1.
		assertEquals(-1, table.AddFile(new File(tmp.getRoot(), "none.xml").getPath()));
	}
}
