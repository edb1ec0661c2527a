/*
 * Provides create, edit, close toggle, delete and lookup for routes, each delegating to
 * BaseService or the inherited entity service. Paging runs as raw SQL, so rows come back as maps.
 */
package io.v.nutz.therapyRecuperation.service;

import io.v.nutz.modules.models.PageForm;
import io.v.nutz.therapyRecuperation.model.TheRapyRecuperationLine;

import org.nutz.dao.Condition;
import org.nutz.dao.Sqls;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.util.NutMap;

@IocBean(fields = "dao")
public class TheRapyRecuperationLineService extends BaseService<TheRapyRecuperationLine> {
	@Override
	public NutMap pageData(PageForm pageForm, Condition cnd) {
		// This overrides the entity-typed paging: the caller's Condition fills $condition, and the
		// rows are maps, not TheRapyRecuperationLine objects.
		return listPageMap(pageForm.getPageNumber(), pageForm.getPageSize(),
				Sqls.create("SELECT line.* FROM the_rapy_recuperation_line line $condition").setCondition(cnd));
	}

	public void addLine(TheRapyRecuperationLine line) {
		insert(line);
	}

	public void editLine(TheRapyRecuperationLine line) {
		// Only non-null fields are written, so a form sending just id and lineName leaves
		// serialNumber and year as they were.
		updateIgnoreNull(line);
	}

	public void openClosedLine(String id) {
		openClosed(id);
	}

	public void deleteLine(String id) {
		// Deletes by the @Name id.
		delete(id);
	}

	public TheRapyRecuperationLine selectLineInfoById(String id) {
		return fetch(id);
	}

	public NutMap selectLineUser(PageForm pageForm, String id) {
		// Pages the enrollments whose takePartInLineId equals the route id; total counts all of
		// them before paging.
		return listPageMap(pageForm.getPageNumber(), pageForm.getPageSize(),
				Sqls.create("SELECT * FROM the_rapy_recuperation_enroll WHERE takePartInLineId = @id").setParam("id", id));
	}
}
