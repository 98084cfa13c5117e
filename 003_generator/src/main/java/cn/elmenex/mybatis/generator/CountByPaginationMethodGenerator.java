/*
 * Declares long countByPagination(Pagination pagination) on the generated mapper interface,
 * matching the XML select with the same id. It is added only for tables with exactly one
 * primary-key column.
 */
package cn.elmenex.mybatis.generator;

import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.codegen.mybatis3.javamapper.elements.AbstractJavaMapperMethodGenerator;

public class CountByPaginationMethodGenerator extends AbstractJavaMapperMethodGenerator{

    @Override
    public void addInterfaceElements(Interface anInterface) {
        // 联合主键 不需要生成分页方法
        if (introspectedTable.getPrimaryKeyColumns().size() != 1){
            return;
        }

        Method method = new Method();
        method.setVisibility(JavaVisibility.PUBLIC);
        method.setName("countByPagination");

        FullyQualifiedJavaType parameterType = new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.Pagination");
        method.addParameter(new Parameter(parameterType, "pagination"));

        method.setReturnType(new FullyQualifiedJavaType("long"));

        // The context's comment generator annotates the method before it joins the interface.
        context.getCommentGenerator().addGeneralMethodComment(method, introspectedTable);

        // The parameter type is fully qualified, so its import must be registered for the
        // interface to use the short name.
        anInterface.addImportedType(parameterType);
        anInterface.addMethod(method);
    }
}
