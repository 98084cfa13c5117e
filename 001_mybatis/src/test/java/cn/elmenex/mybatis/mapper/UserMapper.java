package cn.elmenex.mybatis.mapper;

/** A caller's mapper; its statements are in UserMapper.xml. */
public interface UserMapper extends AbstractMapper<User, Long> {
}
