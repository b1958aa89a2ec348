package com.rennotia.healthcenter.net;

import android.content.Context;

import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.manager.Parser;
import com.rennotia.healthcenter.net.manager.PostResListener;

/**
 * One call to the server: who posted it (context and the listener its result goes back to), the
 * service, the request bean and the tag the poster tells its results apart by; then the answer
 * once it has come.
 */
public class DataPacket<T> {

	private final Context context;
	private final PostResListener listener;
	private final String service;
	private final T request;
	private final int tag;
	private String json;
	private BaseBean response;

	/**
	 * For a poster that is its own listener (an activity or a service).
	 */
	public DataPacket(Context context, String service, T request, int tag) {
		this(context, (PostResListener) context, service, request, tag);
	}

	public DataPacket(Context context, PostResListener listener, String service, T request, int tag) {
		this.context = context;
		this.listener = listener;
		this.service = service;
		this.request = request;
		this.tag = tag;
	}

	public Context getContext() {
		return context;
	}

	public PostResListener getListener() {
		return listener;
	}

	public String getService() {
		return service;
	}

	public T getRequest() {
		return request;
	}

	public int getTag() {
		return tag;
	}

	public String getJson() {
		return json;
	}

	/**
	 * Takes the server's answer and parses it into the response bean of the request.
	 */
	public void setJson(String json) {
		this.json = json;
		response = Parser.dataParser(request, json);
	}

	/**
	 * The parsed answer, typed as the caller expects it; null when none came or it could not be
	 * read.
	 */
	@SuppressWarnings("unchecked")
	public <R extends BaseBean> R getResponse() {
		return (R) response;
	}
}
