/*
 * Round-trips one setting through storage: the singleton stores it, and a separate Config reads it
 * back. A key that was never set reads as null.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.io.File;

public class ConfigTest {

	@After
	public void removeFile() {
		new File("config.ini").delete();
	}

	@Test
	public void storedConfigReadsBack() {
		Config config = Config.getConfigInstance();
		config.setConfig("idioma", "es");
		assertTrue(config.storeConfig());
		// A new Config rather than the singleton, so the value can only come from what readConfig
		// loads.
		Config read = new Config();
		assertTrue(read.readConfig());
		assertEquals("es", read.getConfig("idioma"));
		assertNull(read.getConfig("nunca"));
	}
}
