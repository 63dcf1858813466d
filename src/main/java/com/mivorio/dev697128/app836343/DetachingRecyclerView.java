/*
 * A RecyclerView that lets go of its adapter on detaching from its window. Its three constructors
 * only forward to RecyclerView for code and layout inflation.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView( Context context ) {
		super( context );
	}

	public DetachingRecyclerView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public DetachingRecyclerView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}

	/**
	 * Releases the adapter when the view is detached from its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Passing true removes and recycles the current item views. A view attached again stays
		// empty until an adapter is set again.
		swapAdapter( null, true );
	}
}
