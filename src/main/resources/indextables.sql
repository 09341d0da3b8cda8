-- Tables of the index (data source jdbc/DS_IOBJ_POOL).
-- An index object is a type and a name, keyed by a GUID. Its attributes and its associations to
-- other index objects refer to that GUID. The index cleanup removes attributes and associations
-- left without their index object, and index objects left without both, so the tables declare no
-- foreign keys. The lengths are those of the index's data model (IndexObject, Attribute,
-- OutgoingAssociation).

CREATE TABLE DS_IO_MASTER (
	IO_TYPE VARCHAR(50) NOT NULL,
	IO_NAME VARCHAR(255) NOT NULL,
	IO_ID BINARY(16) NOT NULL,
	PRIMARY KEY (IO_ID),
	UNIQUE (IO_TYPE, IO_NAME)
);

CREATE TABLE DS_IO_ATTRIBUTES (
	IND_IO BINARY(16) NOT NULL,
	ATTRIBUTE_KEY VARCHAR(50) NOT NULL,
	ATTRIBUTE_VALUE VARCHAR(255) NOT NULL,
	PRIMARY KEY (IND_IO, ATTRIBUTE_KEY)
);

CREATE TABLE DS_IO_ASSOCIATIONS (
	SOURCE_IO_ID BINARY(16) NOT NULL,
	TARGET_IO_ID BINARY(16) NOT NULL,
	ASSOCIATION_NAME VARCHAR(50) NOT NULL,
	PRIMARY KEY (SOURCE_IO_ID, TARGET_IO_ID, ASSOCIATION_NAME)
);
