/*
 * Holds one filter term: a Property, a Then, and either no value, one value, two values or a list.
 * The constructor used sets exactly one of the four shape flags, so a consumer can branch on the
 * flags instead of null-checking the value fields.
 */
package cn.elmenex.mybatis.query;

import java.util.List;

public class Condition<T> {

	private Property property;

	private Then then;

	private Object value;

	private Object secondValue;

	private List<T> listValue;

	private boolean noValue = false;

	private boolean doubleValue = false;

	private boolean multiValue = false;

	/**
	 * Defaults to true so the single-value constructor needs no assignment; each of the other
	 * three constructors sets it to false.
	 */
	private boolean singleValue = true;

	public Condition(Property property, Then then) {
		this.noValue = true;
		this.singleValue = false;
		this.property = property;
		this.then = then;
	}

	/**
	 * Even a null value still counts as single-valued here, because the shape follows the
	 * constructor, not the content.
	 */
	public Condition(Property property, Then then, Object value) {
		this.property = property;
		this.then = then;
		this.value = value;
	}

	public Condition(Property property, Then then, Object value, Object secondValue) {
		this.property = property;
		this.then = then;
		this.value = value;
		this.secondValue = secondValue;
		this.doubleValue = true;
		this.singleValue = false;
	}

	/**
	 * The element type T applies only to this list form; the other constructors leave listValue
	 * null.
	 */
	public Condition(Property property, Then then, List<T> list) {
		this.property = property;
		this.then = then;
		this.listValue = list;
		this.multiValue = true;
		this.singleValue = false;
	}

	public Property getProperty() {
		return property;
	}

	public Then getThen() {
		return then;
	}

	public Object getValue() {
		return value;
	}

	public Object getSecondValue() {
		return secondValue;
	}

	public List<T> getListValue() {
		return listValue;
	}

	public boolean isNoValue() {
		return noValue;
	}

	public boolean isDoubleValue() {
		return doubleValue;
	}

	public boolean isMultiValue() {
		return multiValue;
	}

	public boolean isSingleValue() {
		return singleValue;
	}
}
