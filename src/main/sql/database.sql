-- Sample database of the app (the asset src/main/assets/database), built with:
--   rm -f src/main/assets/database && sqlite3 src/main/assets/database < src/main/sql/database.sql
-- Tables and columns carry the names of data/DatabaseConstants. Names (DESCRIPCION, ABREVIATURA)
-- are stored as misc/Decrypter.encrypt gives them (ROT13 on ASCII letters); texts and laboratory
-- address parts (TEXTO, DIRECCION, CIUDAD, PROVINCIA, CODIGOPOSTAL, TELEFONOS) as base64 of UTF-8.
-- ESTADO 'B' hides a row; visible rows carry 'A' (a NULL ESTADO would hide them as well).
--
-- Sample rows (decoded), for tests:
-- Laboratorios (id, name, abbreviation):
--   1 Laboratorios Austral, LAU (the star lab, R.string.laboratorio_estrella), Av. Corrientes 1234, piso 5,
--     C1043AAZ, Ciudad Autónoma de Buenos Aires, Buenos Aires, tel. (011) 4321-5678
--   2 Farmacéutica del Plata, FDP, Calle 7 N° 845, B1900, La Plata, Buenos Aires, tel. (0221) 425-1100
--   3 Química Norte, QNO, Bv. San Juan 520, empty postal code, Córdoba, Córdoba, tel. (0351) 422-3344
-- Sustancias (id, name): 1 Alprazolam, 2 Carbonato de litio, 3 Clonazepam, 4 Fluoxetina, 5 Sertralina;
--   6 Litio, estado 'B', a synonym of 2 (shown only in the list with synonyms, with sinonimo 2).
--   No monograph: 5 Sertralina (and the synonym row 6).
-- Productos (id, name, lab, substances):
--   101 Alpraxen (LAU; Alprazolam)             102 Calmatril (FDP; Clonazepam)
--   103 Fluxetin (LAU; Fluoxetina)             104 Litiocar (QNO; Carbonato de litio)
--   105 Serenil (FDP; Sertralina)              106 Ansiodual (LAU; Clonazepam + Sertralina)
--   No monograph: 104 Litiocar. Alpraxen's monograph has two rows (ORDEN 1 and 2), joined in order.
-- Interacciones (both directions, one text row each): Fluoxetina-Sertralina A,
--   Fluoxetina-Carbonato de litio B, Clonazepam-Alprazolam B, Fluoxetina-Alprazolam C.
-- Patologias: 1 Ansiedad generalizada, 2 Depresión mayor, 3 Insomnio (estado 'B', hidden).
--   Links: Alpraxen 1, 3; Calmatril 1; Fluxetin 2; Serenil 1, 2; Ansiodual 1, 2; Litiocar none.
-- Aparatos: 1 Sistema nervioso central, 2 Aparato digestivo, 3 Aparato cardiovascular (estado 'B', hidden).
-- Terapeuticas (id, name, aparato): 1 Ansiolíticos 1, 2 Antidepresivos 1, 3 Estabilizadores del ánimo 1,
--   4 Hipnóticos 1 (estado 'B', hidden), 5 Antieméticos 2, 6 Antihipertensivos 3.
--   Links: Alpraxen 1; Calmatril 1; Fluxetin 2; Litiocar 3; Serenil 2; Ansiodual 1, 2.
--   Antieméticos, Antihipertensivos and Hipnóticos have no products.

PRAGMA user_version = 1;

-- SUSTANCIAS: CLAVE, DESCRIPCION, ESTADO, INTERNAL_ID, TIPO
CREATE TABLE rSRtAAHTlFMbvkAwjDnW (VXgytjUThZEvUeuJiSIk INTEGER PRIMARY KEY, RYwsYxuAuRjfGFWKpqlF TEXT NOT NULL,
  qiRyBdycEENTHemsGzJl TEXT, uuWyXNVwMNXOKPMfuXPr INTEGER, oNMvUkTKYCrxHKVKDREI TEXT);
