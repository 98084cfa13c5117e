package cn.elmenex.common.model.pagination;

/**
 * Cursor pagination: rows whose key is below the cursor (when it is set), from start, size rows.
 */
public class Pagination {

	/**
	 * When the cursor is set, only rows with a key below it count.
	 */
	private String cursor;

	/**
	 * This offset counts from the first row past the cursor. Both ints are 0 until they are set.
	 */
	private int start;

	private int size;

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
