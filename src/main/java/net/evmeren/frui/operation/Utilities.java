/*
 * Holds static helpers shared by the operations: pattern replacement wrappers, the class-name text
 * used in toString, property checks and format lookups, encoding detection and naming of temporary
 * directories.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.Environment;
import net.evmeren.frui.IllegalOperationException;
import net.evmeren.frui.Messages;
import net.evmeren.frui.io.EncodingType;
import net.evmeren.frui.io.EncodingTypeDetection;
import net.evmeren.frui.text.Pattern;
import net.evmeren.frui.text.PatternFactory;

/**
 * The utility class for operations.
 * 
 */
final class Utilities {

	private Utilities() {
	}

	/**
	 * Builds a new Pattern on every call, so the slash-form test in PatternFactory decides whether
	 * regexp is a regex or a literal string.
	 */
	static String replaceAll(String regexp, String source, String replaceString) {
		return PatternFactory.create(regexp).replaceAll(source, replaceString);
	}

	static String replaceAll(Pattern p, String source, String replaceString) {
		return p.replaceAll(source, replaceString);
	}

	static String getSimpleClassName(Class cls) {
		String name = cls.getName();
		int index = name.lastIndexOf('.');
		// For example, "net.evmeren.frui.operation.Replace" gives "Replace". A name with no package
		// is returned unchanged.
		return index >= 0 ? name.substring(index + 1) : name;
	}

	static void checkModifiable() {
		// A false "modify" property makes any constructor that calls this throw before it
		// finishes.
		if (!Environment.getBooleanProperty("modify")) { //$NON-NLS-1$
			throw new IllegalOperationException(IllegalOperationException.PROPERTY,
					Messages.getString("error.unable.modify")); //$NON-NLS-1$
		}
	}

	static String getFileSizeFormatString() {
		return Environment.getProperty("format.filesize"); //$NON-NLS-1$
	}

	static String getDateFormatString() {
		String format = Environment.getProperty("format.date"); //$NON-NLS-1$
		// An empty property falls back to the built-in date pattern.
		return format.length() > 0 ? format : "yyyy/MM/dd HH:mm:ss"; //$NON-NLS-1$
	}

	static EncodingType detectEncoding(File file) throws IOException {
		return EncodingTypeDetection.getInstance().detect(file);
	}

	/**
	 * Counter shared by every call, so two directories named within the same millisecond still get
	 * distinct names.
	 */
	private static int number = 0;

	/**
	 * Only builds a File of the form <millis>_<counter> under "Frui" in the system temp directory;
	 * nothing is created on disk here.
	 */
	static File createTemporaryDirectory() {
		File parent = new File(System.getProperty("java.io.tmpdir"), "Frui"); //$NON-NLS-1$ //$NON-NLS-2$
		StringBuffer sb = new StringBuffer();
		sb.append(System.currentTimeMillis());
		sb.append('_');
		sb.append(++number);
		return new File(parent, sb.toString());
	}

}