-- SINONIMOSSUSTANCIAS: CLAVESUSTANCIA (the 'B' row), CLAVESINONIMO (the substance it stands for)
CREATE TABLE FbcsxQQlhOiQtSqKvOzg (xqXYYhBdpVIlHViXqbtc INTEGER, BFsRbypCxEAcSUGjUmqc INTEGER);
-- TEXTOSSUSTANCIAS: CLAVE, ORDEN, TEXTO
CREATE TABLE QqvSGmVvfDgWqtjYsxPl (dThUFOILoDklpRSemfiI INTEGER, lKjohvscteKsAwAenJYx INTEGER, nGKVtLhXKrVHmMGgVreC TEXT NOT NULL);
-- TEXTOSINTERACCIONES: CLAVEUNO, CLAVEDOS, IMPORTANCIA ('A', 'B', else C), ORDEN, TEXTO
CREATE TABLE YMQHCuGYyVzGUcKBKShR (xYWxhclrIaaiZxFBGaHy INTEGER, zWdOAOAKWXvMqNRfgWYI INTEGER,
  VZaRgKNMBWdhBtEiZCis TEXT NOT NULL, SwzftzMylgguXDbBjgVX INTEGER, CmBmULUBpVFUvjnNvnzT TEXT NOT NULL);
-- LABORATORIOS: CLAVE, DESCRIPCION, ABREVIATURA, INTERNAL_ID, DIRECCION, LOCALIDAD, CIUDAD, PROVINCIA,
-- CODIGOPOSTAL, TELEFONOS, FAX
CREATE TABLE DAQqGtUrlPVmzarAxAcq (fwFRYKdiFIzjjzcsoxbp INTEGER PRIMARY KEY, WQPnFtJUjMequSOwkYCb TEXT NOT NULL,
  DPCAYXUghKUCqqMkfbpq TEXT NOT NULL, DwaxmYmqMiTyyOiPsChQ INTEGER, ePzESRvQQUVHAVUkXGrp TEXT NOT NULL,
  DAQzpTDrzHyxmUDaxiHZ TEXT, oshsMMIbEMXvLsEFdyEe TEXT NOT NULL, HqLIlmQNQNTZxEQujwOE TEXT NOT NULL,
  UeNZNwDzHcLzZxhiYUrN TEXT NOT NULL, aZzlKtjsjEmtugGCplTz TEXT NOT NULL, bruPQOkXGrZQbtSsVgrN TEXT);
-- PRODUCTOS: CLAVE, DESCRIPCION, LABORATORIOPRODUCTOR, INTERNAL_ID
CREATE TABLE rZxuPuPUoOcHyDTNMFkd (AgFKaQiOHsMwUwuehpLm INTEGER PRIMARY KEY, AyznyRZvwoSKQfBtClPS TEXT NOT NULL,
  asJOCyNMENRGFZWOVaXx INTEGER NOT NULL, zQdSQyruNvALpEpbiGpa INTEGER);
-- SUSTANCIASPRODUCTOS: CLAVEPRODUCTO, CLAVESUSTANCIA
CREATE TABLE OoLMjOSVhZBfjWubQSDP (vuVoDQHMeLbQrVxvZpFd INTEGER, FkbaijCqNWZaChFZmjig INTEGER);
-- TEXTOSPRODUCTOS: CLAVE, ORDEN, TEXTO
CREATE TABLE OvUltkcghinsyyFsiRvH (xEGWyGtCkTCTZOVdHbtK INTEGER, mvxVPMHrkgHeaPQvjpRu INTEGER, ZZsKJHXDcXItoHHdDTCc TEXT NOT NULL);
-- PATOLOGIAS: CLAVE, DESCRIPCION, ESTADO, INTERNAL_ID
CREATE TABLE rrcarwKzDBBAYHOAIAQv (DmscOyBNBQTwgoZDhMTO INTEGER PRIMARY KEY, niFaGsaddQTcbatmoVgD TEXT NOT NULL,
  hnhygEOWWHRNLLswVNQI TEXT, PtyifASXkqdMqhcSEdTV INTEGER);
