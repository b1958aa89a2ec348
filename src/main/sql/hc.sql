-- The database the app ships as R.raw.hc: build/make_db.py turns this file into
-- target/res-gen/raw/hc.db, and SplashVideoActivity copies it to getDatabasePath("hc.db") on the
-- first start and after a version change. The DAOs in db/dao read and write it through
-- db.model.mgr.DBManager.
--
-- Each table's columns are the fields of its entity (db/entity), named alike. Rows that come from
-- the server carry Key, CreatedStamp, LastUpdatedStamp and State; State 0 is a local change not yet
-- sent, 1 a local delete not yet confirmed, 1000 a row in step with the server. Stamps are
-- universal strings such as 2016-01-01T00:00:00.000Z, so text order is time order.

------------------------------------------------------------------------------------------------
-- Reference tables, read only
------------------------------------------------------------------------------------------------

-- Drugs by their generic names, one row per culture (DrugProductDao).
CREATE TABLE DrugProduct (
    PID INTEGER NOT NULL,
    Name TEXT NOT NULL,
    CultureInfo TEXT NOT NULL
);

INSERT INTO DrugProduct (PID, Name, CultureInfo) VALUES
    (1, '二甲双胍', 'zh-CN'), (1, 'Metformin', 'en-US'),
    (2, '氨氯地平', 'zh-CN'), (2, 'Amlodipine', 'en-US'),
    (3, '阿托伐他汀', 'zh-CN'), (3, 'Atorvastatin', 'en-US'),
    (4, '阿司匹林', 'zh-CN'), (4, 'Aspirin', 'en-US'),
    (5, '他克莫司', 'zh-CN'), (5, 'Tacrolimus', 'en-US'),
    (6, '环孢素', 'zh-CN'), (6, 'Ciclosporin', 'en-US'),
    (7, '吗替麦考酚酯', 'zh-CN'), (7, 'Mycophenolate mofetil', 'en-US'),
    (8, '麦考酚钠', 'zh-CN'), (8, 'Mycophenolate sodium', 'en-US'),
    (9, '泼尼松', 'zh-CN'), (9, 'Prednisone', 'en-US'),
    (10, '甘精胰岛素', 'zh-CN'), (10, 'Insulin glargine', 'en-US'),
    (11, '氯沙坦', 'zh-CN'), (11, 'Losartan', 'en-US'),
    (12, '美托洛尔', 'zh-CN'), (12, 'Metoprolol', 'en-US'),
    (13, '左甲状腺素', 'zh-CN'), (13, 'Levothyroxine', 'en-US'),
    (14, '别嘌醇', 'zh-CN'), (14, 'Allopurinol', 'en-US');

-- Brand names of the drugs above, by the PID in DrugID (DrugProductDao).
CREATE TABLE BrandInfo (
    DrugID INTEGER NOT NULL,
    BrandNameCN TEXT NOT NULL,
    BrandNameEN TEXT NOT NULL
);
INSERT INTO BrandInfo (DrugID, BrandNameCN, BrandNameEN) VALUES
    (1, '格华止', 'Glucophage'),
    (2, '络活喜', 'Norvasc'),
    (3, '立普妥', 'Lipitor'),
    (4, '拜阿司匹灵', 'Bayaspirin'),
    (5, '普乐可复', 'Prograf'),
    (6, '新山地明', 'Sandimmun Neoral'),
    (7, '骁悉', 'CellCept'),
    (8, '米芙', 'Myfortic'),
    (10, '来得时', 'Lantus'),
    (11, '科素亚', 'Cozaar'),
    (12, '倍他乐克', 'Betaloc'),
    (13, '优甲乐', 'Euthyrox');

-- Recommended drugs, one row per name and culture (RecommendDrugListDao).
CREATE TABLE RecommendDrugList (
    Name TEXT NOT NULL,
    CultureInfo TEXT NOT NULL
);
INSERT INTO RecommendDrugList (Name, CultureInfo) VALUES
    ('二甲双胍', 'zh-CN'), ('Metformin', 'en-US'),
    ('阿托伐他汀', 'zh-CN'), ('Atorvastatin', 'en-US'),
    ('氨氯地平', 'zh-CN'), ('Amlodipine', 'en-US'),
    ('阿司匹林', 'zh-CN'), ('Aspirin', 'en-US');

-- Drug forms (DrugFormDao.query).
CREATE TABLE DrugForm (
    Form_cn TEXT NOT NULL,
    Form_en TEXT NOT NULL
);
INSERT INTO DrugForm (Form_cn, Form_en) VALUES
    ('片剂', 'Tablet'),
    ('胶囊', 'Capsule'),
    ('注射液', 'Injection'),
    ('口服溶液', 'Oral solution'),
    ('颗粒剂', 'Granules'),
    ('滴剂', 'Drops'),
    ('喷雾剂', 'Spray'),
    ('软膏', 'Ointment');

