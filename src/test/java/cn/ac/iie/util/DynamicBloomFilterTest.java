/*
 * JUnit tests: one runs TestMain on two small input files, checks its printed error rate and that
 * the saved bloomData file reloads containing key a; the other checks overflow into a second
 * filter.
 */
package cn.ac.iie.util;

import static org.junit.Assert.*;
import java.io.*;
import java.nio.file.*;
import org.junit.Test;
import testClass.TestMain;

public class DynamicBloomFilterTest {
	@Test
	public void testMain() throws Exception {
		Files.write(Paths.get("2013031803"), "a".getBytes());
		Files.write(Paths.get("2013031903"), "a\nb".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		TestMain.main(null);
		assertTrue(out.toString().contains("Error Rate:0/1(0.0)"));
		assertTrue(new DynamicBloomFilter("bloomData").contains("a".getBytes()));
	}

	@Test
	public void fullFilterStartsAnother() {
		DynamicBloomFilter dbf = new DynamicBloomFilter();
		// CAPACITY + 1 keys, so the last one overflows the first filter.
		for (int i = 0; i <= DynamicBloomFilter.CAPACITY; i++) {
			dbf.add(("" + i).getBytes());
		}
		assertEquals(2, dbf.filters.size());
		assertTrue(dbf.contains("0".getBytes()));
	}
}