-- PATOLOGIASPRODUCTOS: CLAVEPATOLOGIA, CLAVEPRODUCTO
CREATE TABLE VpYqCrAxKcRJmcydifnM (mYpYOoZUUj INTEGER, uwbvSpSuuk INTEGER);
-- APARATOS: CLAVE, DESCRIPCION, ESTADO, INTERNAL_ID
CREATE TABLE LBrkXUYZnVgWJkWcRvqo (JhFdHeOmJGRectlVzZrp INTEGER PRIMARY KEY, ssieERyNNvtquBvUvPvK TEXT NOT NULL,
  DeABfkEdAlFkZrBRcuXm TEXT, KHhfDcURfNTPVXGfjKtg INTEGER);
-- TERAPEUTICAS: CLAVETERAPEUTICA, DESCRIPCION, ESTADO, CLAVEAPARATO
CREATE TABLE LRPgZzcdLkWwJbLvjuqA (pJuYrKjaAkpeRswbxBMc INTEGER PRIMARY KEY, ItSiRuVBdFoKRPFctMvk TEXT NOT NULL,
  UNzURnsSutLVaVzXxAta TEXT, RvSsEkKWreczBNTvPCTy INTEGER);
-- TERAPEUTICASPRODUCTOS: CLAVEPRODUCTO, CLAVETERAPEUTICA
CREATE TABLE TAZlCVbwpynaigiUYPNH (IFNarMDRGmgizSggfBlR INTEGER, RVsIhPmdDmABJLfsKfVY INTEGER);

-- LABORATORIOS
INSERT INTO DAQqGtUrlPVmzarAxAcq VALUES (1, 'Ynobengbevbf Nhfgeny', 'YNH', 1, 'QXYuIENvcnJpZW50ZXMgMTIzNCwgcGlzbyA1', '', 'Q2l1ZGFkIEF1dMOzbm9tYSBkZSBCdWVub3MgQWlyZXM=', 'QnVlbm9zIEFpcmVz', 'QzEwNDNBQVo=', 'KDAxMSkgNDMyMS01Njc4', ''); -- Laboratorios Austral
INSERT INTO DAQqGtUrlPVmzarAxAcq VALUES (2, 'Sneznpéhgvpn qry Cyngn', 'SQC', 2, 'Q2FsbGUgNyBOwrAgODQ1', '', 'TGEgUGxhdGE=', 'QnVlbm9zIEFpcmVz', 'QjE5MDA=', 'KDAyMjEpIDQyNS0xMTAw', ''); -- Farmacéutica del Plata
INSERT INTO DAQqGtUrlPVmzarAxAcq VALUES (3, 'Dhízvpn Abegr', 'DAB', 3, 'QnYuIFNhbiBKdWFuIDUyMA==', '', 'Q8OzcmRvYmE=', 'Q8OzcmRvYmE=', '', 'KDAzNTEpIDQyMi0zMzQ0', ''); -- Química Norte

-- SUSTANCIAS
INSERT INTO rSRtAAHTlFMbvkAwjDnW VALUES (1, 'Nycenmbynz', 'A', 1, ''); -- Alprazolam
INSERT INTO rSRtAAHTlFMbvkAwjDnW VALUES (2, 'Pneobangb qr yvgvb', 'A', 2, ''); -- Carbonato de litio
INSERT INTO rSRtAAHTlFMbvkAwjDnW VALUES (3, 'Pybanmrcnz', 'A', 3, ''); -- Clonazepam
INSERT INTO rSRtAAHTlFMbvkAwjDnW VALUES (4, 'Syhbkrgvan', 'A', 4, ''); -- Fluoxetina
INSERT INTO rSRtAAHTlFMbvkAwjDnW VALUES (5, 'Fregenyvan', 'A', 5, ''); -- Sertralina
INSERT INTO rSRtAAHTlFMbvkAwjDnW VALUES (6, 'Yvgvb', 'B', 6, ''); -- Litio

-- SINONIMOSSUSTANCIAS
INSERT INTO FbcsxQQlhOiQtSqKvOzg VALUES (6, 2);

