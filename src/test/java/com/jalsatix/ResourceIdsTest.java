/*
 * Reads the R.java that aapt generated under target/aapt/gen. For each int constant in every
 * nested class, it compares the hex value with the same field of com.jalsatix.R, loaded by
 * reflection.
 */
package com.jalsatix;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResourceIdsTest {

	/** public.xml: every resource aapt packs has the id that com.jalsatix.R, the R the code uses, gives it. */
	@Test
	public void packedIdsMatchTheCodesR() throws Exception {
		String generated = new String(Files.readAllBytes(Paths.get("target/aapt/gen/R.java")), StandardCharsets.UTF_8);
		// Each class body is taken up to a closing brace indented four spaces, so this depends on
		// the generated file's layout.
		Matcher type = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(generated);
		int checked = 0;
		while (type.find()) {
			Matcher id = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (id.find()) {
				int expected = Class.forName("com.jalsatix.R$" + type.group(1)).getField(id.group(1)).getInt(null);
				assertEquals(type.group(1) + "." + id.group(1), expected, Integer.decode(id.group(2)).intValue());
				checked++;
			}
		}
		// Makes sure the patterns matched at all; with zero matches the loop would pass silently.
		assertTrue(checked > 200);
	}
}
