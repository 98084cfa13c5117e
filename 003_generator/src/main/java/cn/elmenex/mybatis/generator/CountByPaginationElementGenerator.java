/*
 * Adds a countByPagination select to the table's mapper XML, the statement bound to the mapper
 * method of the same name. It counts the table's rows, optionally limited by a cursor compared
 * with the single primary-key column. Tables whose key is not exactly one column get no statement.
 */
package cn.elmenex.mybatis.generator;

import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.TextElement;
import org.mybatis.generator.api.dom.xml.XmlElement;
import org.mybatis.generator.codegen.mybatis3.xmlmapper.elements.AbstractXmlElementGenerator;

public class CountByPaginationElementGenerator extends AbstractXmlElementGenerator {

    @Override
    public void addElements(XmlElement parentElement) {
        // 联合主键 不需要生成分页方法
        if (introspectedTable.getPrimaryKeyColumns().size() != 1){
            return;
        }

        XmlElement answer = new XmlElement("select");

        answer.addAttribute(new Attribute("id", "countByPagination"));
        answer.addAttribute(new Attribute("parameterType", "cn.elmenex.common.model.pagination.Pagination"));

        answer.addAttribute(new Attribute("resultType", "long"));

        // select count(*) from table
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) from ");
        sb.append(introspectedTable.getAliasedFullyQualifiedTableNameAtRuntime());
        answer.addElement(new TextElement(sb.toString()));

        // where
        sb.setLength(0);
        // MyBatis's where tag drops the leading "and" and vanishes when the test fails, so a null
        // or empty cursor counts every row. With cursor "100" and key column id, the clause
        // renders as where ? > id with 100 bound.
        XmlElement whereElement = new XmlElement("where");

        // cursor
        XmlElement cursorElement = new XmlElement("if");
        cursorElement.addAttribute(new Attribute("test", "cursor != null and cursor != ''"));
        cursorElement.addElement(new TextElement("and #{cursor} > " + introspectedTable.getPrimaryKeyColumns().get(0).getActualColumnName()));
        whereElement.addElement(cursorElement);

        answer.addElement(whereElement);

        parentElement.addElement(answer);
    }
}