-- TEXTOSSUSTANCIAS
INSERT INTO QqvSGmVvfDgWqtjYsxPl VALUES (1, 1, 'PGgzPkFscHJhem9sYW08L2gzPjxwPjxiPkFjY2nDs24gdGVyYXDDqXV0aWNhOjwvYj4gYW5zaW9sw610aWNvIGRlbCBncnVwbyBkZSBsYXMgYmVuem9kaWF6ZXBpbmFzLjwvcD48cD48Yj5JbmRpY2FjaW9uZXM6PC9iPiB0cmFzdG9ybm8gZGUgYW5zaWVkYWQgZ2VuZXJhbGl6YWRhOyB0cmFzdG9ybm8gZGUgcMOhbmljby48L3A+PHA+PGI+UG9zb2xvZ8OtYTo8L2I+IDAsMjUgYSAwLDUgbWcgdHJlcyB2ZWNlcyBwb3IgZMOtYTsgYWp1c3RhciBzZWfDum4gcmVzcHVlc3RhLjwvcD48cD48Yj5QcmVjYXVjaW9uZXM6PC9iPiByaWVzZ28gZGUgZGVwZW5kZW5jaWE7IG5vIHN1c3BlbmRlciBlbiBmb3JtYSBicnVzY2EuPC9wPg==');
INSERT INTO QqvSGmVvfDgWqtjYsxPl VALUES (2, 1, 'PGgzPkNhcmJvbmF0byBkZSBsaXRpbzwvaDM+PHA+PGI+QWNjacOzbiB0ZXJhcMOpdXRpY2E6PC9iPiBlc3RhYmlsaXphZG9yIGRlbCDDoW5pbW8uPC9wPjxwPjxiPkluZGljYWNpb25lczo8L2I+IHRyYXRhbWllbnRvIHkgcHJldmVuY2nDs24gZGUgbG9zIGVwaXNvZGlvcyBkZWwgdHJhc3Rvcm5vIGJpcG9sYXIuPC9wPjxwPjxiPlBvc29sb2fDrWE6PC9iPiBzZWfDum4gbGl0ZW1pYTsgbWFudGVuZXIgZW50cmUgMCw2IHkgMSwyIG1FcS9sLjwvcD48cD48Yj5QcmVjYXVjaW9uZXM6PC9iPiBjb250cm9sYXIgZnVuY2nDs24gcmVuYWwgeSB0aXJvaWRlYTsgbWFyZ2VuIHRlcmFww6l1dGljbyBlc3RyZWNoby48L3A+');
INSERT INTO QqvSGmVvfDgWqtjYsxPl VALUES (3, 1, 'PGgzPkNsb25hemVwYW08L2gzPjxwPjxiPkFjY2nDs24gdGVyYXDDqXV0aWNhOjwvYj4gYW5zaW9sw610aWNvIHkgYW50aWNvbnZ1bHNpdmFudGUgYmVuem9kaWF6ZXDDrW5pY28uPC9wPjxwPjxiPkluZGljYWNpb25lczo8L2I+IHRyYXN0b3JubyBkZSBww6FuaWNvOyBlcGlsZXBzaWEuPC9wPjxwPjxiPlBvc29sb2fDrWE6PC9iPiAwLDI1IG1nIGRvcyB2ZWNlcyBwb3IgZMOtYSwgaGFzdGEgNCBtZyBkaWFyaW9zLjwvcD48cD48Yj5QcmVjYXVjaW9uZXM6PC9iPiBzb21ub2xlbmNpYTsgZXZpdGFyIGVsIGFsY29ob2wuPC9wPg==');
INSERT INTO QqvSGmVvfDgWqtjYsxPl VALUES (4, 1, 'PGgzPkZsdW94ZXRpbmE8L2gzPjxwPjxiPkFjY2nDs24gdGVyYXDDqXV0aWNhOjwvYj4gYW50aWRlcHJlc2l2byBpbmhpYmlkb3Igc2VsZWN0aXZvIGRlIGxhIHJlY2FwdGFjacOzbiBkZSBzZXJvdG9uaW5hLjwvcD48cD48Yj5JbmRpY2FjaW9uZXM6PC9iPiBkZXByZXNpw7NuIG1heW9yOyB0cmFzdG9ybm8gb2JzZXNpdm8gY29tcHVsc2l2bzsgYnVsaW1pYSBuZXJ2aW9zYS48L3A+PHA+PGI+UG9zb2xvZ8OtYTo8L2I+IDIwIG1nIHBvciBkw61hIHBvciBsYSBtYcOxYW5hLCBoYXN0YSA2MCBtZyBkaWFyaW9zLjwvcD48cD48Yj5QcmVjYXVjaW9uZXM6PC9iPiBubyBhc29jaWFyIGNvbiBJTUFPOyB2aWRhIG1lZGlhIHByb2xvbmdhZGEuPC9wPg==');

