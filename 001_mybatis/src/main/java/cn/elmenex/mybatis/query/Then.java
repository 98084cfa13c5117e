package cn.elmenex.mybatis.query;

/**
 * The operator of a Condition; its value is the SQL text that mapped statements write.
 */
public enum Then {

	/**
	 * These take no value, as in new Condition(age, Then.IS_NULL).
	 */
	IS_NULL("IS NULL"), IS_NOT_NULL("IS NOT NULL"),

	EQUAL("="), NOT_EQUAL("<>"), GREATER_THAN(">"), GREATER_THAN_OR_EQUAL(">="), LESS_THAN("<"),
	LESS_THAN_OR_EQUAL("<="), LIKE("LIKE"), NOT_LIKE("NOT LIKE"),

	/**
	 * These take two values, as in new Condition(age, Then.BETWEEN, 20, 50).
	 */
	BETWEEN("BETWEEN"), NOT_BETWEEN("NOT BETWEEN"),

	/**
	 * These take a list of values.
	 */
	IN("IN"), NOT_IN("NOT IN");

	private String value;

	Then(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
