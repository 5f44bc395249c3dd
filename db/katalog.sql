-- Datenbank katalog mit der Tabelle produkt, wie Cynonix und DbZugriff sie nutzen.
-- setup.sh spielt diese Datei als Benutzer postgres ein.
CREATE ROLE dbnutzer LOGIN PASSWORD '<DB_PASSWORD>';
CREATE DATABASE katalog OWNER dbnutzer;
\connect katalog
SET ROLE dbnutzer;
CREATE TABLE produkt (img_name text, img_data bytea);
