/*
 * Covers the string, template, MIME, type-check, reflection and id helpers; each test calls static
 * methods and compares exact results. The charset tests use a String whose chars each carry one
 * byte as a byte container, converting to and from it. The nested Bean gives the reflection
 * helpers a simple readable and writable property.
 */
package com.ibm.jar.core.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jar.core.common.AppException;
import com.ibm.jar.core.common.NamedValues;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * 字符串与类型：StringUtil2（含字符集转换）、模板填充、MIME 类型、类型判断、反射、唯一编号。
 */
public class TextTest {

	/**
	 * Public, static and with an implicit no-argument constructor, so ReflectUtil can create it
	 * from its name.
	 */
	public static class Bean {
		private String name;

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	@Test
	public void stringUtil2() throws Exception {
		// Empty middle parts survive, but the trailing empty part after the last ; is dropped.
		assertArrayEquals(new String[] { "a", "", "b" }, StringUtil2.split("a;;b;", ";"));
		// The search text is literal rather than a regular expression, so a single backslash
		// matches.
		assertEquals("a/b/c", StringUtil2.replaceAll("a\\b\\c", "\\", "/"));
		assertEquals("x-b-a", StringUtil2.replaceFirst("a-b-a", "a", "x"));
		// Surrounding spaces are tolerated.
		assertTrue(StringUtil2.isInteger(" 12 "));
		assertFalse(StringUtil2.isInteger("1.5"));
		assertEquals(2, StringUtil2.countChar("a,b,c", ','));
		assertEquals("abab", StringUtil2.repeat("ab", 2));
		// Index 1 is the second character, and only that character changes case.
		assertEquals("aBc", StringUtil2.capitalizeAt("abc", 1));
		assertEquals("Abc", StringUtil2.lowerCaseAt("ABc", 1));

		// Each encoded byte becomes one char, so two characters give four chars. An unknown
		// charset returns the input unchanged.
		String gbk = StringUtil2.convertToCharsetBytes("中文", "GBK");
		assertEquals("\u00d6\u00d0\u00ce\u00c4", gbk);
		assertEquals("中文", StringUtil2.convertFromCharset(gbk, "GBK"));
		assertEquals("中文", StringUtil2.convertToCharsetBytes("中文", "no-such-charset"));
		// Chars that don't decode as UTF-8 come back as they went in.
		assertEquals("\u00d6\u00d0", StringUtil2.convertFromCharset("\u00d6\u00d0", "UTF-8"));

		String b64 = StringUtil2.base64Encode("中文", "GBK");
		assertEquals("1tDOxA==", b64);
		// The encoded text must decode back to the original when given the same GBK charset.
		assertEquals("中文", StringUtil2.base64Decode(b64, "ISO-8859-1", "GBK"));
	}

	/**
	 * The timeout stops the test if the replacement loops, which would happen if the inserted
	 * quotes were searched again. An empty search text leaves the input unchanged.
	 */
	@Test(timeout = 5000)
	public void replaceAllDoesNotSearchTheTextPutIn() {
		assertEquals("it''s", StringUtil2.replaceAll("it's", "'", "''"));
		assertEquals("ab", StringUtil2.replaceAll("ab", "", "x"));
		assertEquals("a b c", StringUtil2.replaceAll("a  b   c", "  ", " "));
	}

	@Test
	public void templatesAndMimeTypes() {
		NamedValues values = new NamedValues();
		values.put("name", "张三");
		values.put("count", Integer.valueOf(3));
		values.put("first", Arrays.asList("x", "y"));
		values.put("pick", new String[] { "p", "q" });
		values.put("raw", "bytes".getBytes());
		// A list or an array contributes its first element, bytes are shown as text, a number is
		// shown as its digits, and a name with no value becomes empty.
		assertEquals("张三: 3 x p bytes []",
				TemplateUtil.fillTemplate("{name}: {count} {first} {pick} {raw} [{none}]", values));
		// With an empty value set the placeholder is kept, whereas {none} above is emptied when
		// other values exist.
		assertEquals("{name}", TemplateUtil.fillTemplate("{name}", new NamedValues()));
		// A closing brace with no opening brace is copied as plain text.
		assertEquals("a} 张三", TemplateUtil.fillTemplate("a} {name}", values));

		assertEquals("text/html;charset=GB2312", MimeTypes.htmlContentType("GB2312"));
		// A blank charset adds no charset parameter.
		assertEquals("application/pdf", MimeTypes.pdfContentType(" "));
	}

	@Test
	public void typeChecksAndReflection() throws Exception {
		assertTrue(TypeChecks.isPrimitiveInt(int.class));
		// isInteger refers to the wrapper class, so the primitive int doesn't count.
		assertFalse(TypeChecks.isInteger(int.class));
		assertTrue(TypeChecks.isByteArray(byte[].class));
		assertFalse(TypeChecks.isString(null));

		Map props = new HashMap();
		props.put("name", "bob");
		// The class is created by name, and each map entry is set as a property.
		Bean bean = (Bean) ReflectUtil.setPropertiesByClass(props, Bean.class.getName());
		assertEquals("bob", bean.getName());
		assertEquals("bob", ReflectUtil.getProperty("name", bean));
		props.put("name", null);
		// A null map value is set rather than skipped.
		assertNull(((Bean) ReflectUtil.setProperties(props, bean)).getName());
		Map time = new HashMap();
		time.put("time", Long.valueOf(5));
		// Any class with a matching setter works, here Date through its time property.
		assertEquals(5L, ((Date) ReflectUtil.setPropertiesByClass(time, Date.class.getName())).getTime());
		// An unknown method name gives null rather than an exception.
		assertNull(ReflectUtil.invokeMethod(Bean.class.getName(), "missing", null, bean, null));
		assertArrayEquals(new String[] { "name" }, ReflectUtil.getFieldNames(bean));
		// getFieldValue reads a static field, with the class passed as the target.
		assertEquals(Integer.valueOf(Integer.MAX_VALUE), ReflectUtil.getFieldValue(Integer.class, "MAX_VALUE"));
		assertEquals("ab", ReflectUtil.createInstanceWith("java.lang.StringBuilder",
				new Class[] { String.class }, new Object[] { "ab" }).toString());
		try {
			// An unknown class name is reported as AppException.
			ReflectUtil.loadClass("no.such.Clazz");
			fail("class not found");
		} catch (AppException expected) {
		}
	}

	@Test
	public void uniqueIds() {
		String id = UniqueIdGenerator.generateId(16, UniqueIdGenerator.HEX_RADIX);
		assertTrue(id, id.matches("[0-9A-F]{16}"));
		assertNotEquals(id, UniqueIdGenerator.generateId(16, UniqueIdGenerator.HEX_RADIX));
		// With -1 the whole seeded value is returned. A length of 8 gives its first 8 characters
		// in upper case, and a length two more than the full one pads with two zeros on the right.
		String raw = UniqueIdGenerator.formatSeededId(42L, -1, 16).toUpperCase();
		assertEquals(raw.substring(0, 8), UniqueIdGenerator.formatSeededId(42L, 8, 16));
		assertEquals(raw + "00", UniqueIdGenerator.formatSeededId(42L, raw.length() + 2, 16));
	}
}
