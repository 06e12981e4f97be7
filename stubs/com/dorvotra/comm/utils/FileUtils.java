// Stand-in for the maker's com.dorvotra.comm.utils.FileUtils, which cannot be had:
// only the two members PowerMarker.addPrintInfo2Html calls, reading and writing a whole text file.
package com.dorvotra.comm.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtils {
	public static String readFile2String(String path, String encoding) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), encoding);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void writeString2File(String path, String text, String encoding) {
		try {
			Files.write(Paths.get(path), text.getBytes(encoding));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