-- TEXTOSINTERACCIONES
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (4, 5, 'A', 1, 'PHA+PGI+Rmx1b3hldGluYSAtIFNlcnRyYWxpbmE6PC9iPiBkb3MgaW5oaWJpZG9yZXMgZGUgbGEgcmVjYXB0YWNpw7NuIGRlIHNlcm90b25pbmEuIFJpZXNnbyBkZSBzw61uZHJvbWUgc2Vyb3Rvbmluw6lyZ2ljby4gPGI+RXZpdGFyIGxhIGFzb2NpYWNpw7NuLjwvYj48L3A+');
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (5, 4, 'A', 1, 'PHA+PGI+U2VydHJhbGluYSAtIEZsdW94ZXRpbmE6PC9iPiBkb3MgaW5oaWJpZG9yZXMgZGUgbGEgcmVjYXB0YWNpw7NuIGRlIHNlcm90b25pbmEuIFJpZXNnbyBkZSBzw61uZHJvbWUgc2Vyb3Rvbmluw6lyZ2ljby4gPGI+RXZpdGFyIGxhIGFzb2NpYWNpw7NuLjwvYj48L3A+');
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (4, 2, 'B', 1, 'PHA+PGI+Rmx1b3hldGluYSAtIENhcmJvbmF0byBkZSBsaXRpbzo8L2I+IHB1ZWRlIGF1bWVudGFyIGxhIGxpdGVtaWEgeSBlbCByaWVzZ28gZGUgZWZlY3RvcyBzZXJvdG9uaW7DqXJnaWNvcy4gQ29udHJvbGFyIGxhIGxpdGVtaWEuPC9wPg==');
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (2, 4, 'B', 1, 'PHA+PGI+Q2FyYm9uYXRvIGRlIGxpdGlvIC0gRmx1b3hldGluYTo8L2I+IGxhIGZsdW94ZXRpbmEgcHVlZGUgYXVtZW50YXIgbGEgbGl0ZW1pYSB5IGVsIHJpZXNnbyBkZSBlZmVjdG9zIHNlcm90b25pbsOpcmdpY29zLiBDb250cm9sYXIgbGEgbGl0ZW1pYS48L3A+');
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (4, 1, 'C', 1, 'PHA+PGI+Rmx1b3hldGluYSAtIEFscHJhem9sYW06PC9iPiBsYSBmbHVveGV0aW5hIHB1ZWRlIGVsZXZhciBsZXZlbWVudGUgbG9zIG5pdmVsZXMgZGUgYWxwcmF6b2xhbS4gVmlnaWxhciBsYSBzZWRhY2nDs24uPC9wPg==');
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (1, 4, 'C', 1, 'PHA+PGI+QWxwcmF6b2xhbSAtIEZsdW94ZXRpbmE6PC9iPiBsYSBmbHVveGV0aW5hIHB1ZWRlIGVsZXZhciBsZXZlbWVudGUgbG9zIG5pdmVsZXMgZGUgYWxwcmF6b2xhbS4gVmlnaWxhciBsYSBzZWRhY2nDs24uPC9wPg==');
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (3, 1, 'B', 1, 'PHA+PGI+Q2xvbmF6ZXBhbSAtIEFscHJhem9sYW06PC9iPiBkZXByZXNpw7NuIGFkaXRpdmEgZGVsIHNpc3RlbWEgbmVydmlvc28gY2VudHJhbC4gRXZpdGFyIGxhIGFzb2NpYWNpw7NuIGRlIGJlbnpvZGlhemVwaW5hcy48L3A+');
INSERT INTO YMQHCuGYyVzGUcKBKShR VALUES (1, 3, 'B', 1, 'PHA+PGI+QWxwcmF6b2xhbSAtIENsb25hemVwYW06PC9iPiBkZXByZXNpw7NuIGFkaXRpdmEgZGVsIHNpc3RlbWEgbmVydmlvc28gY2VudHJhbC4gRXZpdGFyIGxhIGFzb2NpYWNpw7NuIGRlIGJlbnpvZGlhemVwaW5hcy48L3A+');

