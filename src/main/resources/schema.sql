CREATE DATABASE IF NOT EXISTS therapy_recuperation DEFAULT CHARSET utf8mb4;
USE therapy_recuperation;
CREATE TABLE IF NOT EXISTS audit_state (stateId VARCHAR(32) PRIMARY KEY, stateName VARCHAR(50), stateColor VARCHAR(20));
INSERT IGNORE INTO audit_state VALUES ('1', '待单位审核', '#e6a23c'), ('2', '待路线单位审核', '#409eff'), ('3', '审核通过', '#67c23a'),
	('4', '单位审核不通过', '#f56c6c'), ('5', '路线单位审核不通过', '#f56c6c');
CREATE TABLE IF NOT EXISTS audit (id VARCHAR(32) PRIMARY KEY, auditOpinion VARCHAR(500), auditor VARCHAR(32),
	loginname VARCHAR(50), username VARCHAR(50), auditTime DATETIME, auditPass BOOLEAN);
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_travel_agency (id VARCHAR(32) PRIMARY KEY, serialNumber VARCHAR(50), year INT,
	travelAgencyName VARCHAR(100), contact VARCHAR(100), closed BOOLEAN NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_line (id VARCHAR(32) PRIMARY KEY, serialNumber VARCHAR(50), year INT,
	lineName VARCHAR(100), travelAgencyId VARCHAR(32), travelAgencyName VARCHAR(100), createUnionId VARCHAR(32),
	regionalNature VARCHAR(50), closed BOOLEAN NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_enroll (id VARCHAR(32) PRIMARY KEY, selfUnionId VARCHAR(32), selfUnitId VARCHAR(32),
	unitName VARCHAR(100), takePartInUnionId VARCHAR(32), takePartInLineId VARCHAR(32), stateId VARCHAR(32), signingUptime DATETIME,
	selfUnionAuditId VARCHAR(32), joinLineUnionAuditId VARCHAR(32));
CREATE TABLE IF NOT EXISTS the_rapy_recuperation_enroll_companion (id VARCHAR(32) PRIMARY KEY, trreId VARCHAR(32), relation VARCHAR(20));
