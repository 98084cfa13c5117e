package cn.elmenex.mybatis;

import java.util.List;

/**
 * 
 * @ClassName: AbstractMultiMapper 
 * @Description: <p>Mybatis抽象批量Mapper接口</p>
 * 
 * @param <P> 泛型接受参数：主键
 * @param <E> 泛型应该为实体类
 * 
 */
public interface AbstractMultiMapper<P,E> extends AbstractMapper<P,E> {

    /**
     * 
     * @Title: insertBatch
     * @Description: 批量插入
     */
	void insertBatch(List<E> list);
	
	/**
     * 
     * @Title: deleteByPrimaryKeys
     * @Description: 批量删除
     */
	int deleteByPrimaryKeys(List<P> ids);
}
