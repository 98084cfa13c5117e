/*
 * Checks the Where builder. Conditions come back in call order, each with the joiner of the call
 * that added it, and each Condition reports its value shape from how many values it was built
 * with. It also checks distinct, orderBy, limit and end, that a null condition is refused, and the
 * defaults that limit(size) gives.
 */
package cn.elmenex.mybatis.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WhereTest {

	private final Property age = new Property("age");

	@Test
	public void keepsConditionsOfEachShapeInOrderWithTheirJoiner() {
		// All four use the same Property; only the operator and the number of values differ: none,
		// one, two, or a list.
		Condition none = new Condition(age, Then.IS_NULL);
		Condition one = new Condition(age, Then.EQUAL, 1);
		Condition two = new Condition(age, Then.BETWEEN, 1, 9);
		Condition list = new Condition<Integer>(age, Then.IN, Arrays.asList(1, 2));
		OrderBy orderBy = new OrderBy(age, OrderBy.Direction.DESC);

		Where where = Where.where().and(none).or(one).and(two).or(list).distinct(true).orderBy(orderBy)
				.limit(5, 10).end("FOR UPDATE").build();

		List<Where.ConditionWrapper> conditions = where.getConditions();
		assertEquals(4, conditions.size());
		// assertSame, so each wrapper must hold the very Condition instance that was passed in.
		assertSame(none, conditions.get(0).getCondition());
		assertSame(one, conditions.get(1).getCondition());
		assertSame(two, conditions.get(2).getCondition());
		assertSame(list, conditions.get(3).getCondition());
		// The first condition also records AND from its and() call, even though nothing comes
		// before it.
		assertEquals(Arrays.asList(Where.AndOr.AND, Where.AndOr.OR, Where.AndOr.AND, Where.AndOr.OR),
				Arrays.asList(conditions.get(0).getConn(), conditions.get(1).getConn(),
						conditions.get(2).getConn(), conditions.get(3).getConn()));

		assertTrue(none.isNoValue() && !none.isSingleValue());
		assertTrue(one.isSingleValue() && !one.isNoValue() && !one.isDoubleValue() && !one.isMultiValue());
		assertTrue(two.isDoubleValue() && !two.isSingleValue());
		assertTrue(list.isMultiValue() && !list.isSingleValue());

		assertTrue(where.isDistinct());
		assertSame(orderBy, where.getOrderBy());
		assertEquals(5, where.getLimit().getStart());
		assertEquals(10, where.getLimit().getSize());
		assertEquals("FOR UPDATE", where.getEnd());
	}

	@Test
	public void refusesNullConditions() {
		try {
			Where.where().and(null);
			fail("and(null) accepted");
		} catch (IllegalArgumentException expected) {
		}
		try {
			Where.where().or(null);
			fail("or(null) accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void limitBySizeStartsAtZero() {
		// limit(7) means size 7 from start 0, and distinct stays false when it is never set.
		Where where = Where.where().limit(7).build();

		assertEquals(0, where.getLimit().getStart());
		assertEquals(7, where.getLimit().getSize());
		assertFalse(where.isDistinct());
	}
}
