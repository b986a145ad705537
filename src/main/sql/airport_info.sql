-- The bundled airport_info.db (assets/airport_info.db.zip): runways and frequencies that migration 107 copies.
CREATE TABLE runway (_id INTEGER PRIMARY KEY, airport_id INTEGER, length INTEGER, width INTEGER, surface TEXT, lighted INTEGER, le_ident TEXT, le_latitude REAL, le_longitude REAL, le_heading REAL, le_threshold INTEGER, he_ident TEXT, he_latitude REAL, he_longitude REAL, he_heading REAL, he_threshold INTEGER);
CREATE TABLE frequency (_id INTEGER PRIMARY KEY, airport_id INTEGER, type TEXT, description TEXT, frequency REAL);

INSERT INTO runway (airport_id, length, width, surface, lighted, le_ident, le_latitude, le_longitude, le_heading, le_threshold, he_ident, he_latitude, he_longitude, he_heading, he_threshold) VALUES
  (1, 12188, 148, 'ASP', 1, '06', 50.092, 14.236, 64, 0, '24', 50.1067, 14.283, 244, 0),
  (1, 10663, 148, 'ASP', 1, '12', 50.1078, 14.241, 123, 0, '30', 50.0919, 14.2791, 303, 0),
  (6, 12802, 164, 'ASP', 1, '09L', 51.4775, -0.485, 90, 1013, '27R', 51.4777, -0.4333, 270, 0),
  (6, 12008, 164, 'ASP', 1, '09R', 51.4648, -0.4823, 90, 0, '27L', 51.465, -0.434, 270, 1007),
  (2, 8694, 197, 'CON', 1, '10', 49.1541, 16.6716, 100, 0, '28', 49.1491, 16.7063, 280, 0);

INSERT INTO frequency (airport_id, type, description, frequency) VALUES
  (1, 'TWR', 'Ruzyne Tower', 118.1), (1, 'APP', 'Praha Approach', 120.525), (1, 'ATIS', NULL, 122.15),
  (6, 'TWR', 'Heathrow Tower', 118.5), (6, 'ATIS', NULL, 128.075), (2, 'TWR', 'Turany Tower', 119.6);
