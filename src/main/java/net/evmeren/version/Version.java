package net.evmeren.version;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

/**
 * This class represents a version of an application, and provides
 * version-information of it.
 */
public final class Version
implements Serializable, Comparable, Cloneable {

	private static final long serialVersionUID = -8929616242785956174L;

	private static final String EMPTY_STRING = "";

	private static final String PREFIX             = "version.";
	private static final String FILE_NAME          = PREFIX + "properties";
	private static final String KEY_MAJOR          = PREFIX + "major";
	private static final String KEY_MINOR          = PREFIX + "minor";
	private static final String KEY_REVISION       = PREFIX + "revision";
	private static final String KEY_NOTE           = PREFIX + "note";
	private static final String KEY_BUILD_NUMBER   = PREFIX + "build.number";
	private static final String KEY_BUILD_TIME     = PREFIX + "build.time";

	/** major number */
	private final int majorNumber;

	/** minor number */
	private final int minorNumber;

	/** revision number */
	private final int revision;

	/** note */
	private final String note;

	/** build number */
	private final int buildNumber;

	/** build time */
	private final long buildTime;

	/** short text */
	private transient String shortString;

	/** regular text */
	private transient String regularString;

	/** full text */
	private transient String fullString;

	/** validity */
	private final boolean valid;

	/**
	 * Creates a Version instance.
	 * @param majorNumber major-number
	 * @param minorNumber minor-number
	 * @param revision revision
	 * @param note note
	 * @param buildNumber build-number
	 * @param buildTime build-time
	 */
	private Version(int majorNumber, int minorNumber, int revision,
	                String note, int buildNumber, long buildTime) {
		// Only the major and minor numbers are range-checked. Revision and build values may be
		// negative.
		if (majorNumber < 0) {
			throw new IllegalArgumentException("majorNumber : " + majorNumber);
		}
		if (minorNumber < 0) {
			throw new IllegalArgumentException("minorNumber : " + minorNumber);
		}
		this.majorNumber = majorNumber;
		this.minorNumber = minorNumber;
		this.revision = revision;
		this.note = (note == null) ? EMPTY_STRING : note;
		this.buildNumber = buildNumber;
		this.buildTime = buildTime;
		// The texts are built before valid is set. They need note to be non-null, which the line
		// above ensures.
		initializeString();
		valid = true;
	}

	/**
	 * Creates an invalid instance.
	 */
	private Version() {
		majorNumber  = 0;
		minorNumber  = 0;
		revision     = 0;
		note         = EMPTY_STRING;
		buildNumber  = 0;
		buildTime    = 0L;
		shortString  = EMPTY_STRING;
		regularString = EMPTY_STRING;
		fullString   = EMPTY_STRING;
		valid        = false;
	}

	/**
	 * Initializes the text.
	 */
	private void initializeString() {
		StringBuilder buffer = new StringBuilder();
		// short
		buffer.append(majorNumber).append('.').append(minorNumber);
		shortString = buffer.toString();
		// regular
		buffer.append('.').append(revision).append(' ').append(note);
		regularString = buffer.toString();
		// full
		if (note.length() > 0) {
			buffer.append(' ');
		}
		buffer.append("[build #").append(buildNumber).append(' ')
			.append(new Date(buildTime)).append(']');
		fullString = buffer.toString();
	}

	/**
	 * Gets an instance.
	 * @param majorNumber major-number
	 * @param minorNumber minor-number
	 * @return Version instance
	 */
	public static Version getInstance(int majorNumber, int minorNumber) {
		// MIN_VALUE marks an unknown build number and time, the same markers used when the
		// properties file omits them. They still appear in the full text.
		return getInstance(majorNumber, minorNumber, 0, EMPTY_STRING, Integer.MIN_VALUE, Long.MIN_VALUE);
	}

	/**
	 * Gets an instance.
	 * @param majorNumber major-number
	 * @param minorNumber minor-number
	 * @param revision revision
	 * @param note note
	 * @param buildNumber build-number
	 * @param buildTime build-time
	 * @return Version instance
	 */
	public static Version getInstance(
		int majorNumber, int minorNumber, int revision,
		String note, int buildNumber, long buildTime) {
		// A rejected argument yields an invalid instance instead of an exception.
		try {
			return new Version(majorNumber, minorNumber, revision, note, buildNumber, buildTime);
		} catch (Exception e) {
			return new Version();
		}
	}

	/**
	 * Gets an instance.
	 * @param clazz a class that is in a subtree of the own archive
	 * @return Version instance
	 */
	public static Version getInstance(Class clazz) {
		// The relative name is resolved against the package of clazz. A missing file gives a
		// null stream, which load rejects with a RuntimeException, so the result is invalid.
		// The stream is closed on every path.
		try (InputStream is = clazz.getResourceAsStream(FILE_NAME)) {
			Properties prop = new Properties();
			prop.load(is);
			// The build keys are optional. Missing major, minor or revision keys fail parseInt and
			// give an invalid instance.
			String buildNumberText = prop.getProperty(KEY_BUILD_NUMBER);
			String buildTimeText = prop.getProperty(KEY_BUILD_TIME);
			return new Version(
				Integer.parseInt(prop.getProperty(KEY_MAJOR)),
				Integer.parseInt(prop.getProperty(KEY_MINOR)),
				Integer.parseInt(prop.getProperty(KEY_REVISION)),
				prop.getProperty(KEY_NOTE),
				(buildNumberText == null) ? Integer.MIN_VALUE : Integer.parseInt(buildNumberText),
				(buildTimeText == null) ? Long.MIN_VALUE : Long.parseLong(buildTimeText));
		} catch (IOException e) {
			return new Version();
		} catch (RuntimeException e) {
			return new Version();
		}
	}

	/**
	 * Tests validity.
	 * @return true if valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * Returns major number.
	 * @return major number
	 */
	public int getMajorNumber() {
		return majorNumber;
	}

	/**
	 * Returns minor number.
	 * @return minor number
	 */
	public int getMinorNumber() {
		return minorNumber;
	}

	/**
	 * Returns revision.
	 * @return revision
	 */
	public int getRevision() {
		return revision;
	}

	/**
	 * Returns note.
	 * @return note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Returns build number.
	 * @return build number
	 */
	public int getBuildNumber() {
		return buildNumber;
	}

	/**
	 * Returns build time.
	 * @return build time
	 */
	public long getBuildTime() {
		return buildTime;
	}

	/**
	 * Returns short-text of this version.
	 * @return short-text.
	 */
	public String getShortString() {
		return shortString;
	}

	/**
	 * Returns regular-text of this version.
	 * @return regular-text.
	 */
	public String getRegularString() {
		return regularString;
	}

	/**
	 * Returns full-text of this version.
	 * @return full-text.
	 */
	public String getFullString() {
		return fullString;
	}

	/**
	 * Returns a Version instance.
	 * @return Version
	 * @throws ObjectStreamException ObjectStreamException
	 */
	private Object readResolve()
	throws ObjectStreamException {
		// The cached texts are transient and are not serialized, so a deserialized object is
		// rebuilt through getInstance to recompute them, or as an invalid instance again.
		return valid ? getInstance(majorNumber, minorNumber, revision, note, buildNumber, buildTime)
				: new Version();
	}

	// Valid versions come first; otherwise ordered by full text
	public int compareTo(Version another) {
		if (another.valid != valid) {
			return valid ? -1 : 1;
		} else {
			// The comparison is textual, not numeric, so "10.0" sorts before "2.0".
			return fullString.compareTo(another.fullString);
		}
	}

	// Implements Comparable.compareTo(Object)
	public int compareTo(Object another) {
		return compareTo((Version)another);
	}

	// Overrides Object.clone()
	public Object clone()
	throws CloneNotSupportedException {
		Object obj = super.clone();
		if (obj instanceof Version) {
			return obj;
		}
		throw new CloneNotSupportedException();
	}

	// Overrides Object.equals(Object)
	public boolean equals(Object another) {
		if (another instanceof Version) {
			Version ver = (Version)another;
			// This uses the same fields as hashCode, so equal objects hash alike. All invalid
			// instances are equal to each other.
			return ver.valid == valid && ver.getFullString().equals(fullString);
		} else {
			return super.equals(another);
		}
	}

	// Overrides Object.hashCode()
	public int hashCode() {
		return 37 * (37 * 17 + (valid ? 0 : 1)) + fullString.hashCode();
	}

	// Overrides Object.toString()
	public String toString() {
		return fullString;
	}

}
