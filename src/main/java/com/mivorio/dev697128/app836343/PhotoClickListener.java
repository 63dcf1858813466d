/*
 * A single-method callback that carries the tapped item's position.
 */
package com.mivorio.dev697128.app836343;

/**
 * Told which gallery position was tapped.
 */
public interface PhotoClickListener {
    void onItemClick(int position);
}
