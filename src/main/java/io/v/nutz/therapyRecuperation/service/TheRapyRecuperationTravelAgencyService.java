/*
 * Provides add, edit, close toggle, delete and condition query for travel agencies, each a
 * one-line call into BaseService or the inherited entity service.
 */
package io.v.nutz.therapyRecuperation.service;

import io.v.nutz.therapyRecuperation.model.TheRapyRecuperationTravelAgency;

import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(fields = "dao")
public class TheRapyRecuperationTravelAgencyService extends BaseService<TheRapyRecuperationTravelAgency> {
	public void addTravelAgency(TheRapyRecuperationTravelAgency travelAgency) {
		insert(travelAgency);
	}

	public void editTravelAgency(TheRapyRecuperationTravelAgency travelAgency) {
		updateIgnoreNull(travelAgency);
	}

	public void openClosedTravelAgency(String id) {
		openClosed(id);
	}

	public void deleteTravelAgency(String id) {
		delete(id);
	}

	/**
	 * Returns every agency matching cnd, unpaged; any year filter has to be inside cnd.
	 */
	public List<TheRapyRecuperationTravelAgency> selectAllTravelAgencyByYear(Cnd cnd) {
		return query(cnd);
	}
}