-- The strengths each form comes in, in the order they are listed (DrugFormDao.getDrugFormByType).
-- The forms CNI and MPA hold the fixed strengths of the calcineurin inhibitors (ciclosporin,
-- tacrolimus) and the mycophenolates that the drug detail screen offers for those drugs.
CREATE TABLE DrugStrength (
    Form_cn TEXT NOT NULL,
    Form_en TEXT NOT NULL,
    Strength_en TEXT NOT NULL
);
INSERT INTO DrugStrength (Form_cn, Form_en, Strength_en) VALUES
    ('片剂', 'Tablet', '5mg'),
    ('片剂', 'Tablet', '10mg'),
    ('片剂', 'Tablet', '25mg'),
    ('片剂', 'Tablet', '50mg'),
    ('片剂', 'Tablet', '100mg'),
    ('片剂', 'Tablet', '250mg'),
    ('片剂', 'Tablet', '500mg'),
    ('胶囊', 'Capsule', '0.5mg'),
    ('胶囊', 'Capsule', '1mg'),
    ('胶囊', 'Capsule', '5mg'),
    ('胶囊', 'Capsule', '25mg'),
    ('胶囊', 'Capsule', '50mg'),
    ('胶囊', 'Capsule', '100mg'),
    ('胶囊', 'Capsule', '250mg'),
    ('注射液', 'Injection', '1ml'),
    ('注射液', 'Injection', '2ml'),
    ('注射液', 'Injection', '5ml'),
    ('注射液', 'Injection', '10ml'),
    ('口服溶液', 'Oral solution', '5ml'),
    ('口服溶液', 'Oral solution', '10ml'),
    ('口服溶液', 'Oral solution', '100ml'),
    ('颗粒剂', 'Granules', '1g'),
    ('颗粒剂', 'Granules', '2g'),
    ('颗粒剂', 'Granules', '5g'),
    ('CNI', 'CNI', '0.5mg'),
    ('CNI', 'CNI', '1mg'),
    ('CNI', 'CNI', '5mg'),
    ('CNI', 'CNI', '10mg'),
    ('CNI', 'CNI', '25mg'),
    ('CNI', 'CNI', '50mg'),
    ('CNI', 'CNI', '100mg'),
    ('MPA', 'MPA', '180mg'),
    ('MPA', 'MPA', '250mg'),
    ('MPA', 'MPA', '360mg'),
    ('MPA', 'MPA', '500mg');

-- Countries and their dialing codes, one row per culture (CountryListDao). The pickers show the
-- rows in stored order and expect China first and the United States second; keep that order.
CREATE TABLE CountryList (
    CountryKey TEXT NOT NULL,
    CultureInfo TEXT NOT NULL,
    CountryName TEXT NOT NULL,
    CountryTelCode TEXT NOT NULL,
    CountryISO2Code TEXT NOT NULL
);
INSERT INTO CountryList (CountryKey, CultureInfo, CountryName, CountryTelCode, CountryISO2Code) VALUES
    ('754350A3-228E-4981-A430-A5F62AF9B936', 'zh-CN', '中国', '86', 'CN'),
    ('FEEE7B68-6BCD-58AE-8A69-DCA439BE5A2B', 'zh-CN', '美国', '1', 'US'),
    ('D8C61659-0D17-5734-9989-6F8BE0B00F93', 'zh-CN', '澳大利亚', '61', 'AU'),
    ('F0943F38-E3C3-5F29-A5F6-F088C1F73B6D', 'zh-CN', '加拿大', '1', 'CA'),
    ('07A70350-4E0F-5D63-A002-90F7CAFBD3E5', 'zh-CN', '法国', '33', 'FR'),
    ('AA3717C2-FAB8-5374-9387-725434B34C13', 'zh-CN', '德国', '49', 'DE'),
    ('3E718548-7F65-5DE2-A54F-32EA603E498B', 'zh-CN', '中国香港', '852', 'HK'),
    ('5D5D168F-BCCB-5012-81A5-66372BB7FD43', 'zh-CN', '印度', '91', 'IN'),
    ('991251C6-A602-5DEE-A630-C18B0FEEA084', 'zh-CN', '日本', '81', 'JP'),
    ('0760C9F3-4E0E-5C63-B926-E7D33C06E9C3', 'zh-CN', '中国澳门', '853', 'MO'),
    ('D0E82ECB-9143-5B9D-95D6-8AE74FD05104', 'zh-CN', '新加坡', '65', 'SG'),
    ('54CA895A-5A12-5495-979A-CD0BD857D084', 'zh-CN', '韩国', '82', 'KR'),
    ('1E523254-598C-5462-AB06-13E8D9B9BFC5', 'zh-CN', '英国', '44', 'GB'),
    ('754350A3-228E-4981-A430-A5F62AF9B936', 'en-US', 'China', '86', 'CN'),
    ('FEEE7B68-6BCD-58AE-8A69-DCA439BE5A2B', 'en-US', 'United States', '1', 'US'),
    ('D8C61659-0D17-5734-9989-6F8BE0B00F93', 'en-US', 'Australia', '61', 'AU'),
    ('F0943F38-E3C3-5F29-A5F6-F088C1F73B6D', 'en-US', 'Canada', '1', 'CA'),
    ('07A70350-4E0F-5D63-A002-90F7CAFBD3E5', 'en-US', 'France', '33', 'FR'),
    ('AA3717C2-FAB8-5374-9387-725434B34C13', 'en-US', 'Germany', '49', 'DE'),
    ('3E718548-7F65-5DE2-A54F-32EA603E498B', 'en-US', 'Hong Kong', '852', 'HK'),
    ('5D5D168F-BCCB-5012-81A5-66372BB7FD43', 'en-US', 'India', '91', 'IN'),
    ('991251C6-A602-5DEE-A630-C18B0FEEA084', 'en-US', 'Japan', '81', 'JP'),
    ('0760C9F3-4E0E-5C63-B926-E7D33C06E9C3', 'en-US', 'Macao', '853', 'MO'),
    ('D0E82ECB-9143-5B9D-95D6-8AE74FD05104', 'en-US', 'Singapore', '65', 'SG'),
    ('54CA895A-5A12-5495-979A-CD0BD857D084', 'en-US', 'South Korea', '82', 'KR'),
    ('1E523254-598C-5462-AB06-13E8D9B9BFC5', 'en-US', 'United Kingdom', '44', 'GB');

