/*
 * Shows the whole days left until a deadline as three digit boxes. Each constructor inflates the
 * layout into this view and sets every box to "0". setRemainingTime then takes an end time in
 * epoch seconds and compares it with the device clock. It rounds the remaining time up to whole
 * days and splits that number across the boxes.
 */
package com.belrefen.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberix.tiku.kjzc.R;

public class CountDownView extends LinearLayout {

	private TextView digitHundreds, digitTens, digitOnes;

	public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);

	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public CountDownView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.home_count_down, this);
		digitHundreds = (TextView) view.findViewById(R.id.cd_first_text);
		digitTens = (TextView) view.findViewById(R.id.cd_second_text);
		digitOnes = (TextView) view.findViewById(R.id.cd_third_text);

		digitHundreds.setText("0");
		digitTens.setText("0");
		digitOnes.setText("0");
	}

	public void setRemainingTime(long endtimeInSeconds) {
		long remainingTimeInMSeconds;
		// An end time of zero or less counts as having no deadline, so the boxes show 000 as they
		// do for a past deadline.
		if (endtimeInSeconds > 0) {
			remainingTimeInMSeconds = endtimeInSeconds * 1000
					- System.currentTimeMillis();
			if (remainingTimeInMSeconds <= 0) {
				remainingTimeInMSeconds = 0;
			}
		} else {
			remainingTimeInMSeconds = 0;
		}

		if (remainingTimeInMSeconds > 0) {
			// Any part of a day counts as a whole day. For example, 36 hours left gives ceil(1.5)
			// = 2, and 1 ms left gives 1.
			final int days = (int) Math.ceil(remainingTimeInMSeconds
					/ (1000 * 60 * 60 * 24.0));

			final int ones = days % 10;
			final int tens = (days / 10) % 10;
			// hundreds is not reduced modulo 10. For example, 1234 days gives ones 4, tens 3 and
			// hundreds 12, so the first box shows "12".
			final int hundreds = days / 100;
			digitHundreds.setText(hundreds + "");
			digitTens.setText(tens + "");
			digitOnes.setText(ones + "");

		} else {
			digitHundreds.setText("0");
			digitTens.setText("0");
			digitOnes.setText("0");

		}
	}

}
