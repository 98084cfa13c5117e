/*
 * Runs each condition-based mapper method against a fresh five-row t_user table, through a MyBatis
 * session built from mybatis-config.xml on the classpath. Setup recreates the table before every
 * test, so each test starts from the same rows and can assert exact counts and final table
 * contents. rows() reads the table back with plain JDBC over the session's own connection, so the
 * mapper under test plays no part in those checks.
 */
package cn.elmenex.mybatis.mapper;

import static org.junit.Assert.assertEquals;

import cn.elmenex.mybatis.query.Condition;
import cn.elmenex.mybatis.query.OrderBy;
import cn.elmenex.mybatis.query.Property;
import cn.elmenex.mybatis.query.Then;
import cn.elmenex.mybatis.query.Where;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AbstractMapperTest {

	/**
	 * Column names of t_user, matching the CREATE TABLE in setup; conditions and orderings name
	 * columns only through these constants.
	 */
	private static final Property ID = new Property("id");
	private static final Property NAME = new Property("name");
	private static final Property AGE = new Property("age");
	private static final Property EMAIL = new Property("email");

	private SqlSession session;

	private UserMapper mapper;

	/**
	 * The session is opened with auto-commit on, so each mapper write is committed as it runs; the
	 * config stream is only needed while the factory is built.
	 */
	@Before
	public void openSessionOnFreshTable() throws Exception {
		try (InputStream config = getClass().getResourceAsStream("/mybatis-config.xml")) {
			session = new SqlSessionFactoryBuilder().build(config).openSession(true);
		}
		try (Statement statement = session.getConnection().createStatement()) {
			statement.execute("DROP TABLE IF EXISTS t_user");
			statement.execute("CREATE TABLE t_user (id BIGINT PRIMARY KEY, name VARCHAR(32), age INT, email VARCHAR(64))");
			// bob and dan have no email, which the IS NULL and IS NOT NULL conditions below rely
			// on.
			statement.execute("INSERT INTO t_user VALUES (1, 'ann', 20, 'ann@x'), (2, 'bob', 30, NULL),"
					+ " (3, 'cat', 40, 'cat@x'), (4, 'dan', 50, NULL), (5, 'eve', 60, 'eve@x')");
		}
		mapper = session.getMapper(UserMapper.class);
	}

	@After
	public void closeSession() {
		session.close();
	}

	/**
	 * Trace: the AND chain keeps ann and cat (bob has no 'a', dan has no email), and the OR on age
	 * = 60 adds eve; age DESC gives eve, cat, ann, and limit(1, 2) skips one and keeps two.
	 */
	@Test
	public void selectsByEachConditionShapeWithAndOrOrderAndLimit() {
		// (name LIKE '%a%' AND age BETWEEN 20 AND 50 AND id IN (1,3,4,5) AND email IS NOT NULL) OR age = 60
		Where where = Where.where().and(new Condition(NAME, Then.LIKE, "%a%"))
				.and(new Condition(AGE, Then.BETWEEN, 20, 50))
				.and(new Condition<Long>(ID, Then.IN, Arrays.asList(1L, 3L, 4L, 5L)))
				.and(new Condition(EMAIL, Then.IS_NOT_NULL)).or(new Condition(AGE, Then.EQUAL, 60))
				.distinct(true).orderBy(new OrderBy(AGE, OrderBy.Direction.DESC)).limit(1, 2).build();

		assertEquals(Arrays.asList("cat", "ann"), names(mapper.selectByCondition(where)));
	}

	@Test
	public void entityAndCountByCondition() {
		User bob = mapper.entityByCondition(Where.where().and(new Condition(NAME, Then.EQUAL, "bob")).build());
		assertEquals(Integer.valueOf(30), bob.age);

		// Age above 20 keeps bob, cat, dan and eve; NOT IN drops cat and eve, which leaves 2.
		assertEquals(Long.valueOf(2), mapper.countByCondition(Where.where().and(new Condition(AGE, Then.GREATER_THAN, 20))
				.and(new Condition<String>(NAME, Then.NOT_IN, Arrays.asList("cat", "eve"))).build()));
	}

	@Test
	public void updatesAndUpdatesSelectiveByCondition() throws SQLException {
		User all = new User();
		all.name = "old";
		all.age = 99;
		// Ages 50 and 60 match; the fields left null are written too, which is why rows 4 and 5
		// end with a null email.
		assertEquals(2, mapper.updateByCondition(all, Where.where().and(new Condition(AGE, Then.GREATER_THAN_OR_EQUAL, 50)).build()));

		User onlyEmail = new User();
		onlyEmail.email = "none@x";
		// Must follow the full update: rows 4 and 5 now have a null email but age 99, so only bob
		// passes, and his name and age stay because the selective update writes only the field
		// that is set.
		assertEquals(1, mapper.updateByConditionSelective(onlyEmail, Where.where().and(new Condition(EMAIL, Then.IS_NULL))
				.and(new Condition(AGE, Then.LESS_THAN, 99)).build()));

		assertEquals(Arrays.asList("1 ann 20 ann@x", "2 bob 30 none@x", "3 cat 40 cat@x", "4 old 99 null", "5 old 99 null"), rows());
	}

	@Test
	public void deletesByCondition() throws SQLException {
		// Age 20 or below matches ann and the OR adds eve, so two rows are deleted.
		assertEquals(2, mapper.deleteByCondition(Where.where().and(new Condition(AGE, Then.LESS_THAN_OR_EQUAL, 20))
				.or(new Condition(NAME, Then.EQUAL, "eve")).build()));

		assertEquals(Arrays.asList("2 bob 30 null", "3 cat 40 cat@x", "4 dan 50 null"), rows());
	}

	private static List<String> names(List<User> users) {
		List<String> names = new ArrayList<String>();
		for (User user : users) {
			names.add(user.name);
		}
		return names;
	}

	private List<String> rows() throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Statement statement = session.getConnection().createStatement();
				ResultSet rs = statement.executeQuery("SELECT id, name, age, email FROM t_user ORDER BY id")) {
			while (rs.next()) {
				// A SQL NULL email becomes "null" through string concatenation, as the expected
				// rows spell out.
				rows.add(rs.getLong(1) + " " + rs.getString(2) + " " + rs.getInt(3) + " " + rs.getString(4));
			}
		}
		return rows;
	}
}