-- Chinese provinces (TierValue 1) and their cities (TierValue 2), keyed by the administrative
-- division codes (Geography_zh_cnDao).
CREATE TABLE Geography_zh_cn (
    Key TEXT PRIMARY KEY,
    ParentKey TEXT NOT NULL,
    Name TEXT NOT NULL,
    TierValue INTEGER NOT NULL
);
INSERT INTO Geography_zh_cn (Key, ParentKey, Name, TierValue) VALUES
    ('110000', '', '北京市', 1),
    ('110100', '110000', '北京市', 2),
    ('310000', '', '上海市', 1),
    ('310100', '310000', '上海市', 2),
    ('320000', '', '江苏省', 1),
    ('320100', '320000', '南京市', 2),
    ('320200', '320000', '无锡市', 2),
    ('320500', '320000', '苏州市', 2),
    ('330000', '', '浙江省', 1),
    ('330100', '330000', '杭州市', 2),
    ('330200', '330000', '宁波市', 2),
    ('330300', '330000', '温州市', 2),
    ('420000', '', '湖北省', 1),
    ('420100', '420000', '武汉市', 2),
    ('420500', '420000', '宜昌市', 2),
    ('440000', '', '广东省', 1),
    ('440100', '440000', '广州市', 2),
    ('440300', '440000', '深圳市', 2),
    ('440600', '440000', '佛山市', 2),
    ('441900', '440000', '东莞市', 2),
    ('510000', '', '四川省', 1),
    ('510100', '510000', '成都市', 2),
    ('510700', '510000', '绵阳市', 2);

-- Hospital departments, one row per culture (DepartmentsDao). A top-level department is its own
-- parent; only those with sub-departments are listed as sections.
CREATE TABLE Departments (
    Key TEXT NOT NULL,
    ParentKey TEXT NOT NULL,
    DisplayName TEXT NOT NULL,
    CultureInfo TEXT NOT NULL
);
INSERT INTO Departments (Key, ParentKey, DisplayName, CultureInfo) VALUES
    ('9B381113-0F4C-5444-97B6-6861503B8866', '9B381113-0F4C-5444-97B6-6861503B8866', '内科', 'zh-CN'),
    ('2AB3F324-57A4-5549-92CB-309E61CDF657', '9B381113-0F4C-5444-97B6-6861503B8866', '心血管内科', 'zh-CN'),
    ('C1AE3DCB-FB22-5CD9-B8BF-A7B535FB542B', '9B381113-0F4C-5444-97B6-6861503B8866', '内分泌科', 'zh-CN'),
    ('E51BF263-6411-590E-90E4-6895B2FB6B82', '9B381113-0F4C-5444-97B6-6861503B8866', '肾内科', 'zh-CN'),
    ('5FA46716-967A-5E0D-942E-ADA83693DCCC', '9B381113-0F4C-5444-97B6-6861503B8866', '呼吸内科', 'zh-CN'),
    ('B24A86B3-AD95-5BDA-9F7F-36791DE54894', '9B381113-0F4C-5444-97B6-6861503B8866', '消化内科', 'zh-CN'),
    ('922963FE-0FF7-5FC3-8B05-5C6462394458', '922963FE-0FF7-5FC3-8B05-5C6462394458', '外科', 'zh-CN'),
    ('01A6E770-EEC9-5C48-A8F9-48443026519E', '922963FE-0FF7-5FC3-8B05-5C6462394458', '普通外科', 'zh-CN'),
    ('2BD5FC65-383D-5971-876B-BAA895DD7F2F', '922963FE-0FF7-5FC3-8B05-5C6462394458', '骨科', 'zh-CN'),
    ('C52644B3-13AF-517F-8780-52029BEBA4E5', '922963FE-0FF7-5FC3-8B05-5C6462394458', '器官移植科', 'zh-CN'),
    ('A9C4078D-57B8-567F-8C34-DDC08E762730', '922963FE-0FF7-5FC3-8B05-5C6462394458', '泌尿外科', 'zh-CN'),
    ('72BF4DCE-F968-5701-B78A-1093D127F0C3', '72BF4DCE-F968-5701-B78A-1093D127F0C3', '妇产科', 'zh-CN'),
    ('6B7D6769-9B37-5A6E-9D7C-820B5A07A8DD', '72BF4DCE-F968-5701-B78A-1093D127F0C3', '妇科', 'zh-CN'),
    ('EF5EBE97-5C85-5D47-93C3-D7F2486CEF80', '72BF4DCE-F968-5701-B78A-1093D127F0C3', '产科', 'zh-CN'),
    ('FB3D0942-7942-5E3C-957A-D2D82D8BEFBA', 'FB3D0942-7942-5E3C-957A-D2D82D8BEFBA', '儿科', 'zh-CN'),
    ('0B17C519-5CF6-5838-BEA6-661EA6227766', 'FB3D0942-7942-5E3C-957A-D2D82D8BEFBA', '小儿内科', 'zh-CN'),
    ('9B381113-0F4C-5444-97B6-6861503B8866', '9B381113-0F4C-5444-97B6-6861503B8866', 'Internal Medicine', 'en-US'),
    ('2AB3F324-57A4-5549-92CB-309E61CDF657', '9B381113-0F4C-5444-97B6-6861503B8866', 'Cardiology', 'en-US'),
    ('C1AE3DCB-FB22-5CD9-B8BF-A7B535FB542B', '9B381113-0F4C-5444-97B6-6861503B8866', 'Endocrinology', 'en-US'),
    ('E51BF263-6411-590E-90E4-6895B2FB6B82', '9B381113-0F4C-5444-97B6-6861503B8866', 'Nephrology', 'en-US'),
    ('5FA46716-967A-5E0D-942E-ADA83693DCCC', '9B381113-0F4C-5444-97B6-6861503B8866', 'Respiratory Medicine', 'en-US'),
    ('B24A86B3-AD95-5BDA-9F7F-36791DE54894', '9B381113-0F4C-5444-97B6-6861503B8866', 'Gastroenterology', 'en-US'),
    ('922963FE-0FF7-5FC3-8B05-5C6462394458', '922963FE-0FF7-5FC3-8B05-5C6462394458', 'Surgery', 'en-US'),
    ('01A6E770-EEC9-5C48-A8F9-48443026519E', '922963FE-0FF7-5FC3-8B05-5C6462394458', 'General Surgery', 'en-US'),
    ('2BD5FC65-383D-5971-876B-BAA895DD7F2F', '922963FE-0FF7-5FC3-8B05-5C6462394458', 'Orthopaedics', 'en-US'),
    ('C52644B3-13AF-517F-8780-52029BEBA4E5', '922963FE-0FF7-5FC3-8B05-5C6462394458', 'Organ Transplantation', 'en-US'),
    ('A9C4078D-57B8-567F-8C34-DDC08E762730', '922963FE-0FF7-5FC3-8B05-5C6462394458', 'Urology', 'en-US'),
    ('72BF4DCE-F968-5701-B78A-1093D127F0C3', '72BF4DCE-F968-5701-B78A-1093D127F0C3', 'Obstetrics and Gynaecology', 'en-US'),
    ('6B7D6769-9B37-5A6E-9D7C-820B5A07A8DD', '72BF4DCE-F968-5701-B78A-1093D127F0C3', 'Gynaecology', 'en-US'),
    ('EF5EBE97-5C85-5D47-93C3-D7F2486CEF80', '72BF4DCE-F968-5701-B78A-1093D127F0C3', 'Obstetrics', 'en-US'),
    ('FB3D0942-7942-5E3C-957A-D2D82D8BEFBA', 'FB3D0942-7942-5E3C-957A-D2D82D8BEFBA', 'Paediatrics', 'en-US'),
    ('0B17C519-5CF6-5838-BEA6-661EA6227766', 'FB3D0942-7942-5E3C-957A-D2D82D8BEFBA', 'Paediatric Internal Medicine', 'en-US');

