/*
 * Checks that Config finds configuration.properties inside a jar. The test builds a jar holding
 * only that entry and a loader that searches the jar, then the compiled classes, with the platform
 * loader as parent. Config is loaded afresh in that loader, so its resource lookup meets the jar
 * first.
 */
package com.belradex.app.runner.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The app as a packaged archive: its settings file inside a jar, ahead of the classes. */
	@Test
	public void readsSettingsFromAPackagedArchive() throws Exception {
		File jar = tmp.newFile("app.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("com/belradex/app/runner/config/configuration.properties"));
			out.write("weather.url=http://localhost:1/xml.php\n".getBytes("UTF-8"));
		}
		URL classes = Config.class.getProtectionDomain().getCodeSource().getLocation();
		// The jar comes first in this array, so its properties file is found before any copy among
		// the classes.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), classes },
				ClassLoader.getPlatformClassLoader())) {
			Class<?> config = loader.loadClass(Config.class.getName());
			// Reflection is needed because this Config class comes from the new loader, not the
			// test's own.
			assertEquals("http://localhost:1/xml.php", config.getMethod("getString", String.class).invoke(null, "weather.url"));
		}
	}
}
