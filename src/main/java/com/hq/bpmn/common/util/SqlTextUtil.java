/*
 * Renders a mapped MyBatis statement as executable text by putting each parameter value in place
 * of its placeholder.
 */
package com.hq.bpmn.common.util;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * ...Sql 方法的 SQL 文本
 */
public class SqlTextUtil {

	/** 映射语句按参数生成的 SQL，每个参数写成带引号的字面量（引号加倍） */
	public static String literalSql(SqlSessionFactory sqlSessionFactory, String statementId, Object param) {
		Configuration configuration = sqlSessionFactory.getConfiguration();
		BoundSql bound = configuration.getMappedStatement(statementId).getBoundSql(param);
		MetaObject meta = configuration.newMetaObject(param);
		// Runs of whitespace collapse to one space. The limit -1 keeps a trailing empty piece, so
		// a statement with n placeholders always gives n + 1 pieces.
		String[] parts = bound.getSql().replaceAll("\\s+", " ").trim().split("\\?", -1);
		StringBuilder sql = new StringBuilder(parts[0]);
		for (int i = 0; i < bound.getParameterMappings().size(); i++) {
			String name = bound.getParameterMappings().get(i).getProperty();
			// Values produced by foreach or bind come from the additional parameters; all others
			// are read as properties of param.
			Object value = bound.hasAdditionalParameter(name) ? bound.getAdditionalParameter(name) : meta.getValue(name);
			// Every non-null value is quoted, so 5 becomes '5' and it's becomes 'it''s'.
			sql.append(value == null ? "NULL" : "'" + value.toString().replace("'", "''") + "'").append(parts[i + 1]);
		}
		return sql.toString();
	}
}
