/*
 * Integration test that boots the whole app, empties the audit and therapy tables once, then posts
 * forms to the HTTP endpoints under Basic auth and checks each reply. Each check takes the status
 * plus the body with its whitespace removed and asserts that this text contains an expected
 * fragment. Quotes in fragments are written as ' and turned into " before matching. Each test
 * seeds rows with its own serial numbers and years, so their rows do not collide in the shared
 * tables.
 */
package io.v.nutz;

import static org.junit.Assert.assertTrue;

import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.nutz.boot.NbApp;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.http.Header;
import org.nutz.http.Http;
import org.nutz.http.Response;

public class TheRapyRecuperationTest {
	/**
	 * Users are login:password pairs sent as Basic auth. OK is the start of a code 0 reply, and
	 * USED is the reply for a reused serial number.
	 */
	static final String ADMIN = "admin:admin", H04 = "h04:h04", OK = "{'code':0,", USED = "编号已存在";
	/**
	 * The DAO from the running app's IoC container, used to clear tables, seed rows and look up
	 * generated ids.
	 */
	static Dao dao;

	@BeforeClass
	public static void start() {
		NbApp app = new NbApp(MainLauncher.class);
		// execute starts the app and returns, so the tests can then post to the server on port
		// 8080.
		app.execute();
		dao = app.getAppContext().getIoc().get(Dao.class);
		dao.clear("audit");
		for (String table : "travel_agency,line,enroll,enroll_companion".split(",")) {
			dao.clear("the_rapy_recuperation_" + table);
		}
	}

