// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// one condition "column op ?" with its value as a bind argument.
package com.lidroid.xutils.db.sqlite;

/**
 * Holds a single condition, whereas xUtils' WhereBuilder can join more with and and or.
 */
public class WhereBuilder {
	private final String sql;
	private final String[] args;

	private WhereBuilder(String sql, String[] args) {
		this.sql = sql;
		this.args = args;
	}

	/** A null value gives IS NULL ("=") or IS NOT NULL (any other op). */
	public static WhereBuilder b(String column, String op, Object value) {
		String col = "\"" + column + "\"";
		if (value == null)
			return new WhereBuilder(col + ("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL"), null);
		String arg = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
		return new WhereBuilder(col + " " + op + " ?", new String[] { arg });
	}

	public String getSql() {
		return sql;
	}

	public String[] getArgs() {
		return args;
	}
}