-- Symptoms from the ICD-10: MarkId is the code, RemoteKey the server key a symptom log carries.
-- The most common come first; the symptom logger shows the first 20 (ICDDao).
CREATE TABLE ICD (
    RemoteKey TEXT PRIMARY KEY,
    MarkId TEXT NOT NULL,
    Name_cn TEXT NOT NULL,
    Name_en TEXT NOT NULL
);
INSERT INTO ICD (RemoteKey, MarkId, Name_cn, Name_en) VALUES
    ('4CF8A932-52EC-5AA2-8FD2-A37C360CCE31', 'R51', '头痛', 'Headache'),
    ('C007D5D4-6A97-57E1-9D11-B30BF7CB0348', 'R50.9', '发热', 'Fever'),
    ('F013EA59-11F1-595E-BE57-60531F899477', 'R05', '咳嗽', 'Cough'),
    ('EB9EBE6E-0A88-542D-AEB5-EDEE78E129C1', 'R53', '乏力', 'Fatigue'),
    ('2AB2D781-AA52-50EE-B9C2-FE5B90C1E954', 'R42', '头晕', 'Dizziness'),
    ('D9486771-60E8-53FC-B1A4-8A38968FDC89', 'R11', '恶心和呕吐', 'Nausea and vomiting'),
    ('7C153985-ABBE-597E-B6E8-99AAAF9B7912', 'R10.4', '腹痛', 'Abdominal pain'),
    ('625FA2E4-99DD-53DC-ADA5-5281F6ECD35B', 'R06.0', '呼吸困难', 'Shortness of breath'),
    ('4E3A584C-193A-5F8E-B507-A480A09A861A', 'R07.4', '胸痛', 'Chest pain'),
    ('D6DEA261-FBB2-53AF-9E24-57CC50543008', 'R00.2', '心悸', 'Palpitations'),
    ('BED091A0-F803-548E-8F82-03D58C5DBCBD', 'R21', '皮疹', 'Rash'),
    ('04389021-5DFA-5162-ADA2-623C0E5C29F3', 'L29.9', '瘙痒', 'Itching'),
    ('968E7804-6835-5FDE-A4F6-042D75186CA1', 'R60.0', '水肿', 'Swelling'),
    ('40E66E69-BB9F-5500-A39B-AF79C38A4286', 'M25.5', '关节痛', 'Joint pain'),
    ('64A88EDF-D7DA-5A5E-9301-52CDB06BFBBE', 'G47.0', '失眠', 'Insomnia'),
    ('DAC9A09F-45B3-53E5-8243-BDD9559483E1', 'R63.0', '食欲不振', 'Loss of appetite');

