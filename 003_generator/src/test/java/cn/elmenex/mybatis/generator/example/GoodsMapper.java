package cn.elmenex.mybatis.generator.example;

import cn.elmenex.mybatis.AbstractPaginationMapper;

/** The mapper that the generated GoodsMapper.xml binds to, standing in for the generated interface. */
public interface GoodsMapper extends AbstractPaginationMapper<Long, Goods> {
}
