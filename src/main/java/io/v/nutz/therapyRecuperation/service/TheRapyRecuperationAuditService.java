/*
 * Runs read queries for the audit screens: a union's route ids and names, and one enrollment
 * joined with its route name and its state name and color. Both go through BaseService.listMap as
 * raw SQL, so rows come back as maps.
 */
package io.v.nutz.therapyRecuperation.service;

import io.v.nutz.therapyRecuperation.model.TheRapyRecuperationEnroll;

import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.util.NutMap;

@IocBean(fields = "dao")
public class TheRapyRecuperationAuditService extends BaseService<TheRapyRecuperationEnroll> {
	public List<NutMap> getXlByUnion(String unionId, String regionalNature, String year) {
		Sql sql = Sqls.create("SELECT id,lineName FROM the_rapy_recuperation_line $condition");
		// andEX skips a clause whose value is null or empty, so a blank regionalNature or year
		// drops that filter instead of matching empty columns.
		sql.setCondition(Cnd.NEW().andEX("createUnionId", "=", unionId).andEX("regionalNature", "=", regionalNature).andEX("year", "=", year));
		return listMap(sql);
	}

	public NutMap findOne(String id) {
		// The left joins keep the enrollment even when its route or state row is missing; those
		// joined columns then come back null.
		List<NutMap> list = listMap(Sqls.create("SELECT enroll.*, line.lineName, state.stateName, state.stateColor FROM the_rapy_recuperation_enroll enroll"
				+ " LEFT JOIN the_rapy_recuperation_line line ON line.id = enroll.takePartInLineId"
				+ " LEFT JOIN audit_state state ON state.stateId = enroll.stateId WHERE enroll.id = @id").setParam("id", id));
		// Returns null when no enrollment has this id; otherwise it returns the first row.
		return list.isEmpty() ? null : list.get(0);
	}
}
