CREATE TABLE lists (id INTEGER PRIMARY KEY, name TEXT, type INTEGER, onlyfavorites INTEGER, favoriteicon INTEGER, filtersicon INTEGER,
  grouplabels INTEGER, group1 INTEGER, group2 INTEGER, group3 INTEGER, default1 INTEGER, default2 INTEGER, default3 INTEGER);
CREATE TABLE groups (id INTEGER PRIMARY KEY, catalogueid INTEGER, groupindex INTEGER, name TEXT);
CREATE TABLE groupitems (id INTEGER PRIMARY KEY, groupid INTEGER, name TEXT);
CREATE TABLE products (id INTEGER PRIMARY KEY, catalogueid INTEGER, name TEXT, code TEXT, subtitle TEXT, description TEXT, thumbnailurl TEXT,
  custompageid INTEGER, custompagegroupid INTEGER, mappointid INTEGER, interiorlevelid INTEGER, interiorpointid INTEGER, htmldetail TEXT);
CREATE TABLE productgroupitems (productid INTEGER, groupitemid INTEGER);

INSERT INTO lists VALUES (1, 'Products', 0, 0, 1, 1, 1, 1, 2, 0, 0, 0, 0);
INSERT INTO lists VALUES (2, 'Gallery', 1, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0);
INSERT INTO lists VALUES (3, 'Favourites', 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0);

-- groups of index 0 are levels only; indexes 1 to 3 are the filter groups and the product's group strings
INSERT INTO groups VALUES (1, 1, 0, 'Category');
INSERT INTO groups VALUES (2, 1, 0, 'Range');
INSERT INTO groups VALUES (3, 1, 1, 'Colour');
INSERT INTO groups VALUES (4, 1, 2, 'Material');
INSERT INTO groupitems VALUES (1, 1, 'Shoes');
INSERT INTO groupitems VALUES (2, 1, 'Clothing');
INSERT INTO groupitems VALUES (3, 2, 'Outdoor');
INSERT INTO groupitems VALUES (4, 2, 'Urban');
INSERT INTO groupitems VALUES (5, 3, 'Red');
INSERT INTO groupitems VALUES (6, 3, 'Blue');
INSERT INTO groupitems VALUES (7, 4, 'Leather');
INSERT INTO groupitems VALUES (8, 4, 'Nylon');
INSERT INTO groupitems VALUES (9, 4, 'Wool');

INSERT INTO products VALUES (1, 1, 'Trail Runner', 'TR-100', 'Running shoe', 'Grips on wet rock.', '${server}images/product.png', 0, 0, 12, 0, 0,
  '<h1>Trail Runner</h1><p>Light, waterproof and made to last.</p>');
INSERT INTO products VALUES (2, 1, 'City Walker', 'CW-200', 'Everyday shoe', '', '${server}images/product.png', 2, 1, 0, 0, 0, '');
INSERT INTO products VALUES (3, 1, 'Rain Jacket', 'RJ-300', 'Waterproof shell', '', '${server}images/product.png', 0, 0, 7, 0, 0, '');
INSERT INTO products VALUES (4, 1, 'Wool Hat', 'WH-400', 'Warm beanie', '', '${server}images/product.png', 0, 0, 0, 2, 5, '');
INSERT INTO products VALUES (5, 1, 'Canvas Tote', 'CT-500', '', '', '', 0, 0, 0, 0, 0, '');
INSERT INTO productgroupitems VALUES (1, 1), (1, 3), (1, 5), (1, 7);
INSERT INTO productgroupitems VALUES (2, 1), (2, 4), (2, 6), (2, 7);
INSERT INTO productgroupitems VALUES (3, 2), (3, 3), (3, 6), (3, 8);
INSERT INTO productgroupitems VALUES (4, 2), (4, 4), (4, 9);
INSERT INTO productgroupitems VALUES (5, 2), (5, 4), (5, 8);
