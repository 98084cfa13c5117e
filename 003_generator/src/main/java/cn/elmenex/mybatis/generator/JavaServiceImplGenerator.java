/*
 * Builds the XxxServiceImpl class, which implements the generated XxxService interface and is
 * registered as a Spring @Service. It holds two autowired fields, the MyBatis mapper and a
 * snowflake id generator. Each method forwards to one mapper statement: selectByPagination,
 * countByPagination, selectByPrimaryKey, insert, deleteByPrimaryKeys or updateByPrimaryKey.
 * Insert, delete and update are marked @Transactional. Key-typed parameters use the first
 * primary-key column's Java type.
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

public class JavaServiceImplGenerator extends AbstractJavaGenerator {

    @Override
    public List<CompilationUnit> getCompilationUnits() {
        List<CompilationUnit> answer = new ArrayList<>();
        // A table without a key gets no service implementation, like its service interface.
        if (introspectedTable.getPrimaryKeyColumns().isEmpty()) {
            return answer;
        }

        Set<FullyQualifiedJavaType> importTypes = new HashSet<>();

        // 实体
        FullyQualifiedJavaType baseRecordType = new FullyQualifiedJavaType(introspectedTable.getBaseRecordType());

        // Lands in the entity's package with a ServiceImpl suffix, beside the Service interface
        // named on the next line.
        TopLevelClass topLevelClass = new TopLevelClass(baseRecordType.getPackageName() + "." + baseRecordType.getShortNameWithoutTypeArguments() + "ServiceImpl");

        // The interface is named only, so each signature here must stay in step with
        // JavaServiceInterfaceGenerator, as every method carries @Override.
        topLevelClass.addSuperInterface(new FullyQualifiedJavaType(baseRecordType.getPackageName() + "." + baseRecordType.getShortNameWithoutTypeArguments() + "Service"));
        topLevelClass.addAnnotation("@Service");
        importTypes.add(new FullyQualifiedJavaType("org.springframework.stereotype.Service"));

        FullyQualifiedJavaType type = new FullyQualifiedJavaType(introspectedTable.getMyBatis3JavaMapperType());
        // For mapper type UserMapper the field is userMapper, the name spliced into each body
        // line.
        String mapperPropertyName = JavaBeansUtil.getValidPropertyName(type.getShortNameWithoutTypeArguments());
        Field field = new Field(mapperPropertyName, type);
        field.addAnnotation("@Autowired");
        importTypes.add(new FullyQualifiedJavaType("org.springframework.beans.factory.annotation.Autowired"));

        importTypes.add(type);
        topLevelClass.addField(field);

        // id
        FullyQualifiedJavaType snowflakeType = new FullyQualifiedJavaType("cn.elmenex.snowflake.SnowflakeIdGenerator");
        // The field name is fixed because insert's body refers to snowflakeIdGenerator literally.
        Field snowflakeIdGeneratorField = new Field("snowflakeIdGenerator", snowflakeType);
        snowflakeIdGeneratorField.addAnnotation("@Autowired");

        importTypes.add(snowflakeType);
        topLevelClass.addField(snowflakeIdGeneratorField);

        // <editor-fold desc="分页">
        Method paginationMethod = new Method("pagination");

        FullyQualifiedJavaType parameterType = new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.Pagination");

        FullyQualifiedJavaType returnType = new FullyQualifiedJavaType("PaginationModel");

        returnType.addTypeArgument(baseRecordType);
        paginationMethod.setReturnType(returnType);
        paginationMethod.addParameter(new Parameter(parameterType, "pagination"));
        paginationMethod.addAnnotation("@Override");
        // The mapper's rows are wrapped in PaginationModel together with a function that gives
        // each record's id as a string, or "" for a null record. The generated code therefore
        // needs the entity to have getId().
        paginationMethod.addBodyLine("return new PaginationModel<>(" + mapperPropertyName + ".selectByPagination(pagination), (record) -> record == null ? \"\":record.getId().toString());");

        paginationMethod.setVisibility(JavaVisibility.PUBLIC);

        // List, Pagination, the entity, PaginationModel and the key type go into the set.
        // Transactional and CollectionUtils are added to the class directly further down.
        importTypes.add(FullyQualifiedJavaType.getNewListInstance());
        importTypes.add(parameterType);
        importTypes.add(baseRecordType);
        importTypes.add(new FullyQualifiedJavaType("cn.elmenex.common.model.pagination.PaginationModel"));
        importTypes.add(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType());

        topLevelClass.addMethod(paginationMethod);
        // </editor-fold>

        // <editor-fold desc="查询总数">
        Method countMethod = new Method("count");
        countMethod.addParameter(new Parameter(parameterType,"pagination"));

        countMethod.setReturnType(new FullyQualifiedJavaType("long"));
        countMethod.addAnnotation("@Override");
        // Forwards to countByPagination, which the CountByPagination generators emit only for
        // tables with exactly one key column.
        countMethod.addBodyLine("return " + mapperPropertyName + ".countByPagination(pagination);");

        countMethod.setVisibility(JavaVisibility.PUBLIC);
        topLevelClass.addMethod(countMethod);
        // </editor-fold>

        // <editor-fold desc="详情">
        Method detailMethod = new Method("detail");
        detailMethod.addParameter(new Parameter(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType(), "key"));
        detailMethod.setReturnType(baseRecordType);
        detailMethod.addAnnotation("@Override");
        // Returns whatever selectByPrimaryKey returns for the key.
        detailMethod.addBodyLine("return " + mapperPropertyName + ".selectByPrimaryKey(key);");
        detailMethod.setVisibility(JavaVisibility.PUBLIC);
        topLevelClass.addMethod(detailMethod);
        // </editor-fold>

        // <editor-fold desc="添加">
        Method insertMethod = new Method("insert");
        insertMethod.addParameter(new Parameter(baseRecordType, "record"));
        insertMethod.setReturnType(baseRecordType);
        insertMethod.addAnnotation("@Override");
        insertMethod.addAnnotation("@Transactional");
        // initial() runs first and the snowflake id is set after it, so the stored id is always
        // the generated one. The record is returned so callers see that id.
        insertMethod.addBodyLine("record.initial();");
        insertMethod.addBodyLine("record.setId(snowflakeIdGenerator.nextId());");
        insertMethod.addBodyLine(mapperPropertyName + ".insert(record);");
        insertMethod.addBodyLine("return record;");

        insertMethod.setVisibility(JavaVisibility.PUBLIC);
        topLevelClass.addImportedType(new FullyQualifiedJavaType("org.springframework.transaction.annotation.Transactional"));

        topLevelClass.addMethod(insertMethod);
        // </editor-fold>

        // <editor-fold desc="删除">
        Method deleteMethod = new Method("delete");
        FullyQualifiedJavaType deleteParameter = new FullyQualifiedJavaType("List");
        deleteParameter.addTypeArgument(introspectedTable.getPrimaryKeyColumns().get(0).getFullyQualifiedJavaType());
        deleteMethod.addParameter(new Parameter(deleteParameter, "keys"));
        deleteMethod.addAnnotation("@Override");
        deleteMethod.addAnnotation("@Transactional");
        // A null or empty key list returns before the mapper, so deleteByPrimaryKeys is never
        // called with an empty list.
        deleteMethod.addBodyLine("if (CollectionUtils.isEmpty(keys)) return;");
        deleteMethod.addBodyLine(mapperPropertyName + ".deleteByPrimaryKeys(keys);");

        deleteMethod.setVisibility(JavaVisibility.PUBLIC);
        topLevelClass.addImportedType(new FullyQualifiedJavaType("org.apache.commons.collections4.CollectionUtils"));
        topLevelClass.addMethod(deleteMethod);
        // </editor-fold>

        // <editor-fold desc="更新">
        Method updateMethod = new Method("update");
        updateMethod.addParameter(new Parameter(baseRecordType, "record"));
        updateMethod.addAnnotation("@Override");
        updateMethod.addAnnotation("@Transactional");
        // Update has no return type, and the mapper call's result is not passed back.
        updateMethod.addBodyLine(mapperPropertyName + ".updateByPrimaryKey(record);");

        updateMethod.setVisibility(JavaVisibility.PUBLIC);
        topLevelClass.addMethod(updateMethod);
        // </editor-fold>

        topLevelClass.addImportedTypes(importTypes);
        answer.add(topLevelClass);

        return answer;
    }
}
