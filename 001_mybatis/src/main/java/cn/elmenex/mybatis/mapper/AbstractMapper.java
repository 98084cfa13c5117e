/*
 * Generic MyBatis mapper contract over an entity type T and key type K. It declares insert,
 * delete, update, single-row and list reads plus a count, either by primary key or by a Where
 * filter.
 */
package cn.elmenex.mybatis.mapper;

import cn.elmenex.mybatis.query.Where;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AbstractMapper<T, K> {

	int insert(T model);

	int insertSelective(T model);

	int insertBatch(List<T> list);

	int deleteByPrimaryKey(K key);

	int deleteByCondition(@Param("condition") Where where);

	int updateByPrimaryKey(T model);

	int updateByPrimaryKeySelective(T model);

	int updateByCondition(@Param("entity") T model, @Param("condition") Where where);

	int updateByConditionSelective(@Param("entity") T model, @Param("condition") Where where);

	T entityByPrimaryKey(K key);

	T entityByCondition(@Param("condition") Where where);

	List<T> selectByCondition(@Param("condition") Where where);

	Long countByCondition(@Param("condition") Where where);
}
