package cn.elmenex.mybatis.generator;

import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.TextElement;
import org.mybatis.generator.api.dom.xml.XmlElement;
import org.mybatis.generator.codegen.mybatis3.xmlmapper.elements.AbstractXmlElementGenerator;

/**
 * 生成一个使用Pagination分页的select方法
 *
 */
public class SelectByPaginationElementGenerator extends AbstractXmlElementGenerator {

	/**
	 * The mapper method keeps the statement id selectByPagination, and this generator skips
	 * composite keys and tables without a key.
	 */
	@Override
	public void addElements(XmlElement parentElement) {
		// 是联合主键不生成
		if(introspectedTable.getPrimaryKeyColumns().size() != 1) {
			// A composite key or a table without a key gets no select, because the cursor and the
			// ordering below use only the first key column.
			return;
		}
		
		// 创建一个select标签
		XmlElement answer = new XmlElement("select");
		
		// 写入id属性值
		answer.addAttribute(new Attribute("id", "selectByPagination"));
		// 写入参数类型属性值
		answer.addAttribute(
				new Attribute("parameterType", "cn.elmenex.common.model.pagination.Pagination"));
		
		// 使用introspectedTable得到的resultMap属性值
		answer.addAttribute(
				new Attribute("resultMap", introspectedTable.getBaseResultMapId())); 

		
		
		StringBuilder sb = new StringBuilder();

		// 写入select关键字
		sb.append("select ");

		// 在TextElement中显示sb
		answer.addElement(new TextElement(sb.toString()));
		// The buffer is cleared so the from clause does not repeat the select keyword.
		sb.setLength(0);

		// 使用getBaseColumnListElement方法生成列
		// 要被扫描的列被定义在基类中,就是包含getBaseColumnListElement的类
		answer.addElement(getBaseColumnListElement());

		sb.append("from ");
		// 使用IntrospectedTable类的实例得到包含schema的表的全名，语句中加入这个表名
		sb.append(introspectedTable.getAliasedFullyQualifiedTableNameAtRuntime());
		answer.addElement(new TextElement(sb.toString()));

		sb.setLength(0);
		
		
		// Wrapping the condition in a where element means a null or empty cursor adds no clause,
		// so the query runs over the whole table.
		XmlElement whereElement = new XmlElement("where");
		// <if test="cursor != null and cursor != ''">
		//	   and #{cursor} > ford.id
		// </if>
		XmlElement cursorElement = new XmlElement("if");
		cursorElement.addAttribute(new Attribute("test", "cursor != null and cursor != ''"));
		// With descending key order, this keeps only rows whose key is below the cursor, so the
		// next page starts after the last key seen.
		cursorElement.addElement(new TextElement("and #{cursor} > " 
				+ introspectedTable.getPrimaryKeyColumns().get(0).getActualColumnName()));
		whereElement.addElement(cursorElement);
		answer.addElement(whereElement);
		
		// 游标分页：按主键降序，假设主键顺序和插入时间先后一致
		answer.addElement(new TextElement("order by " + 
				introspectedTable.getPrimaryKeyColumns().get(0).getActualColumnName() + " desc"));
		// Start and size are read from the Pagination object and bound as limit offset and count;
		// start 20, size 10 returns rows 21 to 30 after any cursor filter.
		answer.addElement(new TextElement("limit #{start},#{size}"));
		
		// 把生成的节点加入到传入的父节点中
		parentElement.addElement(answer);

	}

}
