package net.evmeren.frui.text;

/**
 * &quot;java.util.regex.Pattern&quot; like interface.
 */
public interface Pattern {

	/**
	 * Unix lines emulation
	 * 
	 * @see java.util.regex.Pattern#UNIX_LINES
	 */
	int UNIX_LINES = 0x01;

	/**
	 * Case insensitive emulation
	 * 
	 * @see java.util.regex.Pattern#CASE_INSENSITIVE
	 */
	int CASE_INSENSITIVE = 0x02;

	/**
	 * Emulation
	 * 
	 * @see java.util.regex.Pattern#COMMENTS
	 */
	int COMMENTS = 0x04;

	/**
	 * Emulation
	 * 
	 * @see java.util.regex.Pattern#MULTILINE
	 */
	int MULTILINE = 0x08;

	/**
	 * Emulation
	 * 
	 * @see java.util.regex.Pattern#DOTALL
	 */
	int DOTALL = 0x20;

	/**
	 * Emulation
	 * 
	 * @see java.util.regex.Pattern#UNICODE_CASE
	 */
	int UNICODE_CASE = 0x40;

	/**
	 * Emulation
	 * 
	 * @see java.util.regex.Pattern#CANON_EQ
	 */
	int CANON_EQ = 0x80;

	/**
	 * <br>
	 * See Also: 
	 * {@link java.util.regex.Pattern#matches(String, CharSequence)}
	 * 
	 * @param source a string to searching
	 * @return true if matched
	 */
	boolean matches(String source);

	/**
	 * <br>
	 * See Also: 
	 * {@link java.util.regex.Matcher#find()}
	 * 
	 * @param source a string to searching
	 * @return true if found
	 */
	boolean find(String source);

	/**
	 * <br>
	 * See Also: 
	 * {@link java.util.regex.Matcher#replaceAll(String)}
	 * 
	 * @param source a string to searching
	 * @param replacement a replacement string
	 * @return edited string
	 */
	String replaceAll(String source, String replacement);

	/**
	 * <br>
	 * See Also: 
	 * {@link java.util.regex.Matcher#replaceFirst(String)}
	 * 
	 * @param source a string to searching
	 * @param replacement a replacement string
	 * @return edited string
	 */
	String replaceFirst(String source, String replacement);

	/**
	 * <br>
	 * See Also: 
	 * {@link java.util.regex.Pattern#split(CharSequence input)}
	 * 
	 * @param source a string to searching
	 * @return edited string array
	 */
	String[] split(String source);

	/**
	 * <br>
	 * See Also: 
	 * {@link java.util.regex.Pattern#pattern()}
	 * 
	 * @return a pattern string
	 */
	String pattern();

}