-- PRODUCTOS
INSERT INTO rZxuPuPUoOcHyDTNMFkd VALUES (101, 'Nycenkra', 1, 1); -- Alpraxen
INSERT INTO rZxuPuPUoOcHyDTNMFkd VALUES (102, 'Pnyzngevy', 2, 2); -- Calmatril
INSERT INTO rZxuPuPUoOcHyDTNMFkd VALUES (103, 'Syhkrgva', 1, 3); -- Fluxetin
INSERT INTO rZxuPuPUoOcHyDTNMFkd VALUES (104, 'Yvgvbpne', 3, 4); -- Litiocar
INSERT INTO rZxuPuPUoOcHyDTNMFkd VALUES (105, 'Freravy', 2, 5); -- Serenil
INSERT INTO rZxuPuPUoOcHyDTNMFkd VALUES (106, 'Nafvbqhny', 1, 6); -- Ansiodual

-- SUSTANCIASPRODUCTOS
INSERT INTO OoLMjOSVhZBfjWubQSDP VALUES (101, 1), (102, 3), (103, 4), (104, 2), (105, 5), (106, 3), (106, 5);

-- TEXTOSPRODUCTOS
INSERT INTO OvUltkcghinsyyFsiRvH VALUES (101, 1, 'PGgzPkFscHJheGVuPC9oMz48cD48Yj5Db21wb3NpY2nDs246PC9iPiBjYWRhIGNvbXByaW1pZG8gY29udGllbmUgYWxwcmF6b2xhbSAwLDUgbWcuPC9wPjxwPjxiPlByZXNlbnRhY2nDs246PC9iPiBlbnZhc2VzIGNvbiAzMCBjb21wcmltaWRvcy48L3A+');
INSERT INTO OvUltkcghinsyyFsiRvH VALUES (101, 2, 'PHA+PGI+SW5kaWNhY2lvbmVzOjwvYj4gYW5zaWVkYWQgZ2VuZXJhbGl6YWRhLjwvcD48cD48Yj5WZW50YSBiYWpvIHJlY2V0YSBhcmNoaXZhZGEuPC9iPjwvcD4=');
INSERT INTO OvUltkcghinsyyFsiRvH VALUES (102, 1, 'PGgzPkNhbG1hdHJpbDwvaDM+PHA+PGI+Q29tcG9zaWNpw7NuOjwvYj4gY2FkYSBjb21wcmltaWRvIGNvbnRpZW5lIGNsb25hemVwYW0gMiBtZy48L3A+PHA+PGI+UHJlc2VudGFjacOzbjo8L2I+IGVudmFzZXMgY29uIDMwIHkgNjAgY29tcHJpbWlkb3MuPC9wPjxwPjxiPkluZGljYWNpb25lczo8L2I+IHRyYXN0b3JubyBkZSBww6FuaWNvOyBlcGlsZXBzaWEuPC9wPg==');
INSERT INTO OvUltkcghinsyyFsiRvH VALUES (103, 1, 'PGgzPkZsdXhldGluPC9oMz48cD48Yj5Db21wb3NpY2nDs246PC9iPiBjYWRhIGPDoXBzdWxhIGNvbnRpZW5lIGZsdW94ZXRpbmEgKGNvbW8gY2xvcmhpZHJhdG8pIDIwIG1nLjwvcD48cD48Yj5QcmVzZW50YWNpw7NuOjwvYj4gZW52YXNlcyBjb24gMjggY8OhcHN1bGFzLjwvcD48cD48Yj5JbmRpY2FjaW9uZXM6PC9iPiBkZXByZXNpw7NuIG1heW9yLjwvcD4=');
INSERT INTO OvUltkcghinsyyFsiRvH VALUES (105, 1, 'PGgzPlNlcmVuaWw8L2gzPjxwPjxiPkNvbXBvc2ljacOzbjo8L2I+IGNhZGEgY29tcHJpbWlkbyByZWN1YmllcnRvIGNvbnRpZW5lIHNlcnRyYWxpbmEgKGNvbW8gY2xvcmhpZHJhdG8pIDUwIG1nLjwvcD48cD48Yj5QcmVzZW50YWNpw7NuOjwvYj4gZW52YXNlcyBjb24gMzAgY29tcHJpbWlkb3MgcmVjdWJpZXJ0b3MuPC9wPjxwPjxiPkluZGljYWNpb25lczo8L2I+IGRlcHJlc2nDs24gbWF5b3I7IGFuc2llZGFkIGdlbmVyYWxpemFkYS48L3A+');
INSERT INTO OvUltkcghinsyyFsiRvH VALUES (106, 1, 'PGgzPkFuc2lvZHVhbDwvaDM+PHA+PGI+Q29tcG9zaWNpw7NuOjwvYj4gY2FkYSBjb21wcmltaWRvIGNvbnRpZW5lIHNlcnRyYWxpbmEgNTAgbWcgeSBjbG9uYXplcGFtIDAsNSBtZy48L3A+PHA+PGI+UHJlc2VudGFjacOzbjo8L2I+IGVudmFzZXMgY29uIDMwIGNvbXByaW1pZG9zLjwvcD48cD48Yj5JbmRpY2FjaW9uZXM6PC9iPiBkZXByZXNpw7NuIGNvbiBhbnNpZWRhZCBhc29jaWFkYSwgYWwgaW5pY2lvIGRlbCB0cmF0YW1pZW50by48L3A+');

