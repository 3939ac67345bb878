/*
 * Tests the file, path, stream and classpath helpers, with a fresh temporary folder for each test.
 * The first test chains its steps, so each one relies on the tree left by the earlier ones: files
 * are created, copied, moved, renamed and listed, and the copy is then deleted. The other tests
 * check string conversions of paths and wildcards, web paths resolved from an application root
 * stored in AppContext, and stream helpers that read in small chunks.
 */
package com.ibm.jar.core.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jar.core.common.AppContext;
import com.ibm.jar.core.common.AppException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 文件与路径：创建、拷贝、移动、重命名、删除、按通配符列出文件；路径标准化；流的读写；类文件路径；Web 路径。
 */
public class FilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsCopiesMovesListsAndDeletes() throws Exception {
		String root = tmp.getRoot().getPath();
		// createFile also makes the missing parent directories, src and sub here.
		File f = FileUtils.createFile(root + "/src/sub/a.txt");
		assertTrue(f.isFile());
		FileUtils.createFile(root + "/src/b.log");
		assertEquals("txt", FileUtils.getExtension(f));

		// Copying a directory into a new target puts the source directory itself inside it, hence
		// copy/src/sub/a.txt.
		FileUtils.copy(root + "/src", root + "/copy");
		assertTrue(FileUtils.isFile2(root + "/copy/src/sub/a.txt"));
		// With a directory as the target, move keeps the file name.
		FileUtils.move(root + "/copy/src/b.log", root + "/moved");
		assertTrue(FileUtils.isFile2(root + "/moved/b.log"));
		assertFalse(FileUtils.exists2(root + "/copy/src/b.log"));
		assertEquals(new File(root + "/moved/c.log"), FileUtils.rename(root + "/moved/b.log", root + "/moved/c.log"));
		assertTrue(FileUtils.exists2(root + "/moved/c.log"));

		// a failed copy is reported and the source is kept
		FileUtils.createDir(root + "/busy/a.txt");
		try {
			// busy already holds a directory named a.txt, so the file can't be written there.
			FileUtils.move(root + "/src/sub/a.txt", root + "/busy");
			fail("target is a directory");
		} catch (AppException expected) {
		}
		assertTrue(f.isFile());
		try {
			// Copying c.log into its own directory would write the file onto itself, so it must be
			// refused.
			FileUtils.copy(root + "/moved/c.log", root + "/moved");
			fail("source and target are the same file");
		} catch (AppException expected) {
		}

		List list = new ArrayList();
		// The return value is the number of paths added. With the flags true and false, the one
		// match is a.txt inside sub, given as an absolute path.
		assertEquals(1, FileUtils.listPaths(list, root + "/src", "*.TXT", true, false));
		assertEquals(f.getAbsolutePath(), list.get(0));
		list.clear();
		FileUtils.listPaths(list, root + "/src", "*.TXT", false, false);
		assertTrue(list.isEmpty());
		FileUtils.listPaths(list, root + "/src", "*", false, true);
		// With the last flag set, the start directory itself is listed as passed in, alongside the
		// absolute paths of the files.
		assertTrue(list.contains(root + "/src"));
		assertTrue(list.contains(new File(root, "src/b.log").getAbsolutePath()));

		assertTrue(FileUtils.deletePath(root + "/copy"));
		assertFalse(FileUtils.isDirectory2(root + "/copy"));

		// a bare file name lands in the working directory
		File bare = FileUtils.createFile("FilesTest.tmp");
		// The file lies outside the temporary folder, so finally removes it even when an assertion
		// fails.
		try {
			assertTrue(bare.isFile());
			assertTrue(FileUtils.copy("FilesTest.tmp", root + "/bare").isFile());
		} finally {
			bare.delete();
		}
	}

	@Test
	public void pathsAndWildcards() throws Exception {
		// Backslashes become slashes and the trailing slash is dropped.
		assertEquals("/a/b/c", PathUtils.normalizePath("/a\\b/c/"));
		// With no drive letter present, only the leading slash is removed.
		assertEquals("a/b", PathUtils.stripDrive("/a/b"));
		// The third argument turns on case-insensitive matching. A pattern must cover the whole
		// name, so the cases with text before rep or with the parts in reverse order fail.
		assertTrue(WildcardUtils.matchesWildcard("Report.TXT", "rep*.txt", true));
		assertFalse(WildcardUtils.matchesWildcard("Report.TXT", "rep*.txt", false));
		assertTrue(WildcardUtils.isWildcardAll("*.*"));
		// The name must end with the text after the star: a.txt.txt matches *.txt, but a.txt.bak
		// does not.
		assertTrue(WildcardUtils.matchesWildcard("a.txt.txt", "*.txt", false));
		assertFalse(WildcardUtils.matchesWildcard("a.txt.bak", "*.txt", false));
		assertFalse(WildcardUtils.matchesWildcard("my report.txt", "rep*.txt", true));
		assertFalse(WildcardUtils.matchesWildcard("txt.rep", "rep*.txt", true));
		// A pattern without a star must equal the whole name.
		assertFalse(WildcardUtils.matchesWildcard("abcabc", "abc", false));

		// AppContext attributes are static, so this root stays set for later tests in the same
		// JVM.
		AppContext.setAttribute("APP_REAL_PATH", "/srv/app");
		// Backslashes in the relative path are converted before it is joined to the root, and null
		// gives the root alone.
		assertEquals("/srv/app/WEB-INF/web.xml", WebPathUtils.getWebPath("\\WEB-INF\\web.xml"));
		assertEquals("/srv/app", WebPathUtils.getWebPath(null));

		String cls = ClassPathUtils.getPathFromClass(FilesTest.class);
		assertTrue(cls, cls.endsWith("/com/ibm/jar/core/common/util/FilesTest.class"));
		// A class loaded from a jar reports the path of the jar file.
		assertTrue(ClassPathUtils.getPathFromClass(Test.class).endsWith(".jar"));
		// The sibling path is resolved from the class file's directory, so ../ climbs from util to
		// common.
		assertEquals(new File(cls).getParentFile().getParent() + "/x.xml", ClassPathUtils.getSiblingPath("../x.xml", FilesTest.class));
	}

	@Test
	public void streamsKeepMultiByteText() throws Exception {
		// The round trip must keep all 2000 multi-byte characters intact, including any that fall
		// across a chunk boundary.
		String text = String.join("", Collections.nCopies(2000, "中"));
		assertEquals(text, StreamUtils.readString(StreamUtils.toStream(text)));

		byte[] bytes = "abc".getBytes();
		// A chunk size of 2 is smaller than the three bytes, so more than one read is needed, and
		// array() must hold exactly the bytes read.
		assertArrayEquals(bytes, StreamUtils.readBytes(new ByteArrayInputStream(bytes), 2).array());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtils.copyStream(new ByteArrayInputStream(bytes), 2, out);
		assertArrayEquals(bytes, out.toByteArray());

		// a stream joined from two parts: available() and each read see only the first part
		assertArrayEquals(bytes, StreamUtils.readBytes(new SequenceInputStream(new ByteArrayInputStream("a".getBytes()), new ByteArrayInputStream("bc".getBytes())), 2).array());
		out.reset();
		StreamUtils.copyStream(new SequenceInputStream(new ByteArrayInputStream("a".getBytes()), new ByteArrayInputStream("bc".getBytes())), 2, out);
		assertArrayEquals(bytes, out.toByteArray());
	}
}
