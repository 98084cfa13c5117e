/*
 * Builds the XxxService interface in the entity's package. It declares the six operations that the
 * controller calls and the implementation overrides: pagination, count, detail, insert, delete and
 * update. Names and parameter types here must match JavaServiceImplGenerator, whose methods all
 * carry @Override, and the body lines written by JavaControllerGenerator. Key-typed parameters use
 * the first primary-key column's Java type.
 */
package cn.elmenex.mybatis.generator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mybatis.generator.api.dom.java.CompilationUnit;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.codegen.AbstractJavaGenerator;

public class JavaServiceInterfaceGenerator extends AbstractJavaGenerator {

    @Override
    public List<CompilationUnit> getCompilationUnits() {
        List<CompilationUnit> answer = new ArrayList<>();
        // A table without a key gets no service, as detail and delete need the key.
        if (introspectedTable.getPrimaryKeyColumns().isEmpty()) {
            return answer;
        }

        Set<FullyQualifiedJavaType> importTypes = new HashSet<FullyQualifiedJavaType>();

        FullyQualifiedJavaType baseRecordType = new FullyQualifiedJavaType(introspectedTable.getBaseRecordType());

        // Entity User in package p gives interface p.UserService, the same name the impl and
        // controller generators build.
        FullyQualifiedJavaType type = new FullyQualifiedJavaType(baseRecordType.getPackageName() + "." + baseRecordType.getShortNameWithoutTypeArguments() + "Service");

        Interface interfaze = new Interface(type);
        interfaze.setVisibility(JavaVisibility.PUBLIC);

        // <editor-fold desc="分页">
        Method paginationMethod = new Method("pagination");

        FullyQualifiedJavaType parameterType = new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.Pagination");

        // PaginationModel is named by short name and resolved by the import added below.
        FullyQualifiedJavaType returnType = new FullyQualifiedJavaType("PaginationModel");

        returnType.addTypeArgument(baseRecordType);
        paginationMethod.setReturnType(returnType);
        paginationMethod.addParameter(new Parameter(parameterType, "pagination"));

        // The List import also serves the delete parameter declared further down, which uses the
        // short name List.
        importTypes.add(FullyQualifiedJavaType.getNewListInstance());
        importTypes.add(parameterType);
        importTypes.add(baseRecordType);
        importTypes.add(new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.PaginationModel"));
        importTypes.add(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType());

        interfaze.addMethod(paginationMethod);
        // </editor-fold>

        // <editor-fold desc="查询总数">
        Method countMethod = new Method("count");
        countMethod.addParameter(new Parameter(parameterType,"pagination"));

        // A primitive long, the same type the mapper's countByPagination returns.
        countMethod.setReturnType(new FullyQualifiedJavaType("long"));
        interfaze.addMethod(countMethod);
        // </editor-fold>

        // <editor-fold desc="详情">
        Method detailMethod = new Method("detail");
        detailMethod.addParameter(new Parameter(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType(), "key"));
        detailMethod.setReturnType(baseRecordType);
        interfaze.addMethod(detailMethod);
        // </editor-fold>

        // <editor-fold desc="添加">
        Method insertMethod = new Method("insert");
        insertMethod.addParameter(new Parameter(baseRecordType, "record"));
        // Insert returns the entity, so the implementation can hand back the record with its
        // assigned id.
        insertMethod.setReturnType(baseRecordType);
        interfaze.addMethod(insertMethod);
        // </editor-fold>

        // <editor-fold desc="删除">
        Method deleteMethod = new Method("delete");
        // Delete takes a list of keys typed by the first key column, for example List<Long>.
        FullyQualifiedJavaType deleteParameter = new FullyQualifiedJavaType("List");
        deleteParameter.addTypeArgument(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType());
        deleteMethod.addParameter(new Parameter(deleteParameter, "keys"));
        interfaze.addMethod(deleteMethod);
        // </editor-fold>

        // <editor-fold desc="更新">
        Method updateMethod = new Method("update");
        updateMethod.addParameter(new Parameter(baseRecordType, "record"));
        // No return type is set, so update is declared void.
        interfaze.addMethod(updateMethod);
        // </editor-fold>

        interfaze.addImportedTypes(importTypes);
        answer.add(interfaze);

        return answer;
    }

}
