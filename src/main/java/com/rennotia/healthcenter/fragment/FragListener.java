/*
 * Pairs a fragment listener with its index; the same object must also be an ISQListener, since the
 * constructor casts it.
 */
package com.rennotia.healthcenter.fragment;

import com.rennotia.healthcenter.db.ISQListener;

public class FragListener {
	public OnFragmentListener listener;
	public ISQListener sqlistener;
	public int fragIdx;
	
	public FragListener(OnFragmentListener listener, int tIdx) {
		this.listener = listener;
		this.sqlistener = (ISQListener) listener;
		this.fragIdx = tIdx;
	}
}
