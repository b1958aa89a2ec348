/*
 * Stand-in for the app's backend service: a refused call, answered as IsSuccess false with
 * ExceptionInfo {Code, Message}.
 */
package stubs.server;

/**
 * The codes are the ones the app's screens tell apart (activity.BaseActivity, fragment.FragmentLogin,
 * FragmentRegister, modules.bind): 401 no or stale session, wrong password, wrong code or unknown
 * cellphone where a screen reads it so; 102 a request the service can't take; 103 the account or
 * link is there already; 404 nothing under that key or name.
 */
final class Fault extends RuntimeException {
	static final int UNAUTHORIZED = 401;
	static final int BAD_REQUEST = 102;
	static final int EXISTS = 103;
	static final int NOT_FOUND = 404;

	final int code;

	Fault(int code, String message) {
		super(message);
		this.code = code;
	}
}
