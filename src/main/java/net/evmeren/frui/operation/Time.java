package net.evmeren.frui.operation;

import java.io.IOException;

import net.evmeren.frui.Constants;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.text.TimePoints;

/**
 * A class to perform time conditions in files.
 * 
 */
public final class Time extends Condition {

	private final TimePoints timePoints;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param expression expression of time range
	 * (see {@link TimePoints#TimePoints(String)})
	 */
	public Time(String expression) {
		// The expression is parsed once here, so a bad expression fails at construction, not per
		// file.
		this.timePoints = new TimePoints(expression);
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (isNegative) {
			sb.append(Constants.LABEL_NOT);
		}
		sb.append(Utilities.getSimpleClassName(getClass()));
		sb.append('(');
		sb.append(timePoints);
		sb.append(')');
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean operate(FileInfo fileInfo) throws IOException {
		long time = fileInfo.getFile().lastModified();
		// Both ends are inclusive. TimePoints already subtracts 1 ms where a period ends.
		return isNegative != (timePoints.getStartPoint() <= time
				&& time <= timePoints.getEndPoint());
	}

}
