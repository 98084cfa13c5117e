/*
 * Pairs a Property with an ASC or DESC Direction; the constructor fixes both, and afterwards they
 * are only read through the getters.
 */
package cn.elmenex.mybatis.query;

/**
 * A Property and its sort direction.
 */
public class OrderBy {

	private Property property;

	private Direction direction;

	public OrderBy(Property property, Direction direction) {
		this.property = property;
		this.direction = direction;
	}

	public Property getProperty() {
		return property;
	}

	public Direction getDirection() {
		return direction;
	}

	public static enum Direction {
		ASC, DESC
	}
}
