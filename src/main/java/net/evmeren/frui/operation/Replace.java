/*
 * Rewrites, in place, the lines of a file that the inherited search reported as matching. operate
 * runs the parent search first and then reads the file's line list; only a non-empty list leads to
 * replace. replace copies the file into this instance's backup directory, streams it line by line
 * into a temporary file while replaceLines rewrites the listed lines, then copies the temporary
 * file over the original. replaceLines also swaps each list entry for its rewritten text, so later
 * users of fileInfo see the new lines.
 */
package net.evmeren.frui.operation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import net.evmeren.frui.Constants;
import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.IllegalOperationException;
import net.evmeren.frui.LineInfo;
import net.evmeren.frui.Messages;
import net.evmeren.frui.io.IOUtilities;
import net.evmeren.frui.io.LineReader;
import net.evmeren.frui.text.Pattern;
import net.evmeren.frui.text.PatternFactory;

/**
 * A class to perform replace operation of strings in files.
 * 
 */
public final class Replace extends Grep {

	private final String replaceString;
	/**
	 * Named once per instance but created only on the first backup, so an instance that never
	 * replaces leaves no directory behind.
	 */
	private final File backupDirectory;
	private final boolean isIgnoreCase;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param expression a regular expression
	 * @param replaceString a replacement string
	 */
	public Replace(String expression, String replaceString) {
		this(expression, replaceString, false);
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param expression a regular expression
	 * @param replaceString a replacement string
	 * @param isIgnoreCase whether ignore case or not
	 */
	public Replace(String expression, String replaceString, boolean isIgnoreCase) {
		super(expression, isIgnoreCase);
		// Both the "modify" and "replace" properties must be true; either check throws
		// IllegalOperationException before any field is set.
		Utilities.checkModifiable();
		if (!Environment.getBooleanProperty("replace")) { //$NON-NLS-1$
			throw new IllegalOperationException(IllegalOperationException.PROPERTY,
					Messages.getString("error.unable.modify")); //$NON-NLS-1$
		}
		this.replaceString = replaceString;
		backupDirectory = Utilities.createTemporaryDirectory();
		this.isIgnoreCase = isIgnoreCase;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean operate(FileInfo fileInfo) throws IOException {
		super.operate(fileInfo);
		List lineInfoList = fileInfo.getLineInfoList();
		if (!lineInfoList.isEmpty()) {
			replace(fileInfo);
		}
		// Lines found and not negated gives true != false, so true; no lines and negated gives
		// true != true... no: false != false is false, so the inverted result is isNegative !=
		// false, true for a negated search with no hits.
		return isNegative != !lineInfoList.isEmpty();
	}

	private void replace(FileInfo fileInfo) throws IOException {
		File file = fileInfo.getFile();
		// The backup is taken before the temporary file is written, so the original bytes are
		// preserved even if the rewrite fails.
		backupFile(file);
		File tempFile = File.createTempFile(Constants.TEMPORARY_PREFIX, Constants.TEMPORARY_SUFFIX);
		tempFile.deleteOnExit();
		// The detected encoding is used for both reading and writing so text round-trips in the
		// same charset; otherwise FileReader and FileWriter use the platform default.
		if (detectEncoding && fileInfo.getEncodingType().isDetected()) {
			String enc = fileInfo.getEncodingType().getName();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), enc));
			try {
				LineReader reader = new LineReader(new InputStreamReader(new FileInputStream(file), enc));
				try {
					replaceLines(fileInfo, reader, writer);
				} finally {
					reader.close();
				}
			} finally {
				// The nested finally blocks close both streams even when replaceLines throws, and
				// the writer is flushed by close before the copy below reads the temporary file.
				writer.close();
			}
		} else {
			BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
			try {
				LineReader reader = new LineReader(new FileReader(file));
				try {
					replaceLines(fileInfo, reader, writer);
				} finally {
					reader.close();
				}
			} finally {
				writer.close();
			}
		}
		// Reached only when rewriting finished without an exception, so a failed rewrite leaves
		// the original file untouched.
		IOUtilities.copy(tempFile, file, true);
	}

	private void backupFile(File file) throws IOException {
		if (!backupDirectory.exists()) {
			backupDirectory.mkdirs();
		}
		// Mirrors the file's path below the backup directory, so files with the same name in
		// different folders get separate backups.
		File backup = new File(backupDirectory, file.getPath());
		try {
			IOUtilities.copy(file, backup.getCanonicalFile());
		} catch (IOException e) {
			// Keeps the underlying failure as the cause while the message names the backup path
			// that could not be written.
			IOException ioe = new IOException("backup error (" + backup + ')');
			ioe.initCause(e);
			throw ioe;
		}
	}

	/**
	 * Assumes the line list is in ascending line-number order, since it is walked with a single
	 * forward index.
	 */
	private void replaceLines(FileInfo fileInfo, LineReader reader, BufferedWriter writer) throws IOException {
		List lineInfoList = fileInfo.getLineInfoList();
		int targetLineNumber = 0;
		int infoIndex = 0;
		int infoListSize = lineInfoList.size();
		for (;;) {
			String line = reader.readLine();
			if (line == null) {
				break;
			}
			int lineNumber = reader.getLineNumber();
			// The next target is fetched only after the current one has been passed; once the list
			// is used up the old target stays behind every later line, so no further line is
			// rewritten.
			if (targetLineNumber < lineNumber) {
				if (infoIndex < infoListSize) {
					LineInfo li = (LineInfo) lineInfoList.get(infoIndex);
					targetLineNumber = li.getLineNumber();
				}
			}
			if (targetLineNumber == lineNumber) {
				// For a regex pattern the replacement follows Matcher rules, so $1 refers to a
				// group; for a plain string it is inserted literally.
				line = Utilities.replaceAll(pattern, line, replaceString);
				lineInfoList.set(infoIndex++, new LineInfo(lineNumber, line));
			}
			writer.write(line);
			// Writes back the separator the reader reports for this line, keeping the file's own
			// line endings.
			writer.write(reader.getLineSeparator());
		}
	}

	/**
	 * Returns a string representation of this class.
	 * 
	 * @return See example
	 * <pre>
	 * 
	 * * Replace(s/x/y/)
	 * * Replace(x,y)
	 * * iReplace(x,y)
	 * 
	 * </pre>
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Ignore-case instances are shown with an "i" prefix, as in iReplace(x,y).
		if (isIgnoreCase) {
			sb.append('i');
		}
		sb.append(Utilities.getSimpleClassName(Replace.class));
		sb.append('(');
		String regexp = pattern.pattern();
		// A pattern text starting with "/" is a slash-form regex; for example "/x/i" with
		// replacement "y" becomes "s/x/y/i", and "/x/" becomes "s/x/y/".
		if (regexp.startsWith("/")) { //$NON-NLS-1$
			Pattern p = PatternFactory.create("/\\/(.*)\\/(i?)/"); //$NON-NLS-1$
			sb.append(p.replaceFirst(regexp, "s/$1/" + replaceString + "/$2")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			sb.append(regexp);
			sb.append(',');
			sb.append(replaceString);
		}
		sb.append(')');
		return sb.toString();
	}

}