-- PATOLOGIAS
INSERT INTO rrcarwKzDBBAYHOAIAQv VALUES (1, 'Nafvrqnq trarenyvmnqn', 'A', 1); -- Ansiedad generalizada
INSERT INTO rrcarwKzDBBAYHOAIAQv VALUES (2, 'Qrcerfvóa znlbe', 'A', 2); -- Depresión mayor
INSERT INTO rrcarwKzDBBAYHOAIAQv VALUES (3, 'Vafbzavb', 'B', 3); -- Insomnio

-- PATOLOGIASPRODUCTOS
INSERT INTO VpYqCrAxKcRJmcydifnM VALUES (1, 101), (3, 101), (1, 102), (2, 103), (1, 105), (2, 105), (1, 106), (2, 106);

-- APARATOS
INSERT INTO LBrkXUYZnVgWJkWcRvqo VALUES (1, 'Fvfgrzn areivbfb prageny', 'A', 1); -- Sistema nervioso central
INSERT INTO LBrkXUYZnVgWJkWcRvqo VALUES (2, 'Ncnengb qvtrfgvib', 'A', 2); -- Aparato digestivo
INSERT INTO LBrkXUYZnVgWJkWcRvqo VALUES (3, 'Ncnengb pneqvbinfphyne', 'B', 3); -- Aparato cardiovascular

-- TERAPEUTICAS
INSERT INTO LRPgZzcdLkWwJbLvjuqA VALUES (1, 'Nafvbyígvpbf', 'A', 1); -- Ansiolíticos
INSERT INTO LRPgZzcdLkWwJbLvjuqA VALUES (2, 'Nagvqrcerfvibf', 'A', 1); -- Antidepresivos
INSERT INTO LRPgZzcdLkWwJbLvjuqA VALUES (3, 'Rfgnovyvmnqberf qry áavzb', 'A', 1); -- Estabilizadores del ánimo
INSERT INTO LRPgZzcdLkWwJbLvjuqA VALUES (4, 'Uvcaógvpbf', 'B', 1); -- Hipnóticos
INSERT INTO LRPgZzcdLkWwJbLvjuqA VALUES (5, 'Nagvrzégvpbf', 'A', 2); -- Antieméticos
INSERT INTO LRPgZzcdLkWwJbLvjuqA VALUES (6, 'Nagvuvcregrafvibf', 'A', 3); -- Antihipertensivos

-- TERAPEUTICASPRODUCTOS
INSERT INTO TAZlCVbwpynaigiUYPNH VALUES (101, 1), (102, 1), (103, 2), (104, 3), (105, 2), (106, 1), (106, 2);
