/*
 * Handles travel agency records for any authenticated user: paged listing, create or edit,
 * toggling, deletion, and year-based or agency-based lookups, passing the work to the travel
 * agency service. Listing and lookups build Nutz conditions in which null filter values are
 * dropped, and saving keeps serial numbers unique across agencies. selectLineByAgencyId instead
 * runs a direct SQL query over the line table.
 */
package io.v.nutz.therapyRecuperation.controller.basicManage;

import cn.hutool.core.util.StrUtil;
import cn.wizzer.framework.base.Result;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.therapyRecuperation.model.TheRapyRecuperationTravelAgency;
import io.v.nutz.therapyRecuperation.service.TheRapyRecuperationTravelAgencyService;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.nutz.dao.Cnd;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.util.cri.SqlExpressionGroup;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;
import org.nutz.mvc.annotation.POST;
import org.nutz.mvc.annotation.Param;

@IocBean
@At("/platform/theRapyRecuperation/travelAgency")
@Ok("json:full")
public class TheRapyRecuperationTravelAgencyController {
	@Inject
	private TheRapyRecuperationTravelAgencyService travelAgencyService;

	@At("")
	@Ok("beetl:/platform/theRapyRecuperation/basicManage/travelAgency.html")
	@RequiresPermissions("theRapyRecuperation.travelAgency")
	public void index() {

	}

	@At
	@POST
	@ViReturn
	@RequiresAuthentication
	public Object pageData(PageForm pageForm, Integer year, String keywords) {
		Cnd cnd = Cnd.NEW();
		// A null year drops this condition, listing every year; the keyword OR group matches
		// either the contact or the agency name.
		cnd.andEX("year", "=", year);
		if (StrUtil.isNotBlank(keywords)) {
			SqlExpressionGroup seg = new SqlExpressionGroup();
			seg.orLike("contact", keywords);
			seg.orLike("travelAgencyName", keywords);
			cnd.and(seg);
		}
		cnd.desc("year");
		return travelAgencyService.pageData(pageForm, cnd);
	}

	@At
	@POST
	@ViReturn
	@RequiresAuthentication
	public Object doSubmit(@Param("travelAgency") TheRapyRecuperationTravelAgency travelAgency) {
		// A blank id creates an agency, requiring its serial number to be unused; otherwise the
		// edited row is excluded from the count, so an agency may keep its own serial number.
		if (StrUtil.isBlank(travelAgency.getId())) {
			if (travelAgencyService.count(Cnd.where("serialNumber", "=", travelAgency.getSerialNumber())) > 0) {
				return Result.error("编号已存在");
			}
			travelAgencyService.addTravelAgency(travelAgency);
		} else {
			if (travelAgencyService.count(Cnd.where("serialNumber", "=", travelAgency.getSerialNumber()).and("id", "!=", travelAgency.getId())) >0) {
				return Result.error("编号已存在");
			}
			travelAgencyService.editTravelAgency(travelAgency);
		}
		return null;
	}

	@At("/openClosedTravelAgency/?")
	@POST
	@ViReturn
	@RequiresAuthentication
	public Object openClosedTravelAgency(String id) {
		// A blank id is rejected before the service is called; no ownership check is made here.
		if (StrUtil.isBlank(id)) {
			return Result.error("参数错误");
		}
		travelAgencyService.openClosedTravelAgency(id);
		return null;
	}

	@At("/deleteTravelAgency/?")
	@POST
	@ViReturn
	@RequiresAuthentication
	public Object deleteTravelAgency(String id) {
		if (StrUtil.isBlank(id)) {
			return Result.error("参数错误");
		}
		travelAgencyService.deleteTravelAgency(id);
		return null;
	}

	@At("/selectTravelAgency")
	@ViReturn
	@RequiresAuthentication
	public Object selectTravelAgency(Integer year){
		// With a null year the condition is empty and every agency is returned.
		Cnd cnd = Cnd.NEW();
		cnd.andEX("year", "=", year);
		return travelAgencyService.selectAllTravelAgencyByYear(cnd);
	}

	@At("/selectTravelAgencyByYears")
	@ViReturn
	@RequiresAuthentication
	public Object selectTravelAgencyByYears(Integer startYear, Integer endYear){
		// Each null bound is dropped on its own, so passing only startYear gives an open upper
		// end, and passing neither returns all years.
		Cnd cnd = Cnd.NEW();
		cnd.andEX("year", ">=", startYear);
		cnd.andEX("year", "<=", endYear);
		return travelAgencyService.selectAllTravelAgencyByYear(cnd);
	}

	@At("/selectLineByAgencyId")
	@ViReturn
	@RequiresAuthentication
	public Object selectLineByAgencyId(String agencyId){
		// The agency id is bound through the @travelAgencyId parameter rather than joined into the
		// SQL text; only id and lineName are returned for each line.
		Sql sql = Sqls.create("SELECT id,lineName FROM `the_rapy_recuperation_line` WHERE travelAgencyId=@travelAgencyId\n")
				.setParam("travelAgencyId", agencyId);
		return travelAgencyService.listMap(sql);
	}
}
