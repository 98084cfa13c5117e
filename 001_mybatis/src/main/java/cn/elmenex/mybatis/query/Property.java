package cn.elmenex.mybatis.query;

/**
 * The column that a Condition or an OrderBy names; mapped statements read it as the column name.
 */
public class Property {

	private String column;

	/**
	 * The column is stored exactly as given; nothing checks it, and null is accepted.
	 */
	public Property(String column) {
		this.column = column;
	}

	public String getColumn() {
		return column;
	}
}
