-- baseFavHist.sqlite: installed StarDict dictionaries, history and word lists. Each installed
-- dictionary adds its own table of words at install time.
PRAGMA user_version = 2;
CREATE TABLE listeDict (id INTEGER PRIMARY KEY, nom TEXT, auteur TEXT, licence TEXT, description TEXT,
    nomFichier TEXT, langSource TEXT, langDest TEXT, typeDict TEXT);
-- numeroAlpha is the entry's sortOrder in russianDict.sqlite; the newest row has the largest num.
CREATE TABLE History (num INTEGER PRIMARY KEY, numeroAlpha INTEGER);
CREATE TABLE listes (id INTEGER PRIMARY KEY, nom TEXT NOT NULL UNIQUE, type INTEGER NOT NULL);
CREATE TABLE motsListe (id INTEGER PRIMARY KEY, liste INTEGER NOT NULL REFERENCES listes(id), mot TEXT,
    nature TEXT, definition TEXT, accent INTEGER, numero INTEGER);