-- Symptom triggers (SymptomResDao). The trigger wheel and the symptom_icon arrays go by position,
-- so R.array.symptom_icon and symptom_icon_blue hold one icon per row, in LoggerId order.
CREATE TABLE SymptomRes (
    LoggerId INTEGER PRIMARY KEY,
    Cn TEXT NOT NULL,
    En TEXT NOT NULL
);
INSERT INTO SymptomRes (LoggerId, Cn, En) VALUES
    (1, '不明', 'Unknown'),
    (2, '饮食', 'Food'),
    (3, '运动', 'Exercise'),
    (4, '压力', 'Stress'),
    (5, '天气变化', 'Weather change'),
    (6, '药物', 'Medication'),
    (7, '睡眠不足', 'Lack of sleep');

-- Kinds of exercise (BodyExerciseResDao). The exercise wheel and the exercise_icon arrays go by
-- position, so R.array.exercise_icon_black, exercise_icon_blue and exercise_icon_white hold one
-- icon per row, in LoggerId order.
CREATE TABLE BodyExerciseRes (
    LoggerId INTEGER PRIMARY KEY,
    Cn TEXT NOT NULL,
    En TEXT NOT NULL
);
INSERT INTO BodyExerciseRes (LoggerId, Cn, En) VALUES
    (1, '步行', 'Walking'),
    (2, '跑步', 'Running'),
    (3, '骑自行车', 'Cycling'),
    (4, '游泳', 'Swimming'),
    (5, '瑜伽', 'Yoga'),
    (6, '球类运动', 'Ball games'),
    (7, '太极拳', 'Tai chi'),
    (8, '跳舞', 'Dancing');

-- Allergens; a profile stores the Id (AllergyDao).
CREATE TABLE Allergy (
    Id INTEGER PRIMARY KEY,
    Name_cn TEXT NOT NULL,
    Name_en TEXT NOT NULL
);
INSERT INTO Allergy (Id, Name_cn, Name_en) VALUES
    (1, '青霉素', 'Penicillin'),
    (2, '头孢菌素', 'Cephalosporins'),
    (3, '磺胺类药物', 'Sulfonamides'),
    (4, '阿司匹林', 'Aspirin'),
    (5, '碘造影剂', 'Iodinated contrast media'),
    (6, '花生', 'Peanuts'),
    (7, '海鲜', 'Seafood'),
    (8, '牛奶', 'Milk'),
    (9, '鸡蛋', 'Eggs'),
    (10, '花粉', 'Pollen'),
    (11, '尘螨', 'Dust mites'),
    (12, '乳胶', 'Latex');

-- Notifiable infectious diseases by class; Ids run class by class, and the list is shown in Id
-- order with a header per class (InfectiousDiseasesDao). A profile stores the Id.
CREATE TABLE InfectiousDiseases (
    Id INTEGER PRIMARY KEY,
    Name_cn TEXT NOT NULL,
    Name_en TEXT NOT NULL,
    Sortname_cn TEXT NOT NULL,
    Sortname_en TEXT NOT NULL
);
INSERT INTO InfectiousDiseases (Id, Name_cn, Name_en, Sortname_cn, Sortname_en) VALUES
    (1, '鼠疫', 'Plague', '甲类传染病', 'Class A'),
    (2, '霍乱', 'Cholera', '甲类传染病', 'Class A'),
    (3, '病毒性肝炎', 'Viral hepatitis', '乙类传染病', 'Class B'),
    (4, '肺结核', 'Pulmonary tuberculosis', '乙类传染病', 'Class B'),
    (5, '艾滋病', 'AIDS', '乙类传染病', 'Class B'),
    (6, '麻疹', 'Measles', '乙类传染病', 'Class B'),
    (7, '梅毒', 'Syphilis', '乙类传染病', 'Class B'),
    (8, '细菌性和阿米巴性痢疾', 'Bacillary and amoebic dysentery', '乙类传染病', 'Class B'),
    (9, '流行性感冒', 'Influenza', '丙类传染病', 'Class C'),
    (10, '流行性腮腺炎', 'Mumps', '丙类传染病', 'Class C'),
    (11, '风疹', 'Rubella', '丙类传染病', 'Class C'),
    (12, '手足口病', 'Hand, foot and mouth disease', '丙类传染病', 'Class C');

------------------------------------------------------------------------------------------------
-- Reference tables kept in step with the server (UpdateService): shipped rows carry State 1000
-- and an old LastUpdatedStamp, so a sync brings only newer changes.
------------------------------------------------------------------------------------------------

