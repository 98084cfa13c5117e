/*
 * Hooks into MyBatis Generator. validate keeps the warnings list and keeps the plugin active.
 * Then, for each introspected table, the client hook adds two pagination methods to the mapper
 * interface, the XML hook adds two matching select elements to the document root, and the
 * additional-files hook turns the compilation units of three Java generators into extra files.
 * Every generator passes through prepare first, which gives it the context, the table and the
 * warnings list, so they all report into that one list.
 */
package cn.elmenex.mybatis.generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mybatis.generator.api.GeneratedJavaFile;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.CompilationUnit;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.api.dom.xml.Document;
import org.mybatis.generator.codegen.AbstractGenerator;
import org.mybatis.generator.codegen.AbstractJavaGenerator;
import org.mybatis.generator.codegen.mybatis3.javamapper.elements.AbstractJavaMapperMethodGenerator;
import org.mybatis.generator.codegen.mybatis3.xmlmapper.elements.AbstractXmlElementGenerator;
import org.mybatis.generator.config.PropertyRegistry;

/**
 * The plugin that a generator configuration names in &lt;plugin type="..."/&gt;: it runs the pagination
 * method and element generators on each table's mapper interface and XML, and adds XxxService,
 * XxxServiceImpl and XxxController to the Java model generator's target project.
 */
public class GeneratorPlugin extends PluginAdapter {

    private List<String> warnings;

    /**
     * Returning true keeps the plugin active; the list is stored because prepare hands it to every
     * generator later.
     */
    @Override
    public boolean validate(List<String> warnings) {
        this.warnings = warnings;
        return true;
    }

    @Override
    public boolean clientGenerated(Interface interfaze, TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        // New generator instances on each call, so the table set on one generator is never carried
        // over to the next table.
        for (AbstractJavaMapperMethodGenerator generator : Arrays.asList(new SelectByPaginationMethodGenerator(), new CountByPaginationMethodGenerator())) {
            prepare(generator, introspectedTable).addInterfaceElements(interfaze);
        }
        // Returning true keeps the interface in the generator's output.
        return true;
    }

    @Override
    public boolean sqlMapDocumentGenerated(Document document, IntrospectedTable introspectedTable) {
        for (AbstractXmlElementGenerator generator : Arrays.asList(new SelectByPaginationElementGenerator(), new CountByPaginationElementGenerator())) {
            prepare(generator, introspectedTable).addElements(document.getRootElement());
        }
        return true;
    }

    @Override
    public List<GeneratedJavaFile> contextGenerateAdditionalJavaFiles(IntrospectedTable introspectedTable) {
        List<GeneratedJavaFile> files = new ArrayList<>();
        // The added files go to the Java model generator's target project and use the context's
        // Java file encoding and formatter.
        String targetProject = context.getJavaModelGeneratorConfiguration().getTargetProject();
        String encoding = context.getProperty(PropertyRegistry.CONTEXT_JAVA_FILE_ENCODING);
        for (AbstractJavaGenerator generator : Arrays.asList(new JavaServiceInterfaceGenerator(), new JavaServiceImplGenerator(), new JavaControllerGenerator())) {
            for (CompilationUnit unit : prepare(generator, introspectedTable).getCompilationUnits()) {
                files.add(new GeneratedJavaFile(unit, targetProject, encoding, context.getJavaFormatter()));
            }
        }
        return files;
    }

    /**
     * Must run before a generator emits anything; it returns the same generator, typed as it was
     * passed in, so calls can chain on it.
     */
    private <G extends AbstractGenerator> G prepare(G generator, IntrospectedTable introspectedTable) {
        generator.setContext(context);
        generator.setIntrospectedTable(introspectedTable);
        generator.setWarnings(warnings);
        return generator;
    }
}
