// Stand-in for the maker's com.dorvotra.hygeia.framework.CodetableMapping, which cannot be had:
// a code table is read from the classpath resource codetable/<codeType>.properties
// (UTF-8, one code=display a line), kept in file order; no such table gives an empty map.
package com.dorvotra.hygeia.framework;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CodetableMapping {
	public static Map get(String codeType) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		InputStream in = CodetableMapping.class.getClassLoader().getResourceAsStream("codetable/" + codeType + ".properties");
		if (in == null) {
			return map;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int nPos = line.indexOf('=');
				if (nPos > 0) {
					map.put(line.substring(0, nPos).trim(), line.substring(nPos + 1).trim());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return map;
	}
}