-- Disease names in three levels (CommonDiseaseNameDao): a top-level row has ParentKey ''. Name is
-- the English name; DiseaseNames holds the names in both cultures as JSON, and ThirdPartyIdentity
-- the MeSH id.
CREATE TABLE CommonDiseaseName (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    ParentKey TEXT NOT NULL DEFAULT '',
    Name TEXT,
    CultureInfo TEXT,
    ThirdPartyIdentity TEXT,
    IsMain INTEGER NOT NULL DEFAULT 1,
    DiseaseNames TEXT
);
INSERT INTO CommonDiseaseName (Key, CreatedStamp, LastUpdatedStamp, State, ParentKey, Name, CultureInfo, ThirdPartyIdentity, IsMain, DiseaseNames) VALUES
    ('90A5F81A-BFD9-5DE4-9621-E4A56E327896', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '', 'Cardiovascular Diseases', 'en-US', 'D002318', 1,
        '[{"CultureInfo":"en-US","Name":"Cardiovascular Diseases"},{"CultureInfo":"zh-CN","Name":"心血管疾病"}]'),
    ('3B1DC834-7282-5786-A50B-28F0BFBD46E3', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '90A5F81A-BFD9-5DE4-9621-E4A56E327896', 'Hypertension', 'en-US', 'D006973', 1,
        '[{"CultureInfo":"en-US","Name":"Hypertension"},{"CultureInfo":"zh-CN","Name":"高血压"}]'),
    ('77BBDE4F-D314-52E6-B949-4E5EB866EE77', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '90A5F81A-BFD9-5DE4-9621-E4A56E327896', 'Coronary Disease', 'en-US', 'D003327', 1,
        '[{"CultureInfo":"en-US","Name":"Coronary Disease"},{"CultureInfo":"zh-CN","Name":"冠心病"}]'),
    ('CE2E9001-5CDC-5D09-A14A-CF91CB01D391', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '90A5F81A-BFD9-5DE4-9621-E4A56E327896', 'Heart Failure', 'en-US', 'D006333', 1,
        '[{"CultureInfo":"en-US","Name":"Heart Failure"},{"CultureInfo":"zh-CN","Name":"心力衰竭"}]'),
    ('3200E391-BDA1-5520-8666-B93A87A40E61', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '90A5F81A-BFD9-5DE4-9621-E4A56E327896', 'Atrial Fibrillation', 'en-US', 'D001281', 1,
        '[{"CultureInfo":"en-US","Name":"Atrial Fibrillation"},{"CultureInfo":"zh-CN","Name":"心房颤动"}]'),
    ('CAE9C095-0781-5D12-8565-788148B1AB98', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '', 'Endocrine System Diseases', 'en-US', 'D004700', 1,
        '[{"CultureInfo":"en-US","Name":"Endocrine System Diseases"},{"CultureInfo":"zh-CN","Name":"内分泌系统疾病"}]'),
    ('1716A1BF-1C87-53CD-B54E-37AB80712252', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, 'CAE9C095-0781-5D12-8565-788148B1AB98', 'Diabetes Mellitus', 'en-US', 'D003920', 1,
        '[{"CultureInfo":"en-US","Name":"Diabetes Mellitus"},{"CultureInfo":"zh-CN","Name":"糖尿病"}]'),
    ('79BB4DF0-5568-5B69-8C59-7916B97B4C55', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '1716A1BF-1C87-53CD-B54E-37AB80712252', 'Diabetes Mellitus, Type 1', 'en-US', 'D003922', 1,
        '[{"CultureInfo":"en-US","Name":"Diabetes Mellitus, Type 1"},{"CultureInfo":"zh-CN","Name":"1型糖尿病"}]'),
    ('8F55A575-C5DD-5215-829F-F15E0803CB14', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '1716A1BF-1C87-53CD-B54E-37AB80712252', 'Diabetes Mellitus, Type 2', 'en-US', 'D003924', 1,
        '[{"CultureInfo":"en-US","Name":"Diabetes Mellitus, Type 2"},{"CultureInfo":"zh-CN","Name":"2型糖尿病"}]'),
    ('3C11D6D8-9C81-5125-954B-A041D77E5116', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '1716A1BF-1C87-53CD-B54E-37AB80712252', 'Diabetes, Gestational', 'en-US', 'D016640', 1,
        '[{"CultureInfo":"en-US","Name":"Diabetes, Gestational"},{"CultureInfo":"zh-CN","Name":"妊娠糖尿病"}]'),
    ('B404A5A1-1D14-5779-8120-36A88ACB3BDF', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, 'CAE9C095-0781-5D12-8565-788148B1AB98', 'Thyroid Diseases', 'en-US', 'D013959', 1,
        '[{"CultureInfo":"en-US","Name":"Thyroid Diseases"},{"CultureInfo":"zh-CN","Name":"甲状腺疾病"}]'),
    ('926503E1-FD98-5A51-BE9D-BF96D23B3AF7', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, 'B404A5A1-1D14-5779-8120-36A88ACB3BDF', 'Hyperthyroidism', 'en-US', 'D006980', 1,
        '[{"CultureInfo":"en-US","Name":"Hyperthyroidism"},{"CultureInfo":"zh-CN","Name":"甲状腺功能亢进症"}]'),
    ('2814B3BB-E23A-5CE5-AF7C-BC6C21CF48FC', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, 'B404A5A1-1D14-5779-8120-36A88ACB3BDF', 'Hypothyroidism', 'en-US', 'D007037', 1,
        '[{"CultureInfo":"en-US","Name":"Hypothyroidism"},{"CultureInfo":"zh-CN","Name":"甲状腺功能减退症"}]'),
    ('0BD673EB-B213-5A7F-A200-1CB3A4161D8B', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '', 'Kidney Diseases', 'en-US', 'D007674', 1,
        '[{"CultureInfo":"en-US","Name":"Kidney Diseases"},{"CultureInfo":"zh-CN","Name":"肾脏疾病"}]'),
    ('E241C87E-C8DB-5E8E-A026-2222D29AC22E', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '0BD673EB-B213-5A7F-A200-1CB3A4161D8B', 'Renal Insufficiency, Chronic', 'en-US', 'D051436', 1,
        '[{"CultureInfo":"en-US","Name":"Renal Insufficiency, Chronic"},{"CultureInfo":"zh-CN","Name":"慢性肾脏病"}]'),
    ('F4197A42-F871-5738-99C3-0DD9581507F9', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '0BD673EB-B213-5A7F-A200-1CB3A4161D8B', 'Glomerulonephritis', 'en-US', 'D005921', 1,
        '[{"CultureInfo":"en-US","Name":"Glomerulonephritis"},{"CultureInfo":"zh-CN","Name":"肾小球肾炎"}]'),
    ('2CD9B12D-79D6-54CE-A7F4-DB658824E5F7', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '', 'Respiratory Tract Diseases', 'en-US', 'D012140', 1,
        '[{"CultureInfo":"en-US","Name":"Respiratory Tract Diseases"},{"CultureInfo":"zh-CN","Name":"呼吸系统疾病"}]'),
    ('CE4ECE63-5711-5900-AF84-B125C7E776F1', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '2CD9B12D-79D6-54CE-A7F4-DB658824E5F7', 'Asthma', 'en-US', 'D001249', 1,
        '[{"CultureInfo":"en-US","Name":"Asthma"},{"CultureInfo":"zh-CN","Name":"哮喘"}]'),
    ('760EBC9B-CB14-587B-B4DB-B16F8EA51EFF', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '2CD9B12D-79D6-54CE-A7F4-DB658824E5F7', 'Pulmonary Disease, Chronic Obstructive', 'en-US', 'D029424', 1,
        '[{"CultureInfo":"en-US","Name":"Pulmonary Disease, Chronic Obstructive"},{"CultureInfo":"zh-CN","Name":"慢性阻塞性肺疾病"}]'),
    ('71F93A81-54F0-5436-B20F-3483F8194D1B', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '', 'Metabolic Diseases', 'en-US', 'D008659', 1,
        '[{"CultureInfo":"en-US","Name":"Metabolic Diseases"},{"CultureInfo":"zh-CN","Name":"代谢性疾病"}]'),
    ('6D9D59A5-61E3-56D8-ACBC-2EB24F6A270B', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '71F93A81-54F0-5436-B20F-3483F8194D1B', 'Hyperlipidemias', 'en-US', 'D006949', 1,
        '[{"CultureInfo":"en-US","Name":"Hyperlipidemias"},{"CultureInfo":"zh-CN","Name":"高脂血症"}]'),
    ('08C36C46-3CBB-5A1A-945F-8FE4C85A8062', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '71F93A81-54F0-5436-B20F-3483F8194D1B', 'Gout', 'en-US', 'D006073', 1,
        '[{"CultureInfo":"en-US","Name":"Gout"},{"CultureInfo":"zh-CN","Name":"痛风"}]');

