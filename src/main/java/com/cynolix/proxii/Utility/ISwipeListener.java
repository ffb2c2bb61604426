/*
 * Declares four swipe callbacks, right, left, bottom and top, each returning a boolean.
 */
package com.cynolix.proxii.Utility;

public interface ISwipeListener 
{
	public boolean onSwipeRight();
	public boolean onSwipeLeft();
	public boolean onSwipeBottom();
	public boolean onSwipeTop();
}
