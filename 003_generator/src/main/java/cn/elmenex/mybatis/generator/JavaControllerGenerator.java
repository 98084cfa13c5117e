/*
 * Each endpoint body is one line that forwards to the autowired XxxService field and wraps the
 * result in a success(...) call. The mapping path comes from the entity name. Most imports are
 * gathered in a set while the class is built and attached at the end. Any key-typed parameter or
 * list takes its Java type from the first primary-key column.
 */
package cn.elmenex.mybatis.generator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mybatis.generator.api.dom.java.CompilationUnit;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.codegen.AbstractJavaGenerator;
import org.mybatis.generator.internal.util.JavaBeansUtil;

/**
 * Generates a REST controller that delegates each endpoint to the matching XxxService method. A
 * table without a primary-key column gets no controller, like its service.
 */
public class JavaControllerGenerator extends AbstractJavaGenerator {

    @Override
    public List<CompilationUnit> getCompilationUnits() {
        List<CompilationUnit> answer = new ArrayList<>();
        if (introspectedTable.getPrimaryKeyColumns().isEmpty()) {
            return answer;
        }

        // Gathers imports while the methods are built; the set is attached to the class only after
        // every method exists.
        Set<FullyQualifiedJavaType> importTypes = new HashSet<>();

        // 实体
        FullyQualifiedJavaType baseRecordType = new FullyQualifiedJavaType(introspectedTable.getBaseRecordType());

        // For entity p.User this yields p.UserController, in the same package as the entity.
        TopLevelClass topLevelClass = new TopLevelClass(baseRecordType.getPackageName() + "." + baseRecordType.getShortNameWithoutTypeArguments() + "Controller");
        topLevelClass.setVisibility(JavaVisibility.PUBLIC);

        FullyQualifiedJavaType baseControllerType = new FullyQualifiedJavaType("cn.elmenex.web.controller.BaseController");
        topLevelClass.setSuperClass(baseControllerType);
        topLevelClass.addAnnotation("@RestController");

        // getValidPropertyName lowers the leading letter, so entity User is mapped under "/user".
        topLevelClass.addAnnotation("@RequestMapping(\"/" + JavaBeansUtil.getValidPropertyName(baseRecordType.getShortNameWithoutTypeArguments()) + "\")");
        FullyQualifiedJavaType controllerType = new FullyQualifiedJavaType("org.springframework.web.bind.annotation.RestController");
        importTypes.add(new FullyQualifiedJavaType("org.springframework.web.bind.annotation.RequestMapping"));
        importTypes.add(controllerType);
        importTypes.add(baseControllerType);

        // 实体
        importTypes.add(baseRecordType);

        importTypes.add(new FullyQualifiedJavaType("cn.elmenex.common.model.api.ResultBody"));

        // <editor-fold desc="service">

        FullyQualifiedJavaType serviceType = new FullyQualifiedJavaType(baseRecordType.getPackageName() + "." + baseRecordType.getShortNameWithoutTypeArguments() + "Service");
        // UserService becomes the field name userService, which every generated body line refers
        // to.
        String serviceName = JavaBeansUtil.getValidPropertyName(serviceType.getShortNameWithoutTypeArguments());
        Field serviceField = new Field(serviceName, serviceType);
        serviceField.addAnnotation("@Autowired");
        importTypes.add(new FullyQualifiedJavaType("org.springframework.beans.factory.annotation.Autowired"));

        importTypes.add(serviceType);
        topLevelClass.addField(serviceField);

        // </editor-fold >

        // <editor-fold desc="分页">
        Method listMethod = new Method("list");
        // Pagination, ResultBody and PaginationModel are named by short name; imports of their
        // full names are added separately into the set.
        FullyQualifiedJavaType paginationType = new FullyQualifiedJavaType("Pagination");
        listMethod.addParameter(new Parameter(paginationType,"pagination"));
        listMethod.setVisibility(JavaVisibility.PUBLIC);

        FullyQualifiedJavaType returnType = new FullyQualifiedJavaType("ResultBody");
        FullyQualifiedJavaType bodyType = new FullyQualifiedJavaType("PaginationModel");

        // Nesting the type arguments gives ResultBody<PaginationModel<User>> as the list return
        // type.
        bodyType.addTypeArgument(baseRecordType);
        returnType.addTypeArgument(bodyType);
        listMethod.setReturnType(returnType);
        listMethod.addAnnotation("@RequestMapping(value = \"/list\")");
        // Forwards to the service's pagination method, which wraps the mapper's selectByPagination
        // rows.
        listMethod.addBodyLine("return success(" + serviceName + ".pagination(pagination));");

        importTypes.add(returnType);
        importTypes.add(new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.Pagination"));

        topLevelClass.addMethod(listMethod);
        // </editor-fold>

        // <editor-fold desc="查询总数">
        Method countMethod = new Method("count");
        // Uses the same Pagination parameter. The call chain is controller count, then service
        // count, then the mapper's countByPagination statement.
        countMethod.addParameter(new Parameter(paginationType,"pagination"));
        countMethod.setVisibility(JavaVisibility.PUBLIC);

        FullyQualifiedJavaType countReturnType = new FullyQualifiedJavaType("ResultBody");
        countReturnType.addTypeArgument(new FullyQualifiedJavaType("Long"));
        countMethod.setReturnType(countReturnType);
        countMethod.addAnnotation("@RequestMapping(value = \"/count\")");
        countMethod.addBodyLine("return success(" + serviceName + ".count(pagination));");

        topLevelClass.addMethod(countMethod);
        // </editor-fold>

        // <editor-fold desc="详情">
        Method detailMethod = new Method("detail");
        // Only the first primary-key column's Java type is used, so a Long id column gives
        // detail(Long key).
        detailMethod.addParameter(new Parameter(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType(), "key"));

        FullyQualifiedJavaType detailReturnType = new FullyQualifiedJavaType("ResultBody");
        detailReturnType.addTypeArgument(baseRecordType);
        detailMethod.addAnnotation("@RequestMapping(value = \"/detail\")");
        detailMethod.addBodyLine("return success(" + serviceName + ".detail(key));");
        detailMethod.setReturnType(detailReturnType);
        detailMethod.setVisibility(JavaVisibility.PUBLIC);

        topLevelClass.addMethod(detailMethod);
        // </editor-fold>

        // <editor-fold desc="添加">
        Method insertMethod = new Method("insert");
        insertMethod.addParameter(new Parameter(baseRecordType, "record"));
        FullyQualifiedJavaType addReturnType = new FullyQualifiedJavaType("ResultBody");
        addReturnType.addTypeArgument(baseRecordType);

        // Insert, remove and update are limited to POST; list, count and detail carry no method
        // attribute. RequestMethod is imported near the end.
        insertMethod.addAnnotation("@RequestMapping(value = \"/insert\", method = RequestMethod.POST)");

        insertMethod.setReturnType(addReturnType);
        insertMethod.addBodyLine("return success(" + serviceName + ".insert(record));");
        insertMethod.setVisibility(JavaVisibility.PUBLIC);

        topLevelClass.addMethod(insertMethod);
        // </editor-fold>


        // <editor-fold desc="删除">
        Method deleteMethod = new Method("remove");
        // Keys arrive as one string holding a JSON array, which is parsed with fastjson into a
        // list of the key type.
        deleteMethod.addParameter(new Parameter(new FullyQualifiedJavaType("String"), "keys"));

        FullyQualifiedJavaType deleteReturnType = new FullyQualifiedJavaType("ResultBody");
        deleteMethod.addAnnotation("@RequestMapping(value = \"/remove\", method = RequestMethod.POST)");
        deleteMethod.setReturnType(deleteReturnType);
        // A null or empty keys string skips the service call and still returns success().
        deleteMethod.addBodyLine("if (StringUtils.isNotEmpty(keys)) {");
        // With a Long key this emits List<Long> ids = JSON.parseArray(keys,Long.class); so "[1,2]"
        // becomes ids 1 and 2.
        deleteMethod.addBodyLine("List<" + introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType().getShortNameWithoutTypeArguments() + "> ids = JSON.parseArray(keys," + introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType().getShortNameWithoutTypeArguments() + ".class);");
        deleteMethod.addBodyLine(serviceName + ".delete(ids);");
        deleteMethod.addBodyLine("}");
        deleteMethod.addBodyLine("return success();");

        deleteMethod.setVisibility(JavaVisibility.PUBLIC);
        topLevelClass.addMethod(deleteMethod);

        // Only the remove body refers to these two types, and they go straight onto the class
        // instead of into the set.
        topLevelClass.addImportedType(new FullyQualifiedJavaType("com.alibaba.fastjson.JSON"));
        topLevelClass.addImportedType(new FullyQualifiedJavaType("org.apache.commons.lang3.StringUtils"));

        // </editor-fold>


        // <editor-fold desc="更新">
        Method updateMethod = new Method("update");
        // Update returns a bare ResultBody with no type argument; the body calls the service, then
        // success().
        updateMethod.addParameter(new Parameter(baseRecordType, "update"));

        FullyQualifiedJavaType updateReturnType = new FullyQualifiedJavaType("ResultBody");

        updateMethod.setReturnType(updateReturnType);
        updateMethod.setVisibility(JavaVisibility.PUBLIC);
        updateMethod.addAnnotation("@RequestMapping(value = \"/update\", method = RequestMethod.POST)");
        updateMethod.addBodyLine(serviceName + ".update(update);");
        updateMethod.addBodyLine("return success();");

        topLevelClass.addMethod(updateMethod);

        // </editor-fold>

        importTypes.add(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType());
        importTypes.add(new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.PaginationModel"));
        importTypes.add(new FullyQualifiedJavaType("java.util.List"));
        importTypes.add(new FullyQualifiedJavaType("org.springframework.web.bind.annotation.RequestMethod"));

        // Attaching the set last ensures that types added after their method was built, like the
        // key type, are still imported.
        topLevelClass.addImportedTypes(importTypes);
        answer.add(topLevelClass);

        return answer;
    }

}