-- Kinds of surgery (SurgeryDao).
CREATE TABLE Surgery (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    NameCN TEXT,
    NameEN TEXT
);
INSERT INTO Surgery (Key, CreatedStamp, LastUpdatedStamp, State, NameCN, NameEN) VALUES
    ('C22C38EB-255B-524D-814E-A4BBD09E6FDD', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '肾移植', 'Kidney Transplant'),
    ('77CD5721-1B91-5DD6-A576-F3AFC0AC7766', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '肝移植', 'Liver Transplant'),
    ('529583D9-1569-5638-A9C1-31050327F84A', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '心脏移植', 'Heart Transplant'),
    ('7CD7AA45-384C-5D54-B7E5-209E622E4F64', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '肺移植', 'Lung Transplant'),
    ('BB045B3A-0BB2-5458-8762-3EB09187C7CA', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '阑尾切除术', 'Appendectomy'),
    ('D2BF8D2D-12EC-5ACE-A194-6D2A285D95F0', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '胆囊切除术', 'Cholecystectomy'),
    ('FD4A4EAF-254C-5AD1-93CF-577148330484', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '冠状动脉旁路移植术', 'Coronary Artery Bypass'),
    ('1D2E8A15-9C18-5882-A9DE-85575D133846', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '经皮冠状动脉介入治疗', 'Percutaneous Coronary Intervention'),
    ('156465DB-FC39-5191-BFB7-2ABA90A0C950', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '剖宫产', 'Caesarean Section'),
    ('76F4D217-B4A9-58EF-938C-369A269383A6', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '白内障手术', 'Cataract Surgery'),
    ('C065F1E2-5723-5194-92B5-1B994BBEF0AF', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '疝修补术', 'Hernia Repair'),
    ('911625C5-C6B5-53E2-82BB-09E102C22A1B', '2016-01-01T00:00:00.000Z', '2016-01-01T00:00:00.000Z', 1000, '甲状腺切除术', 'Thyroidectomy');

-- Alert thresholds of reading items (FBG, 2hPG, SBP, DBP...) per log type (LoggerAlertDao); they
-- come from the server.
CREATE TABLE LoggerAlert (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    LogType INTEGER NOT NULL DEFAULT 0,
    Item TEXT,
    GreatEqual REAL NOT NULL DEFAULT 0,
    GreatThan REAL NOT NULL DEFAULT 0,
    LessEqual REAL NOT NULL DEFAULT 0,
    LessThan REAL NOT NULL DEFAULT 0
);

-- Tips of the doctors' robot for a user (ReportDoctorRobertTipsDao); they come from the server.
CREATE TABLE RobotTips (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    Content TEXT
);

------------------------------------------------------------------------------------------------
-- The user's own data, empty when shipped
------------------------------------------------------------------------------------------------

