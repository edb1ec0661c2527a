/*
 * Gives every entity service an insert that skips nulls, an update that skips nulls, an in-SQL
 * toggle of the closed column, and two paging styles. One style pages the entity type; the other
 * pages raw SQL returned as maps. Both paging methods return a map with the keys list and total.
 */
package io.v.nutz.therapyRecuperation.service;

import io.v.nutz.modules.models.PageForm;

import java.util.List;

import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Condition;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.util.Daos;
import org.nutz.lang.util.NutMap;
import org.nutz.service.NameEntityService;

public abstract class BaseService<T> extends NameEntityService<T> {
	/**
	 * The flags are ignoreNull, ignoreZero and ignoreBlankStr: null fields are left out of the
	 * insert, while zero and blank values are still written.
	 */
	public <E> E insert(E obj) {
		return dao().insert(obj, true, false, false);
	}

	public int updateIgnoreNull(Object obj) {
		return dao().updateIgnoreNull(obj);
	}

	public void openClosed(String id) {
		// The flag is flipped inside SQL rather than read first, so a row whose closed is NULL
		// stays NULL, since NOT NULL is NULL.
		update(Chain.makeSpecial("closed", "NOT closed"), Cnd.where("id", "=", id));
	}

	public List<NutMap> listMap(Sql sql) {
		// The maps callback makes each result row a map, so any column list can be returned
		// without an entity class.
		sql.setCallback(Sqls.callback.maps());
		dao().execute(sql);
		return sql.getList(NutMap.class);
	}

	public NutMap listPageMap(int pageNumber, int pageSize, Sql sql) {
		// The count is taken before the pager is set, so total covers every matching row, for
		// example 25, while list holds only one page of 10.
		long total = Daos.queryCount(dao(), sql);
		sql.setPager(dao().createPager(pageNumber, pageSize));
		return NutMap.NEW().setv("list", listMap(sql)).setv("total", total);
	}

	public NutMap pageData(PageForm pageForm, Condition cnd) {
		// The same condition feeds both the paged query and count, so total matches the filter.
		List<T> list = query(cnd, dao().createPager(pageForm.getPageNumber(), pageForm.getPageSize()));
		return NutMap.NEW().setv("list", list).setv("total", count(cnd));
	}
}
