/*
 * Sizes an image view from its drawable's aspect ratio, on the axis or axes picked by the adjust
 * attribute. The constructor reads the attributes once into final fields. onMeasure first takes
 * the content size the parent offers, can cap it by a fraction of a matching ancestor's size, and
 * then derives the other dimension from the drawable's intrinsic size, passing exact specs on to
 * ImageView. With no drawable, or a non-positive intrinsic size on the axis used, it falls back to
 * plain ImageView measuring.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An {@link ImageView} that sizes its width, its height or both from the aspect ratio of its drawable,
 * optionally bounded by a ratio of the size of an ancestor view with a given id.
 */
public class AspectRatioImageView extends ImageView {

	private final boolean adjustWidth;
	private final boolean adjustHeight;
	private final int parentViewId;
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// The adjust value is read as bit flags. Value 1 keeps the offered width and derives the
		// height, 2 keeps the height and derives the width, and 3 fits the drawable inside both.
		adjustWidth      = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
		adjustHeight     = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
		// No id means no ancestor bound, and onMeasure then skips the ancestor search.
		parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, View.NO_ID);
		// When both ratios stay at their default of 1, the ancestor bound is skipped even if an id
		// is set.
		widthRatio        = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio       = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int w = getPaddingLeft() + getPaddingRight();
		int h = getPaddingTop() + getPaddingBottom();

		// These are content sizes with padding removed, kept as doubles so the scale math does not
		// truncate before the final rounding.
		double dw = MeasureSpec.getSize(widthMeasureSpec)  - w;
		double dh = MeasureSpec.getSize(heightMeasureSpec) - h;
		
		if(parentViewId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
			// Above the root view the parent is no longer a View, and the walk ends there.
			View parentView = getParent() instanceof View ? (View)getParent() : null;
			while(parentView != null) {
				if(parentView.getId() == parentViewId) {
					ViewGroup.LayoutParams params = parentView.getLayoutParams();
					if(params != null) {
						// A positive explicit layout size is preferred over the measured size,
						// because MATCH_PARENT and WRAP_CONTENT are negative constants. Example:
						// width 600, ratio 0.5 and padding 20 give a bound of 280.
						double parentWidth = params.width > 0 ? params.width : parentView.getMeasuredWidth();
						parentWidth *= widthRatio;
						parentWidth -= w;
						
						double parentHeight;
						if(params.height > 0)
							parentHeight = params.height * heightRatio - h;
						else
							parentHeight = parentView.getMeasuredHeight() * heightRatio - h;
						
						// The bound only shrinks the offered size and never grows it. A
						// non-positive bound, such as an ancestor measured at 0, is ignored.
						if(parentWidth > 0 && dw > parentWidth)
							dw = parentWidth;
						
						if(parentHeight > 0 && dh > parentHeight)
							dh = parentHeight;
					}
					// The search ends at the first ancestor with the id, whether or not it had
					// layout params.
					break;
				}
				
				parentView = parentView.getParent() instanceof View ? (View)parentView.getParent() : null;
			}
		}

		Drawable d = getDrawable();
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		if (adjustWidth && adjustHeight) {
			double dwi = d.getIntrinsicWidth();
			double dhi = d.getIntrinsicHeight();
			
			if (dwi <= 0 || dhi <= 0) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			
			// Taking the smaller scale fits the drawable inside both bounds. Example: bounds
			// 300x400 and a 100x50 drawable give sx 3, sy 8 and scale 3, so the result is 300x150
			// plus padding.
			double sx = Math.abs(dw / dwi);
			double sy = Math.abs(dh / dhi);
			double scale = Math.min(sx, sy);

			// Adding 0.5 before the int cast rounds to the nearest pixel.
			heightSize = (int) ((dhi * scale) + 0.5) + h;
			widthSize = (int) ((dwi * scale) + 0.5) + w;
			super.onMeasure(
			        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
			        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
		} else if (adjustWidth) {
			double intrinsicWidth = d.getIntrinsicWidth();
			if (intrinsicWidth > 0) {
				// The width spec passes through unchanged and only the height becomes exact.
				// Example: width 300 and a 200x100 drawable give a height of 150 plus vertical
				// padding.
				heightSize = (int)(0.5 + dw * d.getIntrinsicHeight() / intrinsicWidth) + h;
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else if (adjustHeight) {
			double intrinsicHeight = d.getIntrinsicHeight();
			if (intrinsicHeight > 0) {
				// The mirror of the width case: a height of 200 and a 100x50 drawable give a width
				// of 400 plus horizontal padding.
				widthSize = (int) (0.5 + dh * d.getIntrinsicWidth() / intrinsicHeight) + w;
				super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), heightMeasureSpec);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
