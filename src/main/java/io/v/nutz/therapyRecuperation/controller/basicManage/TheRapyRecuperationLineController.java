/*
 * Manages recuperation lines for users with the sysadmin, A06 or H04 roles: paged listing, create
 * or edit, toggling, deletion and lookups, with the real work done by the line service. Lines
 * record the union that created them, and isOwnLine compares that union with the caller's, so that
 * users lacking sysadmin and A06 can only change lines their own union created. Serial numbers are
 * kept unique across lines before each save.
 */
package io.v.nutz.therapyRecuperation.controller.basicManage;

import cn.hutool.core.util.StrUtil;
import cn.wizzer.framework.base.Result;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.base.utils.Vi;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.therapyRecuperation.model.TheRapyRecuperationLine;
import io.v.nutz.therapyRecuperation.service.TheRapyRecuperationLineService;
import io.v.nutz.util.ShiroUtil;

import java.util.List;

import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.authz.annotation.RequiresRoles;
import org.nutz.dao.Cnd;
import org.nutz.dao.util.cri.SqlExpressionGroup;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;
import org.nutz.mvc.annotation.POST;
import org.nutz.mvc.annotation.Param;

@IocBean
@At("/platform/theRapyRecuperation/line")
@Ok("json:full")
public class TheRapyRecuperationLineController {
	@Inject
	private TheRapyRecuperationLineService lineService;

	@At("")
	@Ok("beetl:/platform/theRapyRecuperation/basicManage/line.html")
	@RequiresPermissions("theRapyRecuperation.line")
	public void index() {

	}

	@At
	@POST
	@Ok("json:full")
	@ViReturn
	@RequiresRoles(value = { "sysadmin", "A06", "H04" }, logical = Logical.OR)
	public Object pageData(PageForm pageForm, Integer year, String keywords) {
		Cnd cnd = Cnd.NEW();
		// A null year drops this condition, so all years are listed; keywords match the line name
		// or agency name within one OR group.
		cnd.andEX("line.`year`", "=", year);
		if (StrUtil.isNotBlank(keywords)) {
			SqlExpressionGroup seg = new SqlExpressionGroup();
			seg.orLike("line.lineName", keywords);
			seg.orLike("line.travelAgencyName", keywords);
			cnd.and(seg);
		}
		cnd.desc("year");
		//组织管理员登录的列表只查看自己创建、管理的路线
		if (!ShiroUtil.hasAnyRoles(List.of("sysadmin", "A06")) && ShiroUtil.hasRole("H04")){
			cnd.and("line.createUnionId", "=", Vi.getUnionId());
		}
		return lineService.pageData(pageForm, cnd);
	}

	@At
	@POST
	@ViReturn
	@RequiresAuthentication
	@RequiresRoles(value = { "sysadmin", "A06", "H04" }, logical = Logical.OR)
	public Object doSubmit(@Param("line") TheRapyRecuperationLine line) {
		// A blank id means a new line: the serial number must not exist at all, and the creating
		// union is stamped from the caller.
		if (StrUtil.isBlank(line.getId())) {
			if (lineService.count(Cnd.where("serialNumber", "=", line.getSerialNumber())) > 0) {
				return Result.error("编号已存在");
			}
			line.setCreateUnionId(Vi.getUnionId());
			lineService.addLine(line);
		} else {
			// When editing, the line's own row is excluded from the count, so keeping its current
			// serial number passes while taking another line's number fails.
			if (lineService.count(Cnd.where("serialNumber", "=", line.getSerialNumber()).and("id", "!=", line.getId())) > 0) {
				return Result.error("编号已存在");
			}
			// The serial check runs before the ownership check, so a non-owner may get the
			// duplicate error first.
			if (!isOwnLine(line.getId())) {
				return Result.error("无权操作");
			}
			lineService.editLine(line);
		}
		return null;
	}

	@At("/openClosedLine/?")
	@POST
	@ViReturn
	@RequiresAuthentication
	@RequiresRoles(value = { "sysadmin", "A06", "H04" }, logical = Logical.OR)
	public Object openClosedLine(String id) {
		if (StrUtil.isBlank(id)) {
			return Result.error("参数错误");
		}
		if (!isOwnLine(id)) {
			return Result.error("无权操作");
		}
		lineService.openClosedLine(id);
		return null;
	}

	@At("/deleteLine/?")
	@POST
	@ViReturn
	@RequiresAuthentication
	@RequiresRoles(value = { "sysadmin", "A06", "H04" }, logical = Logical.OR)
	public Object deleteLine(String id) {
		if (StrUtil.isBlank(id)) {
			return Result.error("参数错误");
		}
		if (!isOwnLine(id)) {
			return Result.error("无权操作");
		}
		lineService.deleteLine(id);
		return null;
	}

	@At("/selectLineInfoById/?")
	@ViReturn
	@RequiresAuthentication
	public Object selectLineInfoById(String id) {
		if (StrUtil.isBlank(id)) {
			return Result.error("参数错误");
		}
		return lineService.selectLineInfoById(id);
	}

	@At("/selectLineUser")
	@ViReturn
	@RequiresAuthentication
	public Object selectLineUser(PageForm pageForm, String id){
		if (StrUtil.isBlank(id)) {
			return Result.error("参数错误");
		}
		return lineService.selectLineUser(pageForm, id);
	}

	/**
	 * True for sysadmin or A06 regardless of the line; otherwise a row must exist with this id and
	 * the caller's union as createUnionId, so an unknown id also returns false.
	 */
	private boolean isOwnLine(String id) {
		return ShiroUtil.hasAnyRoles(List.of("sysadmin", "A06")) || lineService.count(Cnd.where("id", "=", id).and("createUnionId", "=", Vi.getUnionId())) > 0;
	}
}
