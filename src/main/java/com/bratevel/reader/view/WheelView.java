/*
 * A Spinner offering each integer from range.min to range.max inclusive, each followed by the
 * label. setRange and setLabel both rebuild the adapter at once.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bratevel.reader.adapter.NumberRange;

import java.util.ArrayList;

public class WheelView extends Spinner {
	private NumberRange range;
	private String label = "";

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRange(NumberRange range) {
		this.range = range;
		update();
	}

	public void setLabel(String label) {
		this.label = label;
		update();
	}

	/** The selected number, or null when none is offered. */
	public String getValue() {
		int position = getSelectedItemPosition();
		// Maps the position back to a number without the label: min 2020 at position 3 gives
		// "2023". INVALID_POSITION (-1) or a missing range gives null.
		return range == null || position < 0 ? null : String.valueOf(range.min + position);
	}

	private void update() {
		ArrayList items = new ArrayList();
		// With no range the loop starts at 1 but its condition fails at once, so the spinner gets
		// an empty list.
		for (int i = range == null ? 1 : range.min; range != null && i <= range.max; i++)
			items.add(i + label);
		setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, items));
	}
}
