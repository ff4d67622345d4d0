package com.brivovia.swan.http.response;

/**
 * Reply of the Swan log server: the result sits under "data".
 */
public class CommonResponse<T> {

	private T data;

	public T getData() {
		return data;
	}
}