-- How far each log type is synced, per user: Item is a JSON list of {ItemName, SyncTime}
-- (DataSyncTimeDao, SyncLogService).
CREATE TABLE DataSyncTime (
    Key TEXT,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT PRIMARY KEY,
    Item TEXT
);

-- Reminder plans per log type (LogReminderConfigDao); Daily and Scheduled are JSON lists of
-- ScheduledTime.
CREATE TABLE LogReminderConfig (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    UserKey TEXT,
    LogType INTEGER NOT NULL DEFAULT 0,
    Daily TEXT,
    IsDaily INTEGER NOT NULL DEFAULT 0,
    IsNotify INTEGER NOT NULL DEFAULT 0,
    IsShow INTEGER NOT NULL DEFAULT 0,
    Scheduled TEXT,
    LoggerStatus INTEGER NOT NULL DEFAULT 0,
    Stamp TEXT,
    RecurrenceType INTEGER NOT NULL DEFAULT 0
);

-- Today's reminders built from the plans (LogReminderDao); ReminderStatus 1 means done.
CREATE TABLE LogReminder (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    UserKey TEXT,
    LogType INTEGER NOT NULL DEFAULT 0,
    ReminderStamp TEXT,
    ReminderStatus INTEGER NOT NULL DEFAULT 0
);

-- Drug reminders (DrugRemindDao); DoseTimePin is the JSON of a DoseTimePin, Unit is
-- "<form>;<strength>".
CREATE TABLE DrugRemind (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    CreatedBy TEXT,
    DrugKey TEXT,
    DrugName TEXT,
    DrugName_CN TEXT,
    DrugName_EN TEXT,
    BrandKey TEXT,
    BrandName TEXT,
    Amount TEXT,
    BoxSize TEXT,
    DoseStrength TEXT,
    Unit TEXT,
    DoseTimePin TEXT
);

-- Doses of the drug reminders, owned by CreatedBy (DoseLogsDao).
CREATE TABLE DoseLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    DrugRemindKey TEXT,
    Amount TEXT,
    Comments TEXT,
    IsScheduled INTEGER NOT NULL DEFAULT 0,
    DoseStamp TEXT,
    RemindStamp TEXT,
    CreatedBy TEXT,
    DeviceLocalCreatedStamp TEXT,
    DeviceLocalLastUpdatedStamp TEXT
);

-- The health logs, owned by TargetUserKey.

-- BloodSugarLog (BloodSugarLogDao; the value in mmol/L as text).
CREATE TABLE BloodSugarLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    BloodSugarValue TEXT,
    IsBeforeMeal INTEGER NOT NULL DEFAULT 0,
    BGTimeState INTEGER NOT NULL DEFAULT 0
);

-- BloodPressureLog (BloodPressureLogDao; in mmHg).
CREATE TABLE BloodPressureLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    MaximumPressure INTEGER NOT NULL DEFAULT 0,
    MinimumPressure INTEGER NOT NULL DEFAULT 0
);

-- BodyExercise (BodyExerciseDao; ExerciseType is a BodyExerciseRes LoggerId).
CREATE TABLE BodyExercise (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    Calorie INTEGER NOT NULL DEFAULT 0,
    DurationInMinute INTEGER NOT NULL DEFAULT 0,
    ExerciseType INTEGER NOT NULL DEFAULT 0,
    Others TEXT,
    Source TEXT,
    Strength INTEGER NOT NULL DEFAULT 0
);

-- BodyWeightLog (BodyWeightLogDao; in kg as text).
CREATE TABLE BodyWeightLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    BodyWeightInKg TEXT
);

-- FeverLog (FeverLogDao; in degrees Celsius as text).
CREATE TABLE FeverLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    TemperatureDegree TEXT
);

-- MealLog (MealLogDao; a photo by its binary key and hash, or a text).
CREATE TABLE MealLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    BinaryKey TEXT,
    BinarySHA1 TEXT,
    ByteBase64String TEXT,
    Text TEXT,
    MealOption INTEGER NOT NULL DEFAULT 0
);

-- SymptomLog (SymptomLogDao; ICDKey is an ICD RemoteKey, TriggerId a SymptomRes LoggerId).
CREATE TABLE SymptomLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    Duration INTEGER NOT NULL DEFAULT 0,
    ICDItem TEXT,
    ICDKey TEXT,
    Strength INTEGER NOT NULL DEFAULT 0,
    TriggerId INTEGER NOT NULL DEFAULT 0
);

-- LabTestLog (LabTestLogDao; the JSON of an IndicatorPanel).
CREATE TABLE LabTestLog (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    IndicatorPanel TEXT
);

-- SurveyLogWithAdvice (SurveyLogWithAdviceDao; the JSON of a SurveyWithAdvice).
CREATE TABLE SurveyLogWithAdvice (
    Key TEXT PRIMARY KEY,
    CreatedStamp TEXT,
    LastUpdatedStamp TEXT,
    State INTEGER NOT NULL DEFAULT 0,
    TargetUserKey TEXT,
    EndpointLocalCreatedStamp TEXT,
    EndpointLocalLastUpdatedStamp TEXT,
    IsDanger INTEGER NOT NULL DEFAULT 0,
    CultureCode TEXT,
    OverallScore INTEGER NOT NULL DEFAULT 0,
    SurveyWithAdviceInfo TEXT,
    SurveyKey TEXT,
    UserKey TEXT
);
