/*
 * Checks game_tool's archive and install helpers on small zips built in memory. unzip writes each
 * entry and stops with an IOException at the first name that leaves the target folder, keeping
 * what it already wrote. unzip2 skips such names, names without a dot and files already present,
 * and carries on with the rest. installGame and FileResCopy run against the application's own
 * data.
 */
package game.util;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class game_toolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A zip of name, content pairs. */
	static ByteArrayInputStream zip(String... entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < entries.length; i += 2) {
			out.putNextEntry(new ZipEntry(entries[i]));
			out.write(entries[i + 1].getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void unzipWritesEntriesAndFoldersAndStopsAtAnEscape() throws Exception {
		File dest = tmp.newFolder("out");
		// deep/er/ has no entry of its own, so unzip creates the missing parent folders for b.
		game_tool.unzip(zip("a.txt", "A", "deep/", "", "deep/er/b", "B"), dest);
		assertEquals("A", read(new File(dest, "a.txt")));
		assertTrue(new File(dest, "deep").isDirectory());
		assertEquals("B", read(new File(dest, "deep/er/b")));
		try {
			// Entries are taken in order: c.txt is written before ../evil.txt throws, and d.txt is
			// never reached.
			game_tool.unzip(zip("c.txt", "C", "../evil.txt", "E", "d.txt", "D"), dest);
			fail("escape expected");
		} catch (IOException expected) {
		}
		assertTrue(new File(dest, "c.txt").exists());
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		assertFalse(new File(dest, "d.txt").exists());
	}

	@Test
	public void unzip2WritesDottedNewNamesAndSkipsBadEntries() throws Exception {
		File dest = tmp.newFolder("out");
		FileOutputStream old = new FileOutputStream(new File(dest, "kept.dat"));
		old.write('K');
		old.close();
		game_tool.unzip2(zip("noext", "N", "kept.dat", "new", "../bad.txt", "X", "sub/ok.txt", "OK"), dest);
		assertFalse(new File(dest, "noext").exists());
		assertEquals("K", read(new File(dest, "kept.dat")));
		assertFalse(new File(tmp.getRoot(), "bad.txt").exists());
		assertEquals("OK", read(new File(dest, "sub/ok.txt")));
	}

	@Test
	public void installGameUnpacksTheDataAndFileResCopyCopiesOnce() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File dest = tmp.newFolder("game");
		game_tool.installGame(ctx, dest);
		assertTrue(new File(dest, "ver0110.dat").exists());

		// FileResCopy writes to this fixed path. Deleting it first makes the first call copy, and
		// the second call leaves the M written in between, so an existing file is not replaced.
		File copy = new File("/data/data/com.pelrotro/files/ttest.asp");
		copy.delete();
		game_tool.FileResCopy(ctx);
		assertEquals("ttest\n", read(copy));
		FileOutputStream mine = new FileOutputStream(copy);
		mine.write('M');
		mine.close();
		game_tool.FileResCopy(ctx);
		assertEquals("M", read(copy));
	}
}
