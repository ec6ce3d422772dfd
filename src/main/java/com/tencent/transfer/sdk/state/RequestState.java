package com.tencent.transfer.sdk.state;

/**
 * The state of request.
 */
public enum RequestState {
	
	/** Nothing happened. */
	BEFORE_REQUEST(0),
	
	/** Requesting. */
	REQUESTING(1),
	
	/** Request success. */
	SUCCESS(2);
	
	/** The code. */
	private int code;
	
	/**
	 * Instantiates a new request state.
	 *
	 * @param code the code
	 */
	private RequestState(int code){
		// The codes follow declaration order, 0 to 2, so getCode equals ordinal().
		this.code = code;
	}
	
	/**
	 * Gets the code.
	 *
	 * @return the code
	 */
	public int getCode(){
		return code;
	}
}
