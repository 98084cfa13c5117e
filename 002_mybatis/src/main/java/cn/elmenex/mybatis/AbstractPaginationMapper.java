package cn.elmenex.mybatis;

import cn.elmenex.common.model.pagination.Pagination;

import java.util.List;

/**
 * 
 * @ClassName: AbstractPaginationMapper 
 * @Description: <p>Mybatis抽象分页Mapper接口</p>
 * 
 * @param <P> 泛型接受参数：主键
 * @param <E> 泛型应该为实体类
 * 
 */
public interface AbstractPaginationMapper<P,E> extends AbstractMultiMapper<P,E> {

	/**
	 * 
	 * @Title: selectByPagination
	 * @Description: 分页查询
	 */
	List<E> selectByPagination(Pagination p);
	
	/**
     * 
     * @Title: countByPagination
     * @Description: 统计分页条数
     */
	long countByPagination(Pagination p);
}
