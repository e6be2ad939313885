/*
 * Callback pair for a load: response text on success, status code on failure.
 */
package com.renrofen.classes;

public interface LoadingCompletedListener {

	public void onSuccess(String response);

	public void onFailure(int statusCode);

}
