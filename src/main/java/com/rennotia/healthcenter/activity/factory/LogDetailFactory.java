package com.rennotia.healthcenter.activity.factory;

/**
 * Finds the log-detail class of a logger by name: Logger.Log[type] + "LogDetail", e.g.
 * "BloodGlucoseLogDetail", in this package. A logger without one gives null.
 */
public class LogDetailFactory {

	/** For the loggers kept in local tables (ILogDetail). */
	public static ILogDetail getLogDtail(String name) {
		Object detail = newInstance(name);
		return detail instanceof ILogDetail ? (ILogDetail) detail : null;
	}

	/** For the loggers read from the server as LoggerEntity lists (NewILogDetail). */
	public static NewILogDetail getNewLogDtail(String name) {
		Object detail = newInstance(name);
		return detail instanceof NewILogDetail ? (NewILogDetail) detail : null;
	}

	private static Object newInstance(String name) {
		try {
			return Class.forName(LogDetailFactory.class.getPackage().getName() + "." + name).newInstance();
		} catch (ClassNotFoundException e) {
			return null;
		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
