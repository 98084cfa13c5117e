package cn.elmenex.mybatis;

/**
 * 
 * @ClassName: AbstractMapper 
 * @Description: <p>Mybatis抽象Mapper接口</p>
 *               <p>通过插入/删除/主键删除/主键查询/修改/主键修改等操作</p>
 * @param <P> 泛型接受参数：主键
 * @param <E> 泛型应该为实体类
 */
public interface AbstractMapper<P,E> {
	
	/**
	 * 
	 * @Title: insert
	 * @Description: 插入
	 */
	int insert(E record);
	
	/**
	 * 
	 * @Title: insertSelective
	 * @Description: 选择性插入
	 */
    int insertSelective(E record);
    
    /**
	 * 
	 * @Title: deleteByPrimaryKey
	 * @Description: 删除
	 */
    int deleteByPrimaryKey(P id);

    /**
	 * 
	 * @Title: selectByPrimaryKey
	 * @Description: 按主键查询
	 */
    E selectByPrimaryKey(P id);
    
    /**
	 * 
	 * @Title: updateByPrimaryKey
	 * @Description: 修改
	 */
    int updateByPrimaryKey(E record);
    
    /**
	 * 
	 * @Title: updateByPrimaryKeySelective
	 * @Description: 选择性修改
	 */
    int updateByPrimaryKeySelective(E record);
}
