// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// an entity class and an optional condition, read by DbUtils.findFirst.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Holds one condition, and each call replaces the previous one, whereas xUtils' Selector also
	 * offers and, or, orderBy and limit.
	 */
	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhere() {
		return where;
	}
}
