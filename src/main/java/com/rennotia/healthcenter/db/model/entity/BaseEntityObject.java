package com.rennotia.healthcenter.db.model.entity;

import java.io.Serializable;

/**
 * A row read from the local database. Each field of a subclass is named as the column it holds,
 * so rows are filled by name (see DBManager); entities travel between screens as Serializable.
 */
public abstract class BaseEntityObject implements Serializable {

	private static final long serialVersionUID = 3021553361853950281L;
}
