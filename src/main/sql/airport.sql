-- The bundled airport.db (assets/airport.db.zip) at schema version 104; see README.
CREATE TABLE country (_id INTEGER PRIMARY KEY, name TEXT, code TEXT);
CREATE TABLE timezone (_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE airport (_id INTEGER PRIMARY KEY, name TEXT, city TEXT, country INTEGER, iata TEXT, icao TEXT, altitude INTEGER, latitude REAL, longitude REAL, timezone INTEGER);
CREATE TABLE favorite_airport (_id INTEGER PRIMARY KEY, airport_id INTEGER);
CREATE TABLE airport_info (_id INTEGER PRIMARY KEY, airport_id INTEGER, airport_info_type_id INTEGER, value TEXT, lastupdate INTEGER);
CREATE TABLE aircraft (_id INTEGER PRIMARY KEY, name TEXT, strategy INTEGER);
CREATE TABLE aircraft_prop (_id INTEGER PRIMARY KEY, aircraft_id INTEGER, strategy INTEGER, key TEXT, value TEXT);

INSERT INTO country VALUES (56, 'Czech Republic', 'CZ'), (59, 'Germany', 'DE'), (77, 'United Kingdom', 'GB'),
  (75, 'France', 'FR'), (15, 'Austria', 'AT'), (233, 'United States', 'US'), (204, 'Indonesia', 'ID'),
  (221, 'Timor-Leste', 'TL'), (158, 'Malaysia', 'MY'), (175, 'Papua New Guinea', 'PG');

INSERT INTO timezone VALUES (1, 'Europe/Prague'), (2, 'Europe/Berlin'), (3, 'Europe/London'), (4, 'Europe/Paris'),
  (5, 'Europe/Vienna'), (6, 'America/New_York'), (7, 'Asia/Jakarta'), (8, 'Asia/Makassar'), (9, 'Asia/Jayapura'),
  (10, 'Asia/Dili'), (11, 'Asia/Kuala_Lumpur'), (12, 'Pacific/Port_Moresby');

INSERT INTO airport (_id, name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES
  (1, 'Vaclav Havel Airport Prague', 'Prague', 56, 'PRG', 'LKPR', 1247, 50.1008, 14.26, 1),
  (2, 'Brno-Turany', 'Brno', 56, 'BRQ', 'LKTB', 778, 49.1513, 16.6944, 1),
  (3, 'Karlovy Vary', 'Karlovy Vary', 56, 'KLV', 'LKKV', 1989, 50.203, 12.915, 1),
  (4, 'Frankfurt am Main', 'Frankfurt', 59, 'FRA', 'EDDF', 364, 50.0333, 8.5706, 2),
  (5, 'Cologne Bonn', 'Cologne', 59, 'CGN', 'EDDK', 302, 50.8659, 7.1427, 2),
  (6, 'London Heathrow', 'London', 77, 'LHR', 'EGLL', 83, 51.4775, -0.4614, 3),
  (7, 'Charles de Gaulle', 'Paris', 75, 'CDG', 'LFPG', 392, 49.0097, 2.5479, 4),
  (8, 'Vienna International', 'Vienna', 15, 'VIE', 'LOWW', 600, 48.1103, 16.5697, 5),
  (9, 'John F Kennedy International', 'New York', 233, 'JFK', 'KJFK', 13, 40.6398, -73.7789, 6),
  (10, 'Soekarno-Hatta International', 'Jakarta', 204, 'CGK', 'WIII', 34, -6.1256, 106.6559, 7),
  (11, 'Ngurah Rai International', 'Denpasar', 204, 'DPS', 'WADD', 14, -8.7482, 115.1672, 8),
  (12, 'Sentani', 'Jayapura', 204, 'DJJ', 'WAJJ', 289, -2.577, 140.5164, 9),
  (13, 'Presidente Nicolau Lobato', 'Dili', 221, 'DIL', 'WPDL', 154, -8.5465, 125.5247, 10),
  (14, 'Kuala Lumpur International', 'Kuala Lumpur', 158, 'KUL', 'WMKK', 69, 2.7456, 101.7099, 11),
  (15, 'Jacksons International', 'Port Moresby', 175, 'POM', 'AYPY', 146, -9.4434, 147.22, 12);

INSERT INTO aircraft VALUES (1, 'Cessna 172', 0);
INSERT INTO aircraft_prop (aircraft_id, strategy, key, value) VALUES
  (1, 0, 'cruiseTrueAirSpeed', '110'), (1, 0, 'cruiseTrueAirSpeedUnit', '2'), (1, 0, 'consumption', 'true'),
  (1, 0, 'consumptionPerHour', '30'), (1, 0, 'consumptionPerHourUnit', '0'), (1, 0, 'fuelType', '0'),
  (1, 0, 'price', '2'), (1, 0, 'priceUnit', '0');

PRAGMA user_version = 104;
