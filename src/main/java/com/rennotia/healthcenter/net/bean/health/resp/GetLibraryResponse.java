package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.Library;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of Library entries.
 */
public class GetLibraryResponse extends BaseResp<ArrayList<Library>> {

	private static final long serialVersionUID = -870275754132048363L;
}
