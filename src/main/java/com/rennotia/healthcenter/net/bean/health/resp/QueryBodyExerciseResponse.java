package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBodyExercise;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateBodyExercise entries.
 */
public class QueryBodyExerciseResponse extends BaseResp<ArrayList<CreateOrUpdateBodyExercise>> {

	private static final long serialVersionUID = -7539420221081670305L;
}
