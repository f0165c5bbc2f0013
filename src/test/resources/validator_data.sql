-- Data of the validation job test (ValidateTrans): code tables, rules, organs, customers,
-- accounts, transactions and cases, some valid and some not.
INSERT INTO T00_DICT(DISCTYPE,DISCKEY,DISCNAME) VALUES ('area','110000','Beijing'),('area','110101','Dongcheng'),
  ('country','CHN','China'),('country','USA','United States'),('cash','00','cash'),('cash','01','transfer'),
  ('card_type','11','identity card'),('card_type','12','passport'),('card_type','21','organisation code'),
  ('pbc_catp','01','settlement account'),('pbc_catp','02','savings account'),
  ('pbc_cttp','01','organisation'),('pbc_cttp','02','person');
INSERT INTO T87_PBC_GJFS(GJFSKEY,GJFSNAME,CURR_CD) VALUES ('02','transfer','1'),('04','remittance','1'),('10','bill','1');
INSERT INTO T87_SYSPARA(PARAKEY,PARADES,PARAVAL,FLAG) VALUES ('800','pilot flag','0','1');
INSERT INTO T00_ORGAN(ORGANKEY,ORGANNO,ORGANNAME,UNIONORGKEY,SETTLEORGKEY,ORG_AREA,ORGANADDRESS) VALUES
  ('O1','O1','Branch one','102100000011','S1','110101','Street 1'),
  ('O2','X99','Branch two','102100000022','S2','110101','Street 2');
-- app 2: VALIDATOR bits 1 not empty, 32 code table (TAGHASH), 64 name, 256 card number,
-- 512 account number, 1024 organ code, 2048 date
INSERT INTO T07_VALIDATE_DEF(APP_CD,FIELD_ID,TAG_CD,TAG_DESC,VALIDATOR,TAGHASH,LENGTH) VALUES
  ('2','dt_time_disp','TSTM','time',2049,'',10),('2','receive_pay_cd','TSDR','direction',33,'pbc_tsdr',2),
  ('2','settle_type_cd','TSTP','settle type',33,'tstp',6),('2','organname','FINN','organ',1,'',64),
  ('2','org_area','FIRC','organ area',33,'firc',9),('2','organ_code_type','FICT','organ code type',33,'organcodetype',2),
  ('2','organ_code','FINC','organ code',1025,'',12),('2','acct_type','CATP','account type',33,'pbc_catp',2),
  ('2','acct_num','CTAC','account',513,'',64),('2','host_cust_id','CSNM','customer',1,'',32),
  ('2','card_type','CITP','card type',33,'card_type',2),('2','party_chn_name','CTNM','name',65,'',128),
  ('2','card_no','CTID','card number',257,'',20),('2','country_cd','CTNT','nationality',33,'country',3),
  ('2','pbc_cttp','CTTP','customer type',33,'pbc_cttp',2);
-- P1 valid; P2 identity number with month 13; P3 organisation type with a person's card
INSERT INTO T47_PARTY_UC(PARTY_ID,PARTY_CLASS_CD,PARTY_CHN_NAME,CARD_TYPE,HOST_CUST_ID,CARD_NO,COUNTRY_CD,AML2_TYPE_CD,VALIDATE_IND,VALIDATE_IND2) VALUES
  ('P1','I','Zhang San','11','C1','110101198001011234','CHN','02','2','2'),
  ('P2','I','Li Si','11','C2','110101198013011234','CHN','02','2','2'),
  ('P3','C','Wang Wu','11','C3','110101198001011235','CHN','01','2','2');
-- A1 valid; A2 all the same digit
INSERT INTO T47_ACCT_UC(ACCT_NUM,PARTY_ID,AML_ACCT_TYPE_CD,VALIDATE_IND,VALIDATE_IND2) VALUES
  ('6222000011112222','P1','01','2','2'),('1111111111','P2','01','2','2');
-- T1 valid; T2 without time; T3 at an organ whose code is not an inner one; T4 without
-- counterparty account (a rule of validatePre); T5 on the invalid account A2; T6 and T7 each
-- failing a validatePre rule of one indicator only (a cash flag without transfer place; a
-- bill without counterparty name), which the checks after it keep
INSERT INTO T47_TRANSACTION_UC(TRANSACTIONKEY,ORGANKEY,TX_DT,DT_TIME,ACCT_NUM,PARTY_ID,RECEIVE_PAY_CD,CURR_CD,CASH_IND,CASH_TRANS_FLAG,SETTLE_TYPE_CD,OPP_NAME,OPP_ACCT_NUM,OPP_ORGANNAME,VALIDATE_IND,VALIDATE_IND2) VALUES
  ('T1','O1','2026-12-16','2026-12-16 10:00:00','6222000011112222','P1','01','1','01','1','02','Zhao Liu','6222000099998888','Bank B','2','2'),
  ('T2','O1','2026-12-16',NULL,'6222000011112222','P1','01','1','01','1','02','Zhao Liu','6222000099998888','Bank B','2','2'),
  ('T3','O2','2026-12-16','2026-12-16 10:00:00','6222000011112222','P1','01','1','01','1','02','Zhao Liu','6222000099998888','Bank B','2','2'),
  ('T4','O1','2026-12-16','2026-12-16 10:00:00','6222000011112222','P1','01','1','01','1','02','Zhao Liu',NULL,'Bank B','2','2'),
  ('T5','O1','2026-12-16','2026-12-16 10:00:00','1111111111','P2','01','1','01','1','02','Zhao Liu','6222000099998888','Bank B','2','2'),
  ('T6','O1','2026-12-16','2026-12-16 10:00:00','6222000011112222','P1','01','1','01','2','02','Zhao Liu','6222000099998888','Bank B','2','2'),
  ('T7','O1','2026-12-16','2026-12-16 10:00:00','6222000011112222','P1','01','1','01','1','10',NULL,'6222000099998888','Bank B','2','2');
-- C1/C3 hold only valid rows, C2/C4 invalid ones; all wait for validation (VALIDATE_IND 2)
INSERT INTO T07_CASE_APPLICATION(APPLICATION_NUM,CAST_TYPE,CASE_KIND,APP_STATE_CD,TRAN_COUNT,ACCT_COUNT,VALIDATE_IND) VALUES ('C1','1','N','1',1,0,'2'),('C2','1','N','1',1,0,'2'),
  ('C3','2','N','1',1,1,'2'),('C4','2','N','1',1,1,'2');
INSERT INTO T07_CASE_TRANSACTION_DE(APPLICATION_NUM,TRANSACTIONKEY) VALUES ('C1','T1'),('C2','T2');
INSERT INTO T07_CASE_STCR_DE(APPLICATION_NUM,PARTY_ID) VALUES ('C1','P1'),('C2','P1');
INSERT INTO T07_CASE_TRANSACTION_KY(APPLICATION_NUM,TRANSACTIONKEY,STATUS_CD) VALUES ('C3','T1','1'),('C4','T1','1');
INSERT INTO T07_CASE_STCR_KY(APPLICATION_NUM,PARTY_ID,ACCT_NUM) VALUES ('C3','P1','6222000011112222'),('C4','P1','1111111111');