	static void expect(String part, String user, String path, String form) {
		Header header = Header.create().set("Content-Type", "application/x-www-form-urlencoded");
		// The timeout is 9000 ms. With a null user no Authorization header is sent, which signIn
		// uses to get a 401.
		Response response = Http.post3("http://127.0.0.1:8080/platform/theRapyRecuperation/" + path, form, user == null ? header
				: header.set("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes())), 9000);
		// For a 401 the body is dropped, so the answer is just "401 ". Removing whitespace lets
		// fragments match however the JSON is formatted.
		String answer = response.getStatus() + " " + (response.getStatus() == 401 ? "" : response.getContent().replaceAll("\\s", ""));
		// The whole answer serves as the failure message, so a failed check shows what came back.
		assertTrue(answer, answer.contains(part.replace('\'', '"')));
	}

	static void expect(String part, String path, String form) {
		expect(part, ADMIN, path, form);
	}

	static String id(String table, String serialNumber) {
		// Maps a serial number to its generated uuid id; it throws NullPointerException if no row
		// matches.
		return dao.fetch("the_rapy_recuperation_" + table, Cnd.where("serialNumber", "=", serialNumber)).getString("id");
	}

	@Test
	public void signIn() {
		// With no credentials the reply is 401. A user without rights gets the login page, matched
		// by /user/login in the body.
		expect("401 ", null, "line/pageData", "");
		expect("/user/login", "user:user", "line/deleteLine/x", "");
		// H04 may open all three page views, each answering 200 with its title.
		expect("200 <title>旅行社管理", H04, "travelAgency", "");
		expect("200 <title>路线管理", H04, "line", "");
		expect("200 <title>疗休养审核", H04, "TheRapyAudit", "");
		expect("/user/login", "user:user", "TheRapyAudit/doAudit", "id=OWN");
	}

	@Test
	public void travelAgency() {
		String at = "travelAgency/", agency = "travelAgency={serialNumber:'A1',year:2031,contact:'Zhang'}";
		expect(OK, at + "doSubmit", agency);
		expect(OK, at + "doSubmit", "travelAgency={serialNumber:'A2',year:2030}");
		// Submitting A1 again must fail as a duplicate serial number.
		expect(USED, at + "doSubmit", agency);
		String id = id("travel_agency", "A1");
		// A form with an id edits. Only the name is sent, so contact Zhang must survive, as the
		// next check shows.
		expect(OK, at + "doSubmit", "travelAgency={id:'" + id + "',travelAgencyName:'Youth'}");
		// keywords=You matches the new name Youth, and year 2031 keeps A2 (2030) out, giving total
		// 1.
		expect("'contact':'Zhang','closed':false}],'total':1", at + "pageData", "year=2031&keywords=You");
		// One toggle turns closed from false to true, which both selects below expect.
		expect(OK, at + "openClosedTravelAgency/" + id, "");
		expect("'closed':true}]}", at + "selectTravelAgency", "year=2031");
		expect("'closed':true}]}", at + "selectTravelAgencyByYears", "startYear=2031&endYear=2032");
		// A route is attached to the agency so selectLineByAgencyId has a row to return.
		expect(OK, "line/doSubmit", "line={lineName:'Qiandao',travelAgencyId:'" + id + "'}");
		expect("'lineName':'Qiandao'}]", at + "selectLineByAgencyId", "agencyId=" + id);
		expect(OK, at + "deleteTravelAgency/" + id, "");
		// After the delete, the year's list is empty.
		expect("'data':[]", at + "selectTravelAgency", "year=2031");
	}

	@Test
	public void line() {
		String at = "line/";
		// Admin creates L1 and H04 creates L2, both in 2032, so admin's page below sees total 2.
		expect(OK, at + "doSubmit", "line={serialNumber:'L1',year:2032,travelAgencyName:'Youth'}");
		expect(OK, H04, at + "doSubmit", "line={serialNumber:'L2',year:2032}");
		// A serial number in use is rejected on create and also when an edit would change L2 to
		// L1.
		expect(USED, H04, at + "doSubmit", "line={serialNumber:'L1'}");
		String id = id("line", "L2");
		expect(USED, H04, at + "doSubmit", "line={id:'" + id + "',serialNumber:'L1'}");
		expect(OK, H04, at + "doSubmit", "line={id:'" + id + "',lineName:'Putuo'}");
		expect("'total':2", at + "pageData", "year=2032");
		expect(OK, H04, at + "openClosedLine/" + id, "");
		// After closing, H04 sees only its own line: total 1, with U2 just before regionalNature,
		// where createUnionId sits in field order.
		expect("'U2','regionalNature':null,'closed':true}],'total':1", H04, at + "pageData", "year=2032");
		expect("'lineName':'Putuo'", H04, at + "selectLineInfoById/" + id, "");
		// Seeds an enrollment on L2 straight through the DAO so selectLineUser has a row to list.
		dao.insert("the_rapy_recuperation_enroll", Chain.make("id", "E").add("takePartInLineId", id));
		expect("'id':'E'", H04, at + "selectLineUser", "id=" + id);
		// Without an id, selectLineUser must answer with the parameter error.
		expect("参数错误", H04, at + "selectLineUser", "");
		String other = id("line", "L1");
		// H04 may not edit, close or delete L1, which admin created; each attempt must be refused.
		expect("无权操作", H04, at + "doSubmit", "line={id:'" + other + "',serialNumber:'L1'}");
		expect("无权操作", H04, at + "openClosedLine/" + other, "");
		expect("无权操作", H04, at + "deleteLine/" + other, "");
		expect(OK, H04, at + "deleteLine/" + id, "");
		// Once deleted, the route is fetched as data null.
		expect("'data':null", at + "selectLineInfoById/" + id, "");
	}

	/**
	 * Seeds an enrollment on route L3. unitName repeats the id, so the unitName search can match
	 * it.
	 */
	static void enroll(String id, String selfUnionId, String takePartInUnionId, String stateId) {
		dao.insert("the_rapy_recuperation_enroll", Chain.make("id", id).add("selfUnionId", selfUnionId).add("unitName", id)
				.add("takePartInUnionId", takePartInUnionId).add("stateId", stateId).add("signingUptime", "2033-05-01")
				.add("takePartInLineId", id("line", "L3")));
	}

	@Test
	public void audit() {
		// Admin creates route L3 for 2033 with regionalNature A; the lookup for union U1 that
		// follows relies on admin's union being U1.
		expect(OK, "line/doSubmit", "line={serialNumber:'L3',year:2033,lineName:'Yandang',regionalNature:'A'}");
		expect("Yandang'}]", "TheRapyAudit/getXlByUnion", "unionId=U1&regionalNature=A&year=2033");
		// Seeds three enrollments: OWN stays within U1, OUT goes from U1 to U2, and IN comes from
		// U2 into U1. OWN and OUT start in state 1, IN in state 2.
		enroll("OWN", "U1", "U1", "1");
		enroll("OUT", "U1", "U2", "1");
		enroll("IN", "U2", "U1", "2");
		String at = "TheRapyAudit/", page = at + "pageData";
		// Admin sees all three pending. State 1 gives OWN and OUT, state 2 gives IN, the unitName
		// search OW gives OWN, and state 3 gives IN flagged as transferred in.
		expect("'total':3", page, "year=2033&isAudit=false");
		expect("'total':2", page, "isAudit=false&state=1");
		expect("'total':1", page, "isAudit=false&state=2");
		expect("'total':1", page, "isAudit=false&searchName=enroll.unitName&searchKeyword=OW");
		expect("'isTransferIn':1,'isFamily':0}],'total':1", page, "isAudit=false&state=3");
		// H04 may not audit OWN.
		expect("无权审核", H04, at + "doAudit", "id=OWN&flag=true");
		// OWN is audited twice: first passed with opinion yes, then failed. Each decision leaves
		// its own audit row.
		expect(OK, at + "doAudit", "id=OWN&flag=true&auditOpinion=yes");
		expect(OK, at + "doAudit", "id=OWN&flag=false");
		// Finds the passing audit by its stored opinion and auditor details, and the failing one
		// by NOT auditPass. findOne must link them as selfUnionAuditId and joinLineUnionAuditId.
		String pass = dao.fetch("audit", Cnd.wrap("auditOpinion='yes' AND auditPass AND auditor='1' AND loginname='admin' AND username='系统管理员'")).getString("id");
		String fail = dao.fetch("audit", Cnd.wrap("NOT auditPass")).getString("id");
		expect("'selfUnionAuditId':'" + pass + "','joinLineUnionAuditId':'" + fail + "','lineName':'Yandang','stateName':'路线单位审核不通过'",
				at + "findOne", "id=OWN");
		// Failing OUT must give state 4 (UNITFAIL), and passing IN state 3 (PASS).
		expect(OK, at + "doAudit", "id=OUT&flag=false");
		expect("'stateId':'4'", at + "findOne", "id=OUT");
		expect(OK, at + "doAudit", "id=IN&flag=true");
		expect("'stateId':'3'", at + "findOne", "id=IN");
		// With isAudit=true, all three enrollments are listed as audited.
		expect("'total':3", page, "isAudit=true");
	}
}
