/*
 * Serves the audit screen for recuperation enrollments: a page view, a filtered paged query,
 * lookups passed to the audit service, and a two-stage audit action. An enrollment in UNIT is
 * reviewed by the enrollee's own union (selfUnionId), while later states are reviewed by the union
 * running the chosen line (takePartInUnionId). pageData selects pending or finished enrollments by
 * state, and doAudit checks the caller's union, stores an Audit row, links it to the enrollment
 * and moves the state on.
 */
package io.v.nutz.therapyRecuperation.controller.audit;

import cn.wizzer.framework.base.Result;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.base.utils.Vi;
import io.v.nutz.modules.models.Audit;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.therapyRecuperation.constant.TheRapyRecuperationState;
import io.v.nutz.therapyRecuperation.model.TheRapyRecuperationEnroll;
import io.v.nutz.therapyRecuperation.service.TheRapyRecuperationAuditService;
import io.v.nutz.util.ShiroUtil;

import java.util.Date;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.nutz.dao.Cnd;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

@IocBean
@At("/platform/theRapyRecuperation/TheRapyAudit")
@Ok("json:full")
public class TheRapyRecuperationAuditController {
    @Inject
    private Vi vi;

    @Inject
    private TheRapyRecuperationAuditService auditService;

    @At("")
    @Ok("beetl:/platform/theRapyRecuperation/audit/TheRapyAudit.html")
    @RequiresPermissions("theRapyRecuperation.TheRapyAudit")
    public void index() {

    }

    @At
    @ViReturn
    @RequiresAuthentication
    public Object getXlByUnion(String unionId, String regionalNature, String year) {
        return auditService.getXlByUnion(unionId, regionalNature, year);
    }

    @At
    @ViReturn
    @RequiresAuthentication
    public Object pageData(PageForm pageForm, String year, String unionId, String unitId, String state, String takePartInLineId, boolean isAudit) {
        // Besides the enrollment columns, the query returns line and state display fields,
        // isTransferIn (true when the participating union differs from the own union) and
        // isFamily, a count of companions with the given relation; $condition is replaced by the
        // Cnd set below.
        Sql sql = Sqls.create("SELECT\n" +
                "	enroll.*,\n" +
                "	line.lineName,\n" +
                "	'教职工' userNature,\n" +
                "	state.stateColor,\n" +
                "	state.stateName,\n" +
                "	if(enroll.takePartInUnionId!=enroll.selfUnionId,true,false) isTransferIn,\n" +
                "	(SELECT COUNT(1) FROM the_rapy_recuperation_enroll_companion WHERE trreId=enroll.id and relation='亲属') isFamily\n" +
                "FROM\n" +
                "	`the_rapy_recuperation_enroll` enroll\n" +
                "	LEFT JOIN the_rapy_recuperation_line line ON line.id = enroll.takePartInLineId\n" +
                "	LEFT JOIN audit_state state ON state.stateId=enroll.stateId\n" +
                "$condition\n");
        // andEX skips a condition whose value is null or empty, so each blank filter (year,
        // unionId, unitId, takePartInLineId) widens the result instead of matching empty values.
        Cnd cnd = Cnd.NEW();
        cnd.andEX("YEAR(enroll.signingUptime)","=",year);
        cnd.andEX("enroll.selfUnionId", "=", unionId);
        cnd.andEX("enroll.selfUnitId", "=", unitId);
        cnd.andEX("enroll.takePartInLineId", "=", takePartInLineId);
        // The search name is used as a column reference, so it is only applied when it passes
        // isColumnName; otherwise the keyword is ignored.
        if (Strings.isNotBlank(pageForm.getSearchName()) && Strings.isNotBlank(pageForm.getSearchKeyword())
                && isColumnName(pageForm.getSearchName())) {
            cnd.where().andLike(pageForm.getSearchName(), pageForm.getSearchKeyword());
        }
        // State "1" keeps enrollments taking part in the caller's union, "2" keeps the caller's
        // own members taking part elsewhere, and any other non-blank value keeps members of other
        // unions taking part in the caller's union.
        if (Strings.isNotBlank(state)) {
            if (state.equals("1")) {
                cnd.andEX("enroll.takePartInUnionId", "=", Vi.getUnionId());
            } else if (state.equals("2")) {
                cnd.andEX("enroll.takePartInUnionId", "!=", Vi.getUnionId());
                cnd.andEX("enroll.selfUnionId", "=", Vi.getUnionId());
            } else {
                cnd.andEX("enroll.selfUnionId", "!=", Vi.getUnionId());
                cnd.andEX("enroll.takePartInUnionId", "=", Vi.getUnionId());
            }
        }
        // Finished enrollments (either fail state or PASS) are listed when isAudit is true;
        // otherwise the pending states UNIT and LINEUNIT are listed.
        if (isAudit) {
            cnd.and(Cnd.exps("enroll.stateId", "=", TheRapyRecuperationState.UNITFAIL).or("enroll.stateId", "=", TheRapyRecuperationState.LINEUNITFAIL).or("enroll.stateId", "=", TheRapyRecuperationState.PASS));
        } else {
            cnd.and(Cnd.exps("enroll.stateId", "=", TheRapyRecuperationState.UNIT).or("enroll.stateId", "=", TheRapyRecuperationState.LINEUNIT));
        }
        cnd.desc("enroll.unitName");
        sql.setCondition(cnd);
        return auditService.listPageMap(pageForm.getPageNumber(), pageForm.getPageSize(), sql);
    }

