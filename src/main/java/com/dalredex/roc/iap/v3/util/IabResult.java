package com.dalredex.roc.iap.v3.util;

/**
 * The outcome of a billing step: the service's response code (0 is success) or one of
 * IabHelper's negative codes, with a message for the log.
 */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse()		{ return response; }
	public String getMessage()		{ return message; }
	public boolean isSuccess()		{ return response == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure()		{ return !isSuccess(); }

	@Override
	public String toString() {
		return "IabResult[" + response + "]: " + message;
	}
}
