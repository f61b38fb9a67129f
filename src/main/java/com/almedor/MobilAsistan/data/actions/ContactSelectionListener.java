/*
 * Callback for contact picking: callee id, nickname, error text.
 */
package com.almedor.MobilAsistan.data.actions;

public interface ContactSelectionListener
{
	void onSelectionSuccessfull(String calleeId);

	String getNickname();

	void onSelectionError(String text);
}
