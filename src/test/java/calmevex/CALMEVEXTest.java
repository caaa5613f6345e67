/*
 * Runs the program end to end: each test writes XML into a temporary folder, starts a separate
 * Java process there with chosen arguments, and checks its exit code, console output and the table
 * or tag file it wrote. Tables are sorted when files in a folder tree have no fixed order.
 */
package calmevex;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program as a user would, in a temporary working folder that holds D:/tmp for the tag file.
 */
public class CALMEVEXTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Console output of the latest run, stderr included.
	 */
	String output;

	@Before
	public void makeTagFolder() {
		new File(tmp.getRoot(), "D:/tmp").mkdirs();
	}

	int run(String... args) throws Exception {
		// Uses the same JVM binary, with the class path of the folder or jar holding CALMEVEX.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				new File(CALMEVEX.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(), "calmevex.CALMEVEX"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe.
		output = new String(p.getInputStream().readAllBytes());
		return p.waitFor();
	}

	void write(String name, String xml) throws IOException {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), xml.getBytes());
	}

	List<String> lines(String name, boolean sorted) throws IOException {
		List<String> l = Files.readAllLines(new File(tmp.getRoot(), name).toPath());
		if (sorted) Collections.sort(l);
		return l;
	}

	@Test
	public void textTableOfFolderTree() throws Exception {
		char[] fifty = new char[50];
		Arrays.fill(fifty, 'x');
		write("in/10.xml", "<doc><name>N</name><p>" + new String(fifty) + "</p><q>short</q></doc>");
		write("in/sub/20.XML", "<r><name>M</name></r>");
		write("in/sub/30.txt", "<r><name>M</name></r>");
		assertEquals(0, run("in", "out/t.txt"));
		// 20.XML counts despite its upper-case extension and 30.txt is skipped; doc's 56 is 1 + 50
		// + 5, and name appears at length 1 while q, at 5 bytes, does not.
		assertEquals(Arrays.asList("10,/doc[1],0,56", "10,/doc[1]/name[1],0,1", "10,/doc[1]/p[1],1,50", "20,/r[1]/name[1],0,1"),
				lines("out/t.txt", true));
		assertTrue(output, output.contains("Converted 2 files"));
	}

	@Test
	public void minbytesIsTheThreshold() throws Exception {
		write("in/1.xml", "<a><b>abcd</b><c>abcde</c></a>");
		assertEquals(0, run("-minbytes=5", "in", "t.txt"));
		// b, at 4 bytes, is dropped and c, at exactly 5, is kept; the child's line comes before
		// its parent's.
		assertEquals(Arrays.asList("1,/a[1]/c[1],4,5", "1,/a[1],0,9"), lines("t.txt", false));
	}

	@Test
	public void binaryTableKeys() throws Exception {
		write("in/7.xml", "<a>abc<b>de</b></a>");
		assertEquals(0, run("-type=binary", "-minbytes=0", "in", "t.bin"));
		File table = new File(tmp.getRoot(), "t.bin");
		// Two 16-byte records, each a key, an offset and a length; the text abc gets no record.
		assertEquals(32, table.length());
		try (DataInputStream in = new DataInputStream(new FileInputStream(table))) {
			assertEquals(Global.GetHashKey("7", "/a[1]/b[1]"), in.readLong());
			assertEquals(3, in.readInt());
			assertEquals(2, in.readInt());
			assertEquals(Global.GetHashKey("7", "/a[1]"), in.readLong());
			assertEquals(0, in.readInt());
			assertEquals(5, in.readInt());
		}
	}

	@Test
	public void textoutAddsTextWithSpaces() throws Exception {
		write("in/1.xml", "<a>x\ty\n<b>d e</b></a>");
		assertEquals(0, run("-textout=true", "-minbytes=0", "in", "t.txt"));
		// x\ty\n is 4 characters, so b starts at 4; the tab and newline show as spaces.
		assertEquals(Arrays.asList("1,/a[1]/b[1],4,3,d e", "1,/a[1],0,7,x y d e"), lines("t.txt", false));
	}

	@Test
	public void savetextRecordsTextNodes() throws Exception {
		write("in/1.xml", "<a>abc<b>de</b></a>");
		assertEquals(0, run("-savetext=true", "-minbytes=0", "in", "t.txt"));
		// Text nodes get text()[n] steps and come before the element that holds them.
		assertEquals(Arrays.asList("1,/a[1]/text()[1],0,3", "1,/a[1]/b[1]/text()[1],3,2", "1,/a[1]/b[1],3,2", "1,/a[1],0,5"),
				lines("t.txt", false));
	}

	@Test
	public void tagFrequenciesOverAllFiles() throws Exception {
		write("in/1.xml", "<a><b/><b/></a>");
		write("in/2.xml", "<a><c/></a>");
		assertEquals(0, run("in", "t.txt"));
		// Each line is the tag, the files holding it and the total count: b twice in one file
		// gives b,1,2.
		assertEquals(Arrays.asList("a,2,2", "b,1,2", "c,1,1"), lines("D:/tmp/INEXWikiTags.txt", true));
	}

	@Test
	public void tableFoldersCreatedAndAppended() throws Exception {
		write("in/1.xml", "<a><name>n</name></a>");
		assertEquals(0, run("in", "out/deep/t.txt"));
		assertEquals(0, run("in", "out/deep/t.txt"));
		// The second run appends, so the line appears twice.
		assertEquals(Arrays.asList("1,/a[1]/name[1],0,1", "1,/a[1]/name[1],0,1"), lines("out/deep/t.txt", false));
	}

	@Test
	public void argumentErrorsEndTheProgram() throws Exception {
		write("in/1.xml", "<a/>");
		// The first entry is the expected text and the rest are the arguments; zero and seven
		// arguments both give usage.
		String[][] cases = {
			{ "Usage:" },
			{ "Usage:", "1", "2", "3", "4", "5", "6", "7" },
			{ "Incorrect table type", "-type=xml", "in", "t" },
			{ "Unable to output text", "-type=binary", "-textout=true", "in", "t" },
			{ "Unable to output text", "-textout=true", "-type=binary", "in", "t" },
			{ "Unknown paramter \"colour\"", "-colour=red", "in", "t" },
			{ "Unknown paramter \"verbose\"", "-verbose", "in", "t" },
			{ "does not exist", "missing", "t" },
		};
		for (String[] c : cases) {
			assertNotEquals(0, run(Arrays.copyOfRange(c, 1, c.length)));
			assertTrue(output, output.contains(c[0]));
		}
		// No failing run leaves a table file.
		assertFalse(new File(tmp.getRoot(), "t").exists());
	}
}
