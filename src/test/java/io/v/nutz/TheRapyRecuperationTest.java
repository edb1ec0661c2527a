package io.v.nutz;

import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.nutz.boot.NbApp;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;

/**
 * 启动程序，经 HTTP 调用各接口；开始时清空疗休养各表
 */
public class TheRapyRecuperationTest {
	static final String ADMIN = "admin:admin", H04 = "h04:h04", OK = "200 {'code':0,", USED = "编号已存在";
	static NbApp app = new NbApp(MainLauncher.class);
	static Dao dao;

	@BeforeClass
	public static void start() {
		app.execute();
		dao = app.getAppContext().getIoc().get(Dao.class);
		for (String table : "audit,the_rapy_recuperation_travel_agency,the_rapy_recuperation_line,the_rapy_recuperation_enroll,the_rapy_recuperation_enroll_companion".split(",")) {
			dao.clear(table);
		}
	}

	@AfterClass
	public static void stop() {
		app.shutdown();
	}

	/** 以 user（登录名:密码）POST 表单，回答（状态码、去掉空白的正文）须含 part，其中 ' 代 " */
	static void expect(String part, String user, String path, String form) throws Exception {
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest
				.newBuilder(URI.create("http://127.0.0.1:8080/platform/theRapyRecuperation/" + path))
				.header("Authorization", user == null ? "" : "Basic " + Base64.getEncoder().encodeToString(user.getBytes()))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
				HttpResponse.BodyHandlers.ofString());
		String answer = response.statusCode() + " " + response.body().replaceAll("\\s", "");
		assertTrue(answer, answer.contains(part.replace('\'', '"')));
	}

	static String id(String table, String column, String value) {
		return dao.fetch(table, Cnd.where(column, "=", value)).getString("id");
	}

	@Test
	public void signIn() throws Exception {
		expect("401 ", null, "line/pageData", "");
		expect("401 ", "admin:h04", "line/pageData", "");
		expect("302 ", "user:user", "line/pageData", "");
		expect("302 ", "user:user", "travelAgency", "");
		expect("'total':0", "user:user", "travelAgency/pageData", "");
	}

	@Test
	public void travelAgency() throws Exception {
		String agency = "travelAgency={serialNumber:'A1',year:2031,contact:'Zhang'}";
		expect(OK, ADMIN, "travelAgency/doSubmit", agency);
		expect(OK, ADMIN, "travelAgency/doSubmit", "travelAgency={serialNumber:'A2',year:2030}");
		expect(USED, ADMIN, "travelAgency/doSubmit", agency);
		String id = id("the_rapy_recuperation_travel_agency", "serialNumber", "A1");
		expect(USED, ADMIN, "travelAgency/doSubmit", "travelAgency={id:'" + id + "',serialNumber:'A2'}");
		expect(OK, ADMIN, "travelAgency/doSubmit", "travelAgency={id:'" + id + "',travelAgencyName:'Youth'}");
		expect("'contact':'Zhang','closed':false}],'total':1", ADMIN, "travelAgency/pageData", "year=2031&keywords=You");
		expect(OK, ADMIN, "travelAgency/openClosedTravelAgency/" + id, "");
		expect("'closed':true}]}", ADMIN, "travelAgency/selectTravelAgency", "year=2031");
		expect("'closed':true}]}", ADMIN, "travelAgency/selectTravelAgencyByYears", "startYear=2031&endYear=2032");
		expect(OK, ADMIN, "line/doSubmit", "line={lineName:'Qiandao',travelAgencyId:'" + id + "'}");
		expect("'lineName':'Qiandao'}]", ADMIN, "travelAgency/selectLineByAgencyId", "agencyId=" + id);
		expect(OK, ADMIN, "travelAgency/deleteTravelAgency/" + id, "");
		expect("'data':[]", ADMIN, "travelAgency/selectTravelAgency", "year=2031");
	}

	@Test
	public void line() throws Exception {
		expect(OK, ADMIN, "line/doSubmit", "line={serialNumber:'L1',year:2032,travelAgencyName:'Youth'}");
		expect(OK, H04, "line/doSubmit", "line={serialNumber:'L2',year:2032}");
		expect(USED, H04, "line/doSubmit", "line={serialNumber:'L1'}");
		String id = id("the_rapy_recuperation_line", "serialNumber", "L2");
		expect(USED, H04, "line/doSubmit", "line={id:'" + id + "',serialNumber:'L1'}");
		expect(OK, H04, "line/doSubmit", "line={id:'" + id + "',lineName:'Putuo'}");
		expect("'total':2", ADMIN, "line/pageData", "year=2032");
		expect("'total':1", ADMIN, "line/pageData", "year=2032&keywords=You");
		expect(OK, H04, "line/openClosedLine/" + id, "");
		expect("'createUnionId':'U2','regionalNature':null,'closed':true}],'total':1", H04, "line/pageData", "year=2032");
		expect("'lineName':'Putuo'", H04, "line/selectLineInfoById/" + id, "");
		dao.insert("the_rapy_recuperation_enroll", Chain.make("id", "E").add("takePartInLineId", id));
		expect("'id':'E'", H04, "line/selectLineUser", "id=" + id);
		expect("参数错误", H04, "line/selectLineUser", "");
		expect(OK, H04, "line/deleteLine/" + id, "");
		expect("'total':1", ADMIN, "line/pageData", "year=2032");
	}

	static void enroll(String id, String selfUnionId, String takePartInUnionId, String stateId) {
		dao.insert("the_rapy_recuperation_enroll", Chain.make("id", id).add("selfUnionId", selfUnionId).add("unitName", id)
				.add("takePartInUnionId", takePartInUnionId).add("stateId", stateId).add("signingUptime", "2033-05-01")
				.add("takePartInLineId", id("the_rapy_recuperation_line", "serialNumber", "L3")));
	}

	@Test
	public void audit() throws Exception {
		expect(OK, ADMIN, "line/doSubmit", "line={serialNumber:'L3',year:2033,lineName:'Yandang',regionalNature:'A'}");
		expect("Yandang'}]", ADMIN, "TheRapyAudit/getXlByUnion", "unionId=U1&regionalNature=A&year=2033");
		expect("'data':[]", ADMIN, "TheRapyAudit/getXlByUnion", "unionId=U1&regionalNature=B");
		enroll("OWN", "U1", "U1", "1");
		enroll("OUT", "U1", "U2", "1");
		enroll("IN", "U2", "U1", "2");
		enroll("DONE", "U1", "U1", "3");
		dao.insert("the_rapy_recuperation_enroll_companion", Chain.make("id", "C").add("trreId", "IN").add("relation", "亲属"));
		String page = "TheRapyAudit/pageData";
		expect("'total':3", ADMIN, page, "year=2033&isAudit=false");
		expect("'total':2", ADMIN, page, "isAudit=false&state=1");
		expect("'total':1", ADMIN, page, "isAudit=false&state=2");
		expect("'total':1", ADMIN, page, "isAudit=false&searchName=enroll.unitName&searchKeyword=OW");
		expect("'stateName':'待路线单位审核','isTransferIn':1,'isFamily':1}],'total':1", ADMIN, page, "isAudit=false&state=3");
		expect(OK, ADMIN, "TheRapyAudit/doAudit", "id=OWN&flag=true&auditOpinion=yes");
		expect(OK, ADMIN, "TheRapyAudit/doAudit", "id=OWN&flag=false&auditOpinion=no");
		String pass = dao.fetch("audit", Cnd.where("auditOpinion", "=", "yes").and("auditPass", "=", true).and("auditor", "=", "1")
				.and("loginname", "=", "admin").and("username", "=", "系统管理员").and("auditTime", "IS NOT", null)).getString("id");
		expect("'selfUnionAuditId':'" + pass + "','joinLineUnionAuditId':'" + id("audit", "auditOpinion", "no")
				+ "','lineName':'Yandang','stateName':'路线单位审核不通过'", ADMIN, "TheRapyAudit/findOne", "id=OWN");
		expect(OK, ADMIN, "TheRapyAudit/doAudit", "id=OUT&flag=false");
		expect("'stateId':'4'", ADMIN, "TheRapyAudit/findOne", "id=OUT");
		expect(OK, ADMIN, "TheRapyAudit/doAudit", "id=IN&flag=true");
		expect("'stateId':'3'", ADMIN, "TheRapyAudit/findOne", "id=IN");
		expect("'total':4", ADMIN, page, "isAudit=true");
	}
}
