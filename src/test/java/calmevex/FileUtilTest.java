/*
 * Walks one tree through FileUtil's mirror, copy, move and delete helpers in turn, with each step
 * checking the folders and file contents that the previous one left.
 */
package calmevex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mirrorCopyMoveDelete() throws Exception {
		File root = tmp.getRoot();
		File src = new File(root, "src");
		new File(src, "Sub").mkdirs();
		Files.write(new File(src, "Sub/y.txt").toPath(), "yo".getBytes());

		File copy = new File(root, "copy");
		FileUtil.CreateMirrorDirsNotExists(src.getPath(), copy.getPath());
		assertTrue(new File(copy, "Sub").isDirectory());
		// Mirroring creates only folders, no files.
		assertFalse(new File(copy, "Sub/y.txt").exists());

		FileUtil.CopyRecursive(src.getPath(), copy.getPath());
		assertEquals("yo", new String(Files.readAllBytes(new File(copy, "Sub/y.txt").toPath())));
		// Copying keeps the source.
		assertTrue(new File(src, "Sub/y.txt").exists());

		File moved = new File(root, "moved");
		FileUtil.CreateMirrorDirsNotExists(copy.getPath(), moved.getPath());
		// The target folders are mirrored first, then the move empties and removes copy.
		FileUtil.MoveRecursive(copy.getPath(), moved.getPath());
		assertEquals("yo", new String(Files.readAllBytes(new File(moved, "Sub/y.txt").toPath())));
		assertFalse(copy.exists());

		// a rename that fails, here onto a folder that is not empty, keeps the source
		File keep = new File(root, "Keep.txt");
		Files.write(keep.toPath(), "k".getBytes());
		FileUtil.MoveRecursive(keep.getPath(), moved.getPath());
		assertTrue(keep.exists());

		// Deletes the whole tree, files included.
		FileUtil.DeleteRecursive(moved.getPath());
		assertFalse(moved.exists());

		// The last path part is taken as a file name, so only its parent folders are made.
		FileUtil.CreateDirsNotExists(new File(root, "a/b/c.txt").getPath());
		assertTrue(new File(root, "a/b").isDirectory());
		assertFalse(new File(root, "a/b/c.txt").exists());
	}
}
