/*
 * A button that walks through a fixed series of steps, each with its own left icon and text.
 * setSteps checks the two arrays and shows step 0. Each click moves one step forward until the
 * last, where it stays. The listener always hears the step that was showing when the click
 * happened. goToStep throws until setSteps has given it a non-zero step count.
 */
package com.belrefen.tiku.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.belrefen.tiku.R;

/**
 * 类描述：点击进入下一步的按钮
 * 
 */
public class StepButton extends Button implements View.OnClickListener {
	private int currentStep;
	private int[] drawables;
	private String[] texts;
	private int stepCount;

	private OnStepChangedListener stepListener;

	public interface OnStepChangedListener {
		public void onStepChanged(StepButton stepButton, int step);
	}

	public StepButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyDefaults(context);
	}

	public StepButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDefaults(context);
	}

	public StepButton(Context context) {
		super(context);
		applyDefaults(context);
	}

	private void applyDefaults(Context context) {
		setBackgroundResource(R.drawable.gen_btn_bg);
		setCompoundDrawablePadding(12);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 回调的是点击时所在的步骤
		int step = currentStep;
		// On the last step the click does not advance. With 3 steps, clicking at step 2 stays at 2
		// and still reports 2.
		if (step < stepCount - 1) {
			goToStep(step + 1);
		}

		if (stepListener != null) {
			// The old step is reported, not the new one. Before setSteps the step count is 0, so
			// nothing advances and 0 is reported.
			stepListener.onStepChanged(this, step);
		}
	}

	public void setStepListener(OnStepChangedListener stepListener) {
		this.stepListener = stepListener;
	}

	/**
	 * An empty array or arrays of different lengths throw, so every step index has both an icon
	 * and a text.
	 */
	public void setSteps(int[] drawables, String[] texts) {
		if (drawables == null || texts == null || drawables.length == 0
		        || drawables.length != texts.length) {
			throw new IllegalArgumentException("drawables or texts cannot be " +
			        "null and drawables's length must be equal texts's length");
		}

		this.drawables = drawables;
		this.texts = texts;
		this.stepCount = drawables.length;
		goToStep(0);
	}

	public void goToStep(int step) {
		// Any call made before setSteps throws, because stepCount is still 0.
		if (step < 0 || step >= stepCount) {
			throw new IllegalArgumentException(
			        "step must be great than 0 and less than " + stepCount);
		}

		this.currentStep = step;
		Drawable drawable = getResources().getDrawable(drawables[step]);
		// Bounds are set here because setCompoundDrawables draws a drawable at the bounds it
		// already has, and without them the icon would not show.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
		        drawable.getIntrinsicHeight());
		setCompoundDrawables(drawable, null, null, null);
		setText(texts[step]);
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public int getStepCount() {
		return stepCount;
	}
}
