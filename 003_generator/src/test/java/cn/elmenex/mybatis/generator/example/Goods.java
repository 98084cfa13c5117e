package cn.elmenex.mybatis.generator.example;

/** A row of the example's goods table, standing in for the generated model so MyBatis can load the generated XML. */
public class Goods {

	/**
	 * The pagination test reads back id.
	 */
	public Long id;

	public String name;
}
