/*
 * Generates the example configuration's files in memory and checks both their text and how they
 * behave. Class setup loads the example schema into an in-memory H2 database and adds one table
 * with no key and one with a DECIMAL key. It then points every target package at the test package
 * and runs the generator with file writing off, collecting each file's formatted text by file
 * name. Two tests search that text. The third loads the generated GoodsMapper.xml into a fresh
 * MyBatis configuration on the same database and pages through real rows, using the test's Goods
 * and GoodsMapper.
 */
package cn.elmenex.mybatis.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.elmenex.common.model.pagination.Pagination;
import cn.elmenex.mybatis.generator.example.Goods;
import cn.elmenex.mybatis.generator.example.GoodsMapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mybatis.generator.api.GeneratedJavaFile;
import org.mybatis.generator.api.GeneratedXmlFile;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.config.Configuration;
import org.mybatis.generator.config.Context;
import org.mybatis.generator.config.TableConfiguration;
import org.mybatis.generator.config.xml.ConfigurationParser;
import org.mybatis.generator.internal.DefaultShellCallback;

/** Runs the example generator configuration (generatorConfig.xml) on H2, with the model package pointed at the test's. */
public class GeneratorPluginTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so later
	 * connections on this URL, such as the MyBatis data source, see the tables created here.
	 */
	private static final String URL = "jdbc:h2:mem:example;MODE=MySQL;DB_CLOSE_DELAY=-1";

	private static final String PACKAGE = Goods.class.getPackage().getName();

	/**
	 * Keyed by simple file name, Java and XML alike, for example GoodsMapper.java and
	 * GoodsMapper.xml.
	 */
	private static final Map<String, String> generated = new HashMap<String, String>();

	/**
	 * Holds the target project of every generated Java file (models, mappers and the plugin's
	 * three added kinds), so one entry means they all share a single target.
	 */
	private static final Set<String> targetProjects = new HashSet<String>();

	private static Connection connection;

	@BeforeClass
	public static void generateWithoutWritingFiles() throws Exception {
		connection = DriverManager.getConnection(URL, "sa", "");
		try (Statement statement = connection.createStatement()) {
			// The two tables below add the no-key case and a key type from outside java.lang.
			statement.execute("RUNSCRIPT FROM 'classpath:/example-schema.sql'");
			statement.execute("CREATE TABLE visit_log (page VARCHAR(50))");
			statement.execute("CREATE TABLE price (amount DECIMAL(10, 2) PRIMARY KEY, name VARCHAR(20))");
		}
		List<String> warnings = new ArrayList<String>();
		Configuration configuration = new ConfigurationParser(warnings)
				.parseConfiguration(GeneratorPluginTest.class.getResourceAsStream("/generatorConfig.xml"));
		Context context = configuration.getContext("example");
		for (String table : Arrays.asList("visit_log", "price")) {
			TableConfiguration tableConfiguration = new TableConfiguration(context);
			tableConfiguration.setTableName(table);
			context.addTableConfiguration(tableConfiguration);
		}
		// All three packages point at the test package, so the generated XML names Goods and
		// GoodsMapper, which exist on the test classpath.
		context.getJavaModelGeneratorConfiguration().setTargetPackage(PACKAGE);
		context.getSqlMapGeneratorConfiguration().setTargetPackage(PACKAGE);
		context.getJavaClientGeneratorConfiguration().setTargetPackage(PACKAGE);

		MyBatisGenerator generator = new MyBatisGenerator(configuration, new DefaultShellCallback(true), warnings);
		// The final false keeps files off disk; the null progress callback, context ids and table
		// names mean every context and table is run.
		generator.generate(null, null, null, false);
		for (GeneratedJavaFile file : generator.getGeneratedJavaFiles()) {
			generated.put(file.getFileName(), file.getFormattedContent());
			targetProjects.add(file.getTargetProject());
		}
		for (GeneratedXmlFile file : generator.getGeneratedXmlFiles()) {
			generated.put(file.getFileName(), file.getFormattedContent());
		}
	}

	@Test
	public void generatesPaginationIntoMapperInterfaceAndXml() {
		String mapper = generated.get("GoodsMapper.java");
		assertTrue(mapper.contains("List<Goods> selectByPagination(Pagination pagination);"));
		assertTrue(mapper.contains("long countByPagination(Pagination pagination);"));
		assertTrue(mapper.contains("import cn.elmenex.common.model.pagination.Pagination;"));

		String xml = generated.get("GoodsMapper.xml");
		assertTrue(xml.contains("<select id=\"selectByPagination\""));
		assertTrue(xml.contains("<select id=\"countByPagination\""));

		// a composite key or no key gets neither the statements nor the methods
		for (String file : Arrays.asList("OrderItemMapper.xml", "OrderItemMapper.java", "VisitLogMapper.xml", "VisitLogMapper.java")) {
			assertFalse(file, generated.get(file).contains("ByPagination"));
		}
	}

	@Test
	public void generatesServiceImplementationAndController() {
		String service = generated.get("GoodsService.java");
		for (String method : Arrays.asList("PaginationModel<Goods> pagination(Pagination pagination);",
				"long count(Pagination pagination);", "Goods detail(Long key);", "Goods insert(Goods record);",
				"void delete(List<Long> keys);", "void update(Goods record);")) {
			assertTrue(method, service.contains(method));
		}

		String impl = generated.get("GoodsServiceImpl.java");
		assertTrue(impl.contains("class GoodsServiceImpl implements GoodsService"));
		for (String call : Arrays.asList("goodsMapper.selectByPagination(pagination)", "goodsMapper.countByPagination(pagination)",
				"goodsMapper.selectByPrimaryKey(key)", "goodsMapper.insert(record)", "goodsMapper.deleteByPrimaryKeys(keys)",
				"goodsMapper.updateByPrimaryKey(record)")) {
			assertTrue(call, impl.contains(call));
		}

		String controller = generated.get("GoodsController.java");
		assertTrue(controller.contains("@RequestMapping(\"/goods\")"));
		// The controller passes ids to delete and update to update, names that differ from the
		// service's keys and record.
		for (String call : Arrays.asList("goodsService.pagination(pagination)", "goodsService.count(pagination)",
				"goodsService.detail(key)", "goodsService.insert(record)", "goodsService.delete(ids)", "goodsService.update(update)")) {
			assertTrue(call, controller.contains(call));
		}

		// OrderItem has a composite key yet still gets a service, unlike its pagination
		// statements.
		assertTrue(generated.containsKey("OrderItemService.java"));
		// a table without a key gets no service; a key type outside java.lang is imported
		assertFalse(generated.containsKey("VisitLogService.java"));
		assertTrue(generated.get("PriceService.java").contains("import java.math.BigDecimal;"));
		assertTrue(generated.get("PriceServiceImpl.java").contains("import java.math.BigDecimal;"));
		// every file, the three added ones too, goes to the target project that the configuration names
		assertEquals(Collections.singleton("MAVEN"), targetProjects);
	}

	@Test
	public void pagesByCursorStartAndSize() throws Exception {
		try (Statement statement = connection.createStatement()) {
			// Inserted over the static connection, which auto-commits by JDBC default, so the
			// MyBatis session below sees the rows.
			statement.execute("INSERT INTO goods VALUES (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e')");
		}
		// A bare MyBatis configuration with an unpooled data source on the same URL; the only
		// mapper parsed into it is the generated XML.
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration(
				new Environment("h2", new JdbcTransactionFactory(), new UnpooledDataSource("org.h2.Driver", URL, "sa", "")));
		new XMLMapperBuilder(new ByteArrayInputStream(generated.get("GoodsMapper.xml").getBytes(StandardCharsets.UTF_8)),
				configuration, "GoodsMapper.xml", configuration.getSqlFragments()).parse();

		try (SqlSession session = new SqlSessionFactoryBuilder().build(configuration).openSession()) {
			GoodsMapper mapper = session.getMapper(GoodsMapper.class);
			Pagination pagination = new Pagination();
			// Trace: keys below 5 come back as 4, 3, 2, 1; start 1 skips 4, and size 2 keeps 3 and
			// 2.
			pagination.setCursor("5");
			pagination.setStart(1);
			pagination.setSize(2);

			List<Long> ids = new ArrayList<Long>();
			for (Goods goods : mapper.selectByPagination(pagination)) {
				ids.add(goods.id);
			}
			assertEquals(Arrays.asList(3L, 2L), ids);
			// Count applies the cursor but not start or size: keys 1 to 4 give 4.
			assertEquals(4, mapper.countByPagination(pagination));

			// With the cursor emptied, the count covers all five rows.
			pagination.setCursor("");
			assertEquals(5, mapper.countByPagination(pagination));
		}
	}
}
