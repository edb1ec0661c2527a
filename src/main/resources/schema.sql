CREATE DATABASE IF NOT EXISTS therapy_recuperation;
USE therapy_recuperation;
CREATE TABLE IF NOT EXISTS audit_state (stateId VARCHAR(32) PRIMARY KEY, stateName TEXT, stateColor TEXT);
INSERT IGNORE INTO audit_state VALUES ('1','待单位审核','orange'),('2','待路线单位审核','blue'),('3','审核通过','green'),
	('4','单位审核不通过','red'),('5','路线单位审核不通过','red');
CREATE TABLE IF NOT EXISTS audit (id VARCHAR(32) PRIMARY KEY, auditOpinion TEXT, auditor TEXT,
	loginname TEXT, username TEXT, auditTime DATETIME, auditPass BOOLEAN);
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_travel_agency (id VARCHAR(32) PRIMARY KEY, serialNumber TEXT, year INT,
	travelAgencyName TEXT, contact TEXT, closed BOOLEAN NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_line (id VARCHAR(32) PRIMARY KEY, serialNumber TEXT, year INT,
	lineName TEXT, travelAgencyId TEXT, travelAgencyName TEXT, createUnionId TEXT,
	regionalNature TEXT, closed BOOLEAN NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_enroll (id VARCHAR(32) PRIMARY KEY, selfUnionId TEXT, selfUnitId TEXT,
	unitName TEXT, takePartInUnionId TEXT, takePartInLineId TEXT, stateId TEXT, signingUptime DATETIME,
	selfUnionAuditId TEXT, joinLineUnionAuditId TEXT);
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_enroll_companion (trreId TEXT, relation TEXT);
