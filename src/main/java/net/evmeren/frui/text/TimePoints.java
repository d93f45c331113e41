package net.evmeren.frui.text;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.evmeren.frui.IllegalOperationException;

/**
 * 二つの時刻を扱うクラス
 * 
 */
public final class TimePoints {

	/**
	 * Each format pairs with TIME_UNITS at the same index. That unit is the span one absolute
	 * value covers: 8 digits cover a day, 14 digits cover a second.
	 */
	private static final String[] TIME_FORMATS = new String[] {
		"yyyyMMdd", "yyyyMMddHH", "yyyyMMddHHmm", "yyyyMMddHHmmss"
	};

	/**
	 * MILLISECOND has no format. It is only used to clear fields in parseRelativeTime.
	 */
	private static final int[] TIME_UNITS = new int[] {
		Calendar.DAY_OF_MONTH,
		Calendar.HOUR_OF_DAY,
		Calendar.MINUTE,
		Calendar.SECOND,
		Calendar.MILLISECOND
	};

	/** 開始時刻 */
	private final long startPoint;

	/** 終了時刻 */
	private final long endPoint;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param startPoint 開始時刻
	 * @param endPoint 終了時刻
	 * @throws IllegalOperationException if startPoint &gt; endPoint
	 */
	public TimePoints(long startPoint, long endPoint) {
		// Equal points are allowed and describe a single millisecond.
		if (startPoint > endPoint) {
			throw new IllegalOperationException(IllegalOperationException.EXPRESSION,
					"start(" + startPoint + ") > end(" + endPoint //$NON-NLS-1$ //$NON-NLS-2$
					+ ")"); //$NON-NLS-1$
		}
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param expression expression of time points
	 * <pre>
	 * 
	 * [prefix]value[unit]
	 * 
	 * prefix:
	 * * &quot;+&quot; : before the specified period
	 * * &quot;-&quot; : after the specified period
	 * * &quot;=&quot; or none : within the specified period
	 * * &quot;[&quot; : from the start of the specified period
	 * * &quot;]&quot; : until the end of the specified period
	 * value:
	 * * a number of units ago, or
	 * * an absolute time yyyyMMdd[HH[mm[ss]]] (without unit)
	 * unit:
	 * * d (default), h, m, s
	 * </pre>
	 */
	public TimePoints(String expression) {
		// extract a strategy
		int index = 0;
		// Without a known prefix, the strategy is '=' and the first character stays part of the
		// value. An empty expression throws StringIndexOutOfBoundsException.
		char strategy = expression.charAt(index);
		switch (strategy) {
		case '+':
		case '-':
		case '=':
		case '[':
		case ']':
			index++;
			break;
		default:
			strategy = '=';
			break;
		}
		// extract unit symbol
		int last = expression.length() - 1;
		char unit = expression.charAt(last);
		// A trailing digit means there is no unit letter. last is moved past it so the digit stays
		// in the value. For example, "-3h" gives strategy '-', value "3" and unit 'h'.
		boolean omit = Character.isDigit(unit);
		if (omit) {
			last++;
		}
		String value = expression.substring(index, last);
		// parse
		long start;
		long next;
		try {
			Calendar cal = Calendar.getInstance();
			int calendarField;
			// Eight or more digits with no unit are read as an absolute time. Anything shorter
			// counts units back from now, in days by default.
			if (omit && value.length() > 7) {
				calendarField = parseAbsoluteTime(cal, value);
			} else {
				calendarField = parseRelativeTime(cal, value, omit ? 'd' : unit);
			}
			start = cal.getTimeInMillis();
			// next is start plus one unit, so [start, next - 1] covers exactly that day, hour,
			// minute or second.
			cal.add(calendarField, 1);
			next = cal.getTimeInMillis();
		} catch (ParseException e) {
			// Only ParseException is wrapped. A non-numeric relative value throws
			// NumberFormatException from parseInt unchanged.
			throw new IllegalOperationException(IllegalOperationException.EXPRESSION, "", e); //$NON-NLS-1$
		}
		// '+' means older than the period, '-' newer than it, '=' within it, '[' from its start
		// onward, and ']' up to its end.
		switch (strategy) {
		case '+':
			startPoint = 0L;
			endPoint = start - 1L;
			break;
		case '-':
			startPoint = next;
			endPoint = Long.MAX_VALUE;
			break;
		case '=':
			startPoint = start;
			endPoint = next - 1L;
			break;
		case '[':
			startPoint = start;
			endPoint = Long.MAX_VALUE;
			break;
		case ']':
			startPoint = 0L;
			endPoint = next - 1L;
			break;
		default:
			throw new IllegalArgumentException(expression);
		}
	}

	private int parseAbsoluteTime(Calendar cal, String expression) throws ParseException {
		for (int i = 0; i < TIME_FORMATS.length; i++) {
			String format = TIME_FORMATS[i];
			if (expression.length() == format.length()) {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				// SimpleDateFormat is lenient by default, so out-of-range fields such as month 13
				// roll over instead of failing.
				cal.setTime(sdf.parse(expression));
				return TIME_UNITS[i];
			}
		}
		throw new ParseException("illegal expression : " + expression, -1); //$NON-NLS-1$
	}

	private int parseRelativeTime(Calendar cal, String expression, char unit) throws ParseException {
		final int number = Integer.parseInt(expression);
		final int unitIndex;
		switch (Character.toLowerCase(unit)) {
		case 's':
			unitIndex = 3;
			break;
		case 'm':
			unitIndex = 2;
			break;
		case 'h':
			unitIndex = 1;
			break;
		case 'd':
			unitIndex = 0;
			break;
		default:
			throw new ParseException("unit : " + unit, -1); //$NON-NLS-1$
		}
		// Fields finer than the unit are zeroed so the period starts on a boundary. For example,
		// "1d" under '=' covers yesterday from 00:00:00.000 to 23:59:59.999, and "0d" means today.
		for (int i = unitIndex + 1; i < TIME_UNITS.length; i++)
			cal.set(TIME_UNITS[i], 0);
		int calendarField = TIME_UNITS[unitIndex];
		cal.add(calendarField, -number);
		return calendarField;
	}

	/**
	 * Returns the start point in milliseconds.
	 * 
	 * @return the start point
	 */
	public long getStartPoint() {
		return startPoint;
	}

	/**
	 * Returns the end point in milliseconds.
	 * 
	 * @return the end point
	 */
	public long getEndPoint() {
		return endPoint;
	}

	/**
	 * Returns a <code>String</code> representation of this class.
	 * 
	 * @return a <code>String</code> representation
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The default time zone is used, the same one Calendar.getInstance used when parsing.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss:SSS"); //$NON-NLS-1$
		// 0 and Long.MAX_VALUE stand for open ends and print as empty. "+1d" gives "-" followed
		// only by the end time.
		if (startPoint > 0) {
			sb.append(dateFormat.format(new Date(startPoint)));
		}
		sb.append('-');
		if (endPoint < Long.MAX_VALUE) {
			sb.append(dateFormat.format(new Date(endPoint)));
		}
		return sb.toString();
	}

}
