"""Builds the shipped database (R.raw.hc) from its SQL source at build time."""
import os
import sqlite3
import sys

src, out = sys.argv[1], sys.argv[2]
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
with open(src, encoding='utf-8') as f:
    db.executescript(f.read())
db.commit()
db.close()
