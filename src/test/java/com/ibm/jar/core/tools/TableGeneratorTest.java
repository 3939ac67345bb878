/*
 * Runs TableGenerator's main, configured by the test tm.xml, and compares the T_user.java it
 * writes with the kept copy under src/test, both decoded as UTF-8.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertEquals;

import com.ibm.jar.core.database.TestDb;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * TableGenerator按测试用的tm.xml连接H2，为t_user生成类；
 * 生成的类与保留的测试数据 com/example/beans/T_user.java 相同
 */
public class TableGeneratorTest {

	@Test
	public void writesTheTableClass() throws Exception {
		// Opened only so that the database main connects to exists; the returned connection is not
		// used.
		TestDb.open("tm");
		File dir = new File("target/generated-test-beans");
		dir.mkdirs();
		// Deleting any earlier output first means a stale file cannot make the test pass if main
		// writes nothing.
		new File(dir, "T_user.java").delete();
		TableGenerator.main(new String[0]);
		String written = new String(Files.readAllBytes(new File(dir, "T_user.java").toPath()), "UTF-8");
		String kept = new String(Files.readAllBytes(new File("src/test/java/com/example/beans/T_user.java").toPath()), "UTF-8");
		assertEquals(kept, written);
	}
}
