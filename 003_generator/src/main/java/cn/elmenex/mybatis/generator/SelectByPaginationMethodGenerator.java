/*
 * Adds a public selectByPagination method to a generated mapper interface, matching the id of the
 * XML select built by SelectByPaginationElementGenerator. The method takes one Pagination
 * parameter named pagination and returns a List of the table's base record type, and the needed
 * imports are added to the interface alongside it.
 */
package cn.elmenex.mybatis.generator;

import java.util.Set;
import java.util.TreeSet;

import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.codegen.mybatis3.javamapper.elements.AbstractJavaMapperMethodGenerator;

/**
 * 生成java类中的接口或方法
 *
 */
public class SelectByPaginationMethodGenerator extends AbstractJavaMapperMethodGenerator {

	/**
	 * Runs once per interface; each call adds one method and its imports, unless the table's key
	 * has other than one column.
	 */
	@Override
	public void addInterfaceElements(Interface anInterface) {
		// Like the XML statement, a composite key or a table without a key gets no method.
		if (introspectedTable.getPrimaryKeyColumns().size() != 1) {
			return;
		}
		// 先生成一个没有参数和返回值的空方法
		Method method = new Method();
		// 给方法设置访问修饰符为public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 给方法设置名称
		method.setName("selectByPagination");
		// 生成一个返回值
		// 先生成列表的类型
		FullyQualifiedJavaType returnType = new FullyQualifiedJavaType("List");
		// 泛型类型
		returnType.addTypeArgument(new FullyQualifiedJavaType(introspectedTable.getBaseRecordType()));
		// 生成参数类型
		FullyQualifiedJavaType parameterType = new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.Pagination");
		// Collects the imports that the method's signature needs before they are handed to the
		// interface together.
		Set<FullyQualifiedJavaType> importedTypes = new TreeSet<FullyQualifiedJavaType>();
		importedTypes.add(parameterType);
		// The return type was built from the bare name List, so this java.util.List import is what
		// lets the generated interface resolve it.
		importedTypes.add(FullyQualifiedJavaType.getNewListInstance());
		
		// 给方法添加一个参数，参数名为pagination，类型为FullyQualifiedJavaType的实例parameterType
		method.addParameter(new Parameter(parameterType, "pagination"));
		// 给方法添加返回值，解释见上返回值有说明
		method.setReturnType(returnType);
		// 给方法添加注释说明
		context.getCommentGenerator().addGeneralMethodComment(method, introspectedTable);

		// 添加接口引入的类
		anInterface.addImportedTypes(importedTypes);

		// 将方法加入到接口中
		anInterface.addMethod(method);

	}

}