    /**
     * Accepts a plain identifier with an optional single qualifier, e.g. "enroll.unitName" or
     * "unitName", and rejects "a.b.c" or anything with spaces or symbols.
     */
    private static boolean isColumnName(String name) {
        return name.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");
    }

    @At
    @ViReturn
    @RequiresAuthentication
    public Object findOne(String id) {
        return auditService.findOne(id);
    }

    @At
    @ViReturn
    @RequiresAuthentication
    @RequiresPermissions("theRapyRecuperation.TheRapyAudit")
    public Object doAudit(String id, boolean flag, boolean isTransferIn, String auditOpinion) {
        TheRapyRecuperationEnroll enroll = auditService.dao().fetch(TheRapyRecuperationEnroll.class, id);
        // The union allowed to audit depends on the stage: in UNIT it is the enrollee's own union,
        // in every other state the participating union. A missing enrollment or a different caller
        // union returns an error without writing anything.
        if (enroll == null || !Vi.getUnionId().equals(enroll.getStateId().equals(TheRapyRecuperationState.UNIT) ? enroll.getSelfUnionId() : enroll.getTakePartInUnionId())) {
            return Result.error("无权审核");
        }
        Audit audit = new Audit();
        audit.setAuditOpinion(auditOpinion);
        audit.setAuditor(ShiroUtil.getUserId());
        audit.setLoginname((String) ShiroUtil.getPrincipalProperty("loginname"));
        audit.setUsername((String) ShiroUtil.getPrincipalProperty("username"));
        audit.setAuditTime(new Date());
        audit.setAuditPass(flag);
        // The inserted Audit is used for its generated id, which links the record to the
        // enrollment.
        Audit insert = auditService.insert(audit);
        // Both this branch and the one below test the state before it is changed, so the state
        // update must stay after them.
        if (enroll.getStateId().equals(TheRapyRecuperationState.UNIT)) {
            enroll.setSelfUnionAuditId(insert.getId());
        } else {
            enroll.setJoinLineUnionAuditId(insert.getId());
        }

        // Transitions: UNIT approved goes to LINEUNIT, any other state approved goes to PASS; UNIT
        // rejected goes to UNITFAIL, any other rejected goes to LINEUNITFAIL.
        if (flag) {
            if (enroll.getStateId().equals(TheRapyRecuperationState.UNIT)) {
                enroll.setStateId(TheRapyRecuperationState.LINEUNIT);
            } else {
                enroll.setStateId(TheRapyRecuperationState.PASS);
            }
        } else {
            if (enroll.getStateId().equals(TheRapyRecuperationState.UNIT)) {
                enroll.setStateId(TheRapyRecuperationState.UNITFAIL);
            } else {
                enroll.setStateId(TheRapyRecuperationState.LINEUNITFAIL);
            }
        }
        // Only non-null fields are written, so the audit link and new state are saved without
        // clearing other columns.
        auditService.updateIgnoreNull(enroll);
        return null;
    }
}
