/*
 * Exception whose message is either the fixed key of an ExceptionCode or free text; exceptionCode
 * records which code was used.
 */
package com.privilin.wifi.webrequset.exception;

/**
 * 请求异常: 错误码的消息是MyWebSetting.getErrorMap()中的键, 或服务器返回的消息
 */
public class BaseCarCareException extends Exception {
	private static final long serialVersionUID = 1L;

	public enum ExceptionCode {
		NET_STATE_ERROE("net_state_error"),
		PARSE_JSON_ERROR("parse_json_error"),
		REQUEST_ERROR("request_error"),
		SERVER_NOT_REQUEST_ERROR("server_not_request_error"),
		REQUEST_NULL_VALUE_ERROR("request_null_request_error"),
		SQLITE_VALUE_NULL("sqlite_value_null");

		private final String key;

		ExceptionCode(String key) {
			this.key = key;
		}
	}

	public ExceptionCode exceptionCode;

	public BaseCarCareException(ExceptionCode exceptionCode) {
		// e.g. PARSE_JSON_ERROR gives the message parse_json_error.
		super(exceptionCode.key);
		this.exceptionCode = exceptionCode;
	}

	public BaseCarCareException(String message) {
		// exceptionCode stays null here, so callers must check it before switching on it.
		super(message);
	}
}
