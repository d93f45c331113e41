package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.IllegalOperationException;
import net.evmeren.frui.io.FileSize;

/**
 * The class represents an operation for file size conditions.
 * 
 */
public abstract class Size extends Condition {

	private final long value;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param value a value to compare
	 */
	protected Size(long value) {
		this(value, String.valueOf(value));
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param value a value to compare
	 * @param expression a size expression
	 */
	protected Size(long value, String expression) {
		super(editSizeExpression(value, expression), false);
		this.value = value;
	}

	private static String editSizeExpression(long value, String expression) {
		StringBuffer sb = new StringBuffer();
		// The leading sign or '=' is dropped. "=value" is added whenever the expression text
		// differs from the plain number. For example, "500" gives "500bytes" and "-500" gives
		// "500=500bytes".
		sb.append(expression.substring(Character.isDigit(expression.charAt(0)) ? 0 : 1));
		if (!String.valueOf(value).equals(expression)) {
			sb.append('=').append(value);
		}
		sb.append("bytes"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean operate(FileInfo fileInfo) throws IOException {
		File file = fileInfo.getFile();
		// A directory never satisfies a size condition, even when isNegative is set.
		if (file.isDirectory()) {
			return false;
		}
		return isNegative != compare(value, file.length());
	}

	/**
	 * Compares by comparison operation of <code>value</code> and the file size.
	 * 
	 * @param value a value to compare
	 * @param fileSize a size of file
	 * @return the result of comparison 
	 */
	protected abstract boolean compare(long value, long fileSize);

	public static Size getInstance(String expression) {
		return parseExpression(expression);
	}

	private static Size parseExpression(String expression) {
		int start = 0;
		// The first character picks the class: '+' gives MinLimit, '-' gives MaxLimit, '=' or a
		// digit gives Equal. Any other leading character is rejected. An empty expression throws
		// StringIndexOutOfBoundsException.
		char c = expression.charAt(start);
		if (!Character.isDigit(c)) {
			start++;
		}
		long value = FileSize.toLong(expression.substring(start));
		if (c == '+') {
			return new MinLimit(value, expression);
		} else if (c == '-') {
			return new MaxLimit(value, expression);
		} else if (c == '=' || Character.isDigit(c)) {
			return new Equal(value, expression);
		} else {
			throw new IllegalOperationException(IllegalOperationException.EXPRESSION, expression);
		}
	}

	/**
	 * A subclass of Size.
	 * 
	 */
	public static final class Equal extends Size {

		/**
		 * Constructs an instance of this class.
		 * 
		 * @param value a value
		 * @param expression a size expression
		 */
		public Equal(long value, String expression) {
			super(value, expression);
		}

		/**
		 * {@inheritDoc}
		 */
		protected boolean compare(long value, long fileSize) {
			return fileSize == value;
		}

	}

	/**
	 * A subclass of Size.
	 * 
	 */
	public static final class MaxLimit extends Size {

		/**
		 * Constructs an instance of this class.
		 * 
		 * @param value a maximum limit of file size
		 * @param expression a size expression
		 */
		public MaxLimit(long value, String expression) {
			super(value, expression);
		}

		/**
		 * {@inheritDoc}
		 */
		protected boolean compare(long value, long fileSize) {
			// The bound is inclusive: a file of exactly value bytes passes.
			return fileSize <= value;
		}

	}

	/**
	 * A subclass of Size.
	 * 
	 */
	public static final class MinLimit extends Size {

		/**
		 * Constructs an instance of this class.
		 * 
		 * @param value a minimum limit of file size
		 * @param expression a size expression
		 */
		public MinLimit(long value, String expression) {
			super(value, expression);
		}

		/**
		 * {@inheritDoc}
		 */
		protected boolean compare(long value, long fileSize) {
			// The bound is inclusive: a file of exactly value bytes passes.
			return fileSize >= value;
		}

	}

}
