-- Prepared local database R.raw.backupdb (installed as DB_ZFB by JEREHDBCopyTools). Build from the project root:
-- rm -f src/main/res/raw/backupdb && sqlite3 src/main/res/raw/backupdb < src/main/db/backupdb.sql
-- Tables: entity class CamelCase -> Camel_Case; columns: field camelCase -> snake_case (JEREHDBService).
PRAGMA user_version = 1;

CREATE TABLE Phone_Comm_Base_Code_Detail (id TEXT PRIMARY KEY, type_no TEXT, value TEXT, text TEXT,
	show_order INTEGER, cache_date TEXT);

CREATE TABLE Phone_Comm_Area (area_id INTEGER PRIMARY KEY, area_name TEXT, parent_area_id INTEGER,
	level_id INTEGER, node_path TEXT, leaf INTEGER, is_precinct INTEGER, show_order INTEGER, cache_date TEXT);

CREATE TABLE Phone_Comm_Vip_Info (vip_id INTEGER PRIMARY KEY, vip_account TEXT, password TEXT, pwd2 TEXT,
	old_pwd TEXT, name TEXT, sex INTEGER, birthdate TEXT, email TEXT, mobile TEXT, address TEXT, province TEXT,
	city TEXT, city_code TEXT, dis_tinct TEXT, longitude REAL, latitude REAL, head_pic_url TEXT, level_name TEXT,
	full_score INTEGER, remain_score INTEGER, continue_sum INTEGER, safe_question_id INTEGER,
	safe_question_answer TEXT, distance REAL, last_login_time TEXT, error_msg TEXT);

CREATE TABLE Phone_Local_File (file_id INTEGER PRIMARY KEY, biz_id INTEGER, biz_type TEXT, encrypted INTEGER,
	down_path TEXT, file_path TEXT, is_file INTEGER, file_type TEXT, file_name TEXT, total_length INTEGER,
	process INTEGER, state INTEGER);

CREATE TABLE Phone_Comm_Attachment_Detail (attachment_detail_id INTEGER PRIMARY KEY, original_name TEXT,
	file_name TEXT, file_type TEXT, file_size REAL, path_name TEXT, path_name_thumbnail TEXT, downloaded INTEGER);

CREATE TABLE Local_File_Info (id INTEGER PRIMARY KEY, name TEXT, file_name TEXT, file_type TEXT, file_size INTEGER,
	is_finished INTEGER, attachment_detail_id INTEGER);

CREATE TABLE Comm_Guide_View_Info (id TEXT PRIMARY KEY, viewed INTEGER);

-- Areas: level 1 province (parent 0), 2 city, 3 district (leaf); node_path = ids from the province down.
INSERT INTO Phone_Comm_Area (area_id, area_name, parent_area_id, level_id, node_path, leaf, is_precinct, show_order) VALUES
	(370000, '山东省', 0, 1, '370000', 0, 1, 1),
	(370100, '济南市', 370000, 2, '370000/370100', 0, 1, 1),
	(370102, '历下区', 370100, 3, '370000/370100/370102', 1, 1, 1),
	(370103, '市中区', 370100, 3, '370000/370100/370103', 1, 1, 2),
	(370200, '青岛市', 370000, 2, '370000/370200', 0, 1, 2),
	(370202, '市南区', 370200, 3, '370000/370200/370202', 1, 1, 1),
	(370203, '市北区', 370200, 3, '370000/370200/370203', 1, 1, 2),
	(130000, '河北省', 0, 1, '130000', 0, 1, 2),
	(130100, '石家庄市', 130000, 2, '130000/130100', 0, 1, 1),
	(130102, '长安区', 130100, 3, '130000/130100/130102', 1, 1, 1),
	(130104, '桥西区', 130100, 3, '130000/130100/130104', 1, 1, 2),
	(130600, '保定市', 130000, 2, '130000/130600', 0, 1, 2),
	(130602, '竞秀区', 130600, 3, '130000/130600/130602', 1, 1, 1),
	(130606, '莲池区', 130600, 3, '130000/130600/130606', 1, 1, 2),
	(410000, '河南省', 0, 1, '410000', 0, 1, 3),
	(410100, '郑州市', 410000, 2, '410000/410100', 0, 1, 1),
	(410102, '中原区', 410100, 3, '410000/410100/410102', 1, 1, 1),
	(410105, '金水区', 410100, 3, '410000/410100/410105', 1, 1, 2),
	(410300, '洛阳市', 410000, 2, '410000/410300', 0, 1, 2),
	(410303, '西工区', 410300, 3, '410000/410300/410303', 1, 1, 1),
	(410305, '涧西区', 410300, 3, '410000/410300/410305', 1, 1, 2);
