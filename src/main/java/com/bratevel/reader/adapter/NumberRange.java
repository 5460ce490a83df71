/*
 * Holds a pair of int bounds, min and max, fixed once constructed.
 */
package com.bratevel.reader.adapter;

public final class NumberRange
{
	public final int min;
	public final int max;

	public NumberRange(int min, int max) {
		this.min = min;
		this.max = max;
	}
}
