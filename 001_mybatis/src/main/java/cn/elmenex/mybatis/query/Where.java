/*
 * Describes a query filter built through where() and its Builder. It holds an ordered list of
 * AND/OR-tagged conditions, an optional OrderBy, a trailing end string, a Limit and a distinct
 * flag. Builder accumulates these, and build copies them into a new Where without validation, so
 * unset parts stay null or false.
 */
package cn.elmenex.mybatis.query;

import java.util.ArrayList;
import java.util.List;

public class Where {

	private boolean distinct = false;

	private List<ConditionWrapper> conditions;

	private OrderBy orderBy;

	private String end;

	private Limit limit;

	/**
	 * Starts a fresh Builder whose condition list begins empty, never null.
	 */
	public static Where.Builder where() {
		return new Builder();
	}

	public List<ConditionWrapper> getConditions() {
		return conditions;
	}

	public OrderBy getOrderBy() {
		return orderBy;
	}

	public String getEnd() {
		return end;
	}

	public Limit getLimit() {
		return limit;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public static class Builder {

		private List<ConditionWrapper> conditions;

		private OrderBy orderBy;

		private String end;

		private Limit limit;

		private boolean distinct = false;

		public Builder() {
			this.conditions = new ArrayList<Where.ConditionWrapper>();
		}

		public Where build() {
			Where where = new Where();
			where.conditions = conditions;
			where.orderBy = orderBy;
			where.end = end;
			where.limit = limit;
			where.distinct = distinct;
			return where;
		}

		/**
		 * Rejects null, so every wrapper holds a condition. Each call appends, so conditions keep
		 * the order in which and and or were called.
		 */
		public Builder and(Condition condition) {
			if (condition == null) {
				throw new IllegalArgumentException("Condiction Can not be null");
			}
			conditions.add(new ConditionWrapper(AndOr.AND, condition));
			return this;
		}

		public Builder or(Condition condition) {
			if (condition == null) {
				throw new IllegalArgumentException("Condiction Can not be null");
			}
			conditions.add(new ConditionWrapper(AndOr.OR, condition));
			return this;
		}

		public Builder distinct(boolean distinct) {
			this.distinct = distinct;
			return this;
		}

		public Builder orderBy(OrderBy orderBy) {
			this.orderBy = orderBy;
			return this;
		}

		public Builder end(String end) {
			this.end = end;
			return this;
		}

		/**
		 * Shorthand for a start of 0, so limit(10) yields Limit(0, 10).
		 */
		public Builder limit(int size) {
			return this.limit(0, size);
		}

		/**
		 * Each call replaces any earlier limit, and start and size are stored unchecked.
		 */
		public Builder limit(int start, int size) {
			this.limit = new Limit(start, size);
			return this;
		}
	}

	public static class ConditionWrapper {

		private AndOr conn;

		private Condition condition;

		/**
		 * The private constructor means wrappers can be created only inside Where, which in
		 * practice means the Builder and/or methods.
		 */
		private ConditionWrapper(AndOr conn, Condition condition) {
			this.condition = condition;
			this.conn = conn;
		}

		public AndOr getConn() {
			return conn;
		}

		public Condition getCondition() {
			return condition;
		}
	}

	public static class Limit {

		private int start = 0;

		private int size;

		public Limit(int start, int size) {
			this.start = start;
			this.size = size;
		}

		/**
		 * Here start keeps its field default of 0.
		 */
		public Limit(int size) {
			this.size = size;
		}

		public int getStart() {
			return start;
		}

		public int getSize() {
			return size;
		}
	}

	public static enum AndOr {

		/**
		 * Each constant carries the same text as its name, and getValue returns that text.
		 */
		AND("AND"), OR("OR");

		private String value;

		AndOr(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
