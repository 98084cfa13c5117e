package cn.elmenex.mybatis.mapper;

/** The test table's row. */
public class User {

	/**
	 * The field names are the same as the t_user column names.
	 */
	public Long id;

	public String name;

	public Integer age;

	public String email;
}
