-- Rating data for 2026-11-30: one organ, four individual customers and a company, two indicators, a formula
-- template (G1), a scored template (J1, daily new customers), a monthly scored template (J2), the
-- default template posted for customers left without a result (GD), score bands and risk levels.
INSERT INTO T00_ORGAN(ORGANKEY, ORGANNAME) VALUES ('O1', 'Branch one');
INSERT INTO T87_SYSPARA(PARAKEY, PARADES, PARAVAL, FLAG) VALUES ('505', 'scored rating skips customers rated by formula', '1', '1'),
	('506', 'no comprehensive review', '1', '1'), ('507', 'levels posted without review', '''3'',''4''', '1'),
	('702', 'review flow per template', '0', '1');
INSERT INTO T47_PARTY(PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY, CREATE_DT) VALUES ('P1', 'H1', 'Customer one', 'I', 'O1', '2026-11-30'),
	('P2', 'H2', 'Customer two', 'I', 'O1', '2026-11-30'), ('P3', 'H3', 'Customer three', 'I', 'O1', '2026-11-30'),
	('P4', 'H4', 'Old customer', 'I', 'O1', '2020-01-01'), ('P5', 'H5', 'Company five', 'C', 'O1', '2026-11-30');
INSERT INTO T47_TRANSACTION (TRANSACTIONKEY, ORGANKEY, TX_DT, PARTY_ID, PARTY_CLASS_CD, AMT, CNY_AMT)
	VALUES ('X1', 'O1', '2026-11-30', 'P1', 'I', 150000, 150000), ('X2', 'O1', '2026-11-30', 'P2', 'I', 500, 500),
	('X3', 'O1', '2026-11-29', 'P3', 'I', 70, 70);
-- Indicator values: AMT (amount of the day), CNT (count of transactions), per customer and day.
CREATE TABLE T13_INDIC_PARTY (OBJKEY VARCHAR(64), INDICKEY VARCHAR(32), INDICVAL NUMERIC(20,4), STATISTIC_DT DATE,
	OBJORGANKEY VARCHAR(32));
INSERT INTO T21_INDIC(INDICKEY, INDICNAME, INDIC_TABLE, INDICTYPE, FLAG) VALUES ('AMT', 'amount', 'T13_INDIC_PARTY', '0', '1'), ('CNT', 'count', 'T13_INDIC_PARTY', '0', '1');
INSERT INTO T13_INDIC_PARTY VALUES ('P1', 'AMT', 150000, '2026-11-30', 'O1'), ('P2', 'CNT', 5, '2026-11-30', 'O1'),
	('P3', 'CNT', 50, '2026-11-30', 'O1'), ('P3', 'CNT', 30, '2026-11-10', 'O1'), ('P3', 'CNT', 999, '2026-10-31', 'O1'),
	('P2', 'CNT', 6, '2026-11-01', 'O1');
-- Customers to rate: filled by the template SQL (CalT31_GS_Sql) with the customers opened that day.
CREATE TABLE T37_NEW_PARTY (PARTY_ID VARCHAR(64), HOST_CUST_ID VARCHAR(64), PARTY_CHN_NAME VARCHAR(512),
	PARTY_CLASS_CD VARCHAR(8), ORGANKEY VARCHAR(32), OBJORGANKEY VARCHAR(32), CREATE_DT DATE, GRANULARITY VARCHAR(8),
	STATISTICDATE DATE);
INSERT INTO T31_DEF_TEMP (TEMPLATEKEY, TEMPNAME, TEMPTYPE, TEMPCATEGORY, PARTY_CLASS_CD, GRANULARITY, COVERFLAG, FLAG,
	IS_BUILD, CALCULATESEQ) VALUES ('G1', 'large amount', '2', '1', 'I', '1', '0', '1', '0', 1),
	('J1', 'new customer score', '1', '1', 'I', '1', '0', '1', '0', 2),
	('J2', 'monthly score', '1', '2', 'I', '4', '0', '1', '0', 3),
	('GD', 'default level', '2', '1', 'C', '1', '0', '1', '1', 4);
INSERT INTO T31_DEF_TEMP_GRAN VALUES ('G1', 'S1', '1', 'T37_NEW_PARTY', '1'), ('J1', 'S1', '1', 'T37_NEW_PARTY', '1'),
	('J2', 'S1', '4', 'T37_NEW_PARTY', '4');
INSERT INTO T31_DEF_TEMP_SQL VALUES ('S1', 1, 'DELETE FROM T37_NEW_PARTY'),
	('S1', 2, 'INSERT INTO T37_NEW_PARTY (PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY, OBJORGANKEY, CREATE_DT)
	SELECT PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY, ORGANKEY, CREATE_DT FROM T47_PARTY
	WHERE CREATE_DT = CAST(''@statisticdate@'' AS DATE)');
-- Formula: day amount of 100000 or more gives level 4.
INSERT INTO T31_DEF_GS VALUES ('GS1', 'G1', '4', '1', '1'), ('GSD', 'GD', '1', '1', '1');
INSERT INTO T31_DEF_GS_INDIC VALUES ('GS1', 'AMT', '1', '', '>=', '100000', '');
-- Scored templates: root R (layer 0) <- group (layer 1, weight 100) <- count indicator (weight 60,
-- scored by the T bands) and a fixed item (weight 40, score 2).
INSERT INTO T31_DEF_ELEMENT (ELEMENTKEY, ELEMENTNAME, TEMPLATEKEY, UPELEMENTKEY, TREELAYE, IS_LAST, INDICKEY, CALTYPE,
	JS_TYPE, BASE_SCORE, BASE_OCC, ELEMENT_SCORE, IS_SUM) VALUES
	('J1R', 'total', 'J1', '-1', '0', '0', NULL, NULL, '1', 1, 100, 0, '1'),
	('J1G', 'activity', 'J1', 'J1R', '1', '0', NULL, '1', '1', 1, 100, 0, '1'),
	('J1C', 'count', 'J1', 'J1G', '2', '1', 'CNT', '1', '1', 1, 60, 0, '1'),
	('J1F', 'fixed', 'J1', 'J1G', '2', '1', NULL, '3', '1', 1, 40, 2, '1'),
	('J2R', 'total', 'J2', '-1', '0', '0', NULL, NULL, '1', 1, 100, 0, '1'),
	('J2G', 'activity', 'J2', 'J2R', '1', '0', NULL, '1', '1', 1, 100, 0, '1'),
	('J2C', 'month count', 'J2', 'J2G', '2', '1', 'CNT', '1', '1', 1, 60, 0, '2'),
	('J2F', 'fixed', 'J2', 'J2G', '2', '1', NULL, '3', '1', 1, 40, 2, '1');
INSERT INTO T31_COUNT_RULE VALUES ('T', 0, 10, 2), ('T', 10, 100, 4), ('T', 100, 99999999, 5);
INSERT INTO T31_RISK_LEVEL VALUES ('1', 'low', 0, 30, '1'), ('2', 'medium', 30, 60, '1'), ('3', 'high', 60, 100, '1');
INSERT INTO T31_NEXT_RISK_MONTH VALUES ('', '4', '6');
